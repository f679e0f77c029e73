/*
 * Drives the sign-up screen along two paths, and both end by saving the server's id and token and
 * then moving to another screen. The email path validates the form and asks AppState whether the
 * email exists. On a 404 it shows the user agreement and then registers. The Facebook path logs in
 * through FacebookConnect, asks the server about that Facebook account, and then logs in with it,
 * passing through the agreement first on a 404. Requests go out through AppState and their replies
 * come back as NotificationCenter notifications, so the Observer fields registered in onResume
 * carry the flow from one step to the next.
 */
package com.ixnevex.pokerquickie.ui.authorization;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.social.FacebookConnect;
import com.ixnevex.pokerquickie.ui.BaseFragment;
import com.ixnevex.pokerquickie.ui.bonuschips.DailyBonusFragment;
import com.ixnevex.pokerquickie.ui.menu.MenuFragment;
import com.ixnevex.pokerquickie.ui.settings.UserAgreementFragment;
import com.ixnevex.pokerquickie.ui.settings.tutorial.TutorialFragment;
import com.ixnevex.pokerquickie.utils.PrefUtils;
import com.ixnevex.pokerquickie.utils.TextUtils;
import com.ixnevex.pokerquickie.utils.UIUtils;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class RegistrationFragment extends BaseFragment {

    private TextView regButton;
    private Button fbButton;
    private EditText nameEdit, emailEdit, passEdit, passConfirmEdit;
    private RelativeLayout loadingLayout;
    /**
     * Set only when the server's Facebook check answers 404; loginWithFbSuccess then sends the
     * player to the tutorial instead of the bonus or menu screen. Nothing here sets it back to
     * false, so it holds for the life of this fragment instance.
     */
    private boolean notRegistered = false;

    private View.OnClickListener onRegBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name = nameEdit.getText().toString();
            String email = emailEdit.getText().toString();
            String pass = passEdit.getText().toString();
            String passConfirm = passConfirmEdit.getText().toString();
            // Checks run in a fixed order and stop at the first failure with a single toast: any
            // empty field, then the email format, then a password under six characters, then a
            // mismatch with the confirmation. For example, a valid email with password abc12
            // (length 5) shows wrong_pass even when the confirmation differs.
            if (name.equals("") || email.equals("") || pass.equals("") || passConfirm.equals(""))
                UIUtils.makeToast(R.string.empty_field);
            else {
                if (!TextUtils.isEmailValid(email))
                    UIUtils.makeToast(R.string.email_not_valid);
                else if (pass.length() < 6)
                    UIUtils.makeToast(R.string.wrong_pass);
                else if(!pass.equals(passConfirm))
                    UIUtils.makeToast(R.string.pass_not_match);
                else {
                    FlurryAgent.logEvent("register_button");
                    // Passing validation does not register yet; it only asks the server whether
                    // the email exists, and the reply arrives as poker.check.email.success or
                    // poker.check.email.failed. The loading layout is not shown for this request,
                    // though both replies call hideWaiting.
                    checkEmailRequest(email);
                }
            }
        }
    };

    private View.OnClickListener onFacebookBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loginFacebook();
        }
    };

    private TextWatcher onNameChanged = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in the inherited view field, which initView and every
        // observer's view.post rely on being set here first.
        view = inflater.inflate(R.layout.fragment_registration, container, false);
        FlurryAgent.logEvent("register_screen");
        initView();
        return view;
    }

    @Override
    protected void initView() {
        // Each control is looked up once here; the two click listeners wired below are what start
        // the email and Facebook flows.
        regButton = (TextView) view.findViewById(R.id.register_btn);
        regButton.setOnClickListener(onRegBtn);
        fbButton = (Button) view.findViewById(R.id.reg_fb_btn);
        fbButton.setOnClickListener(onFacebookBtn);
        nameEdit = (EditText) view.findViewById(R.id.name_edit);
        nameEdit.addTextChangedListener(onNameChanged);
        emailEdit = (EditText) view.findViewById(R.id.email_edit);
        passEdit = (EditText) view.findViewById(R.id.pass_edit);
        passConfirmEdit = (EditText) view.findViewById(R.id.pass_confirm_edit);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout_register);
    }

    @Override
    protected void addObservers() {
        // Each notification name maps to one observer, except that the Facebook login failure and
        // the friend-fetch failure both go to fbFailed. This list must mirror removeObservers
        // exactly, since onResume and onPause call the pair each time; a registration left behind
        // would keep calling into this fragment after it pauses.
        NotificationCenter.defaultCenter().addObserver("poker.register.success",
                registerSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.register.failed",
                registerFailed);
        NotificationCenter.defaultCenter().addObserver("poker.check.email.success",
                checkEmailSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.check.email.failed",
                checkEmailFailed);
        NotificationCenter.defaultCenter().addObserver("poker.check.fb.success",
                checkFbSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.check.fb.failed",
                checkFbFailed);
        NotificationCenter.defaultCenter().addObserver("poker.fb.login.failed",
                fbFailed);
        NotificationCenter.defaultCenter().addObserver("poker.fb.login.success",
                fbSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.fb.get.friends.failed",
                fbFailed);
        NotificationCenter.defaultCenter().addObserver("poker.login.fb.success",
                loginWithFbSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.login.fb.failed",
                loginWithFbFailed);
    }

    @Override
    protected void removeObservers() {
        NotificationCenter.defaultCenter().removeObserver("poker.register.success",
                registerSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.register.failed",
                registerFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.check.email.success",
                checkEmailSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.check.email.failed",
                checkEmailFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.check.fb.success",
                checkFbSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.check.fb.failed",
                checkFbFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.fb.login.failed",
                fbFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.fb.login.success",
                fbSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.fb.get.friends.failed",
                fbFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.login.fb.success",
                loginWithFbSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.login.fb.failed",
                loginWithFbFailed);
    }

    /**
     * Handles a successful register call, with data cast to a JSONObject. The work runs inside
     * view.post so the view is touched on the UI thread whatever thread posted the notification.
     */
    private Observer registerSuccess = new Observer() {

        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {

                @Override
                public void run() {
                    hideWaiting();
                    JSONObject jsonData = (JSONObject) data;
                    SharedPreferences.Editor prefsEditor = PrefUtils.editor();
                    // The id and token are saved and has_token is set to true; optString returns
                    // an empty string for a missing key, and has_token still becomes true in that
                    // case. commit writes synchronously, before navigation starts.
                    prefsEditor.putString("id", jsonData.optString("id"));
                    prefsEditor.putString("token", jsonData.optString("token"));
                    prefsEditor.putBoolean("has_token", true);
                    prefsEditor.commit();
                    AppState appState = AppState.getInstance();
                    appState.setCurrentPlayer(jsonData);
                    // A fresh registration always goes to the tutorial through switchFragment, and
                    // only then is the player announced as online.
                    goToTutorial();
                    NotificationCenter.defaultCenter().postNotification(
                            "poker.send.check.online", null);
                }
            });
        }
    };

    private Observer registerFailed = new Observer() {

        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {

                @Override
                public void run() {
                    hideWaiting();
                    // Here data is an Integer error code. Code 2 shows email_exists and 503 shows
                    // register_service_unavailable; any other code only hides the loading layout,
                    // with no message.
                    int errorCode = (Integer) data;
                    if (errorCode == 2)
                        UIUtils.makeToast(R.string.email_exists);
                    else if (errorCode == 503) {
                        UIUtils.makeToast(R.string.register_service_unavailable);
                    }
                }
            });
        }
    };

    /**
     * Reached when the server reports the email as found, which stops sign-up; the user sees
     * email_exists and stays on the form.
     */
    private Observer checkEmailSuccess = new Observer() {

        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {

                @Override
                public void run() {
                    hideWaiting();
                    UIUtils.makeToast(R.string.email_exists);
                }
            });
        }
    };

    private Observer checkEmailFailed = new Observer() {

        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {

                @Override
                public void run() {
                    hideWaiting();
                    int errorCode = (Integer) data;
                    // Only 404 lets registration proceed; any other code ends after hiding the
                    // loading layout.
                    if(errorCode == 404) {
                        goToUserAgreement(new UserAgreementFragment.OnAgreeListener() {
                            @Override
                            public void onAgree() {
                                // The fields are read again at the moment the user agrees, not
                                // taken from the values checked when the register button was
                                // pressed.
                                String name = nameEdit.getText().toString();
                                String email = emailEdit.getText().toString();
                                String pass = passEdit.getText().toString();
                                register(name, email, pass);
                            }
                        });
                    }
                }
            });
        }
    };

    /**
     * The server already knows this Facebook account, so the flow goes straight to logging in with
     * it; notRegistered stays false, which later leads to the bonus or menu screen.
     */
    private Observer checkFbSuccess = new Observer() {

        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {

                @Override
                public void run() {
                    hideWaiting();
                    FlurryAgent.logEvent("register_facebook_button");
                    loginWithFbRequest();
                }
            });
        }
    };

    private Observer checkFbFailed = new Observer() {

        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {

                @Override
                public void run() {
                    hideWaiting();
                    int errorCode = (Integer) data;
                    // Codes 100 and 404 both set AppState.getBonus and continue to Facebook login,
                    // and 404 also flags a new player and requires the agreement first. Any other
                    // code stops the flow after hiding the loading layout.
                    if(errorCode == 100 || errorCode == 404) {
                        AppState.getInstance().getBonus = true;
                        if (errorCode == 404) {
                            notRegistered = true;
                            goToUserAgreement(new UserAgreementFragment.OnAgreeListener() {
                                @Override
                                public void onAgree() {
                                    loginWithFbRequest();
                                }
                            });
                        } else {
                            loginWithFbRequest();
                        }
                    }
                }
            });
        }
    };

    /**
     * Shared by the Facebook login failure and friend-fetch failure notifications; it only clears
     * the loading layout, which leaves the user on the form.
     */
    private Observer fbFailed = new Observer() {

        @Override
        public void update(Observable observable, final Object data) {
            hideWaiting();
        }
    };

    /**
     * After a Facebook login succeeds, the loading layout is hidden and then shown again at once
     * by checkFbRequest, which sends AppState.fbState to the server.
     */
    private Observer fbSuccess = new Observer() {

        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {

                @Override
                public void run() {
                    hideWaiting();
                    checkFbRequest();
                }
            });
        }
    };

    private Observer loginWithFbSuccess = new Observer() {

        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {

                @Override
                public void run() {
                    hideWaiting();
                    JSONObject jsonData = (JSONObject) data;
                    SharedPreferences.Editor prefsEditor = PrefUtils.editor();
                    prefsEditor.putString("id", jsonData.optString("id"));
                    prefsEditor.putString("token", jsonData.optString("token"));
                    prefsEditor.putBoolean("has_token", true);
                    prefsEditor.commit();
                    AppState appState = AppState.getInstance();
                    appState.setCurrentPlayer(jsonData);
                    // count chooses the next screen: for example, count 3 opens the daily bonus
                    // with day 3, while a missing or zero count opens the menu. A player flagged
                    // notRegistered goes to the tutorial whatever count says.
                    int dayNumber = jsonData.optInt("count", 0);
                    if(notRegistered) {
                        goToTutorial();
                    } else {
                        if (dayNumber > 0)
                            goToBonus(dayNumber);
                        else
                            goToMenu();
                    }
                    NotificationCenter.defaultCenter().postNotification(
                            "poker.send.check.online", null);
                }
            });
        }
    };

    private Observer loginWithFbFailed = new Observer() {

        @Override
        public void update(Observable observable, final Object data) {

            view.post(new Runnable() {

                @Override
                public void run() {
                    hideWaiting();
                }
            });
        }
    };

    /**
     * register, loginWithFbRequest and checkFbRequest show the loading layout and leave it to a
     * later success or failure observer to hide it.
     */
    private void register(String name, String email, String pass) {
        AppState appState = AppState.getInstance();
        appState.register(name, email, pass);
        showWaiting();
    }

    private void loginWithFbRequest() {
        AppState appState = AppState.getInstance();
        // Called only from the replies to the server's Facebook check, and it passes AppState's
        // own fbState back to AppState.
        appState.loginWithFb(appState.fbState);
        showWaiting();
    }

    private void checkEmailRequest(String email) {
        AppState appState = AppState.getInstance();
        appState.checkEmail(email);
    }

    private void checkFbRequest() {
        showWaiting();
        AppState appState = AppState.getInstance();
        appState.checkFb(appState.fbState);
    }

    /**
     * The tutorial and the menu both go through switchFragment, which clears the activity's back
     * stack before swapping in the new screen.
     */
    private void goToTutorial() {
        TutorialFragment tutorialFragment = new TutorialFragment();
        switchFragment(tutorialFragment, true);
    }

    private void goToMenu() {
        MenuFragment menuFragment = new MenuFragment();
        switchFragment(menuFragment, true);
    }

    /**
     * Unlike the tutorial and the menu, the bonus screen goes through switchFragmentToBackStack
     * without animation, with count passed in its arguments.
     */
    private void goToBonus(int dayNumber) {
        DailyBonusFragment dailyBonusFragment = new DailyBonusFragment();
        Bundle args = new Bundle();
        args.putInt("count", dayNumber);
        dailyBonusFragment.setArguments(args);
        switchFragmentToBackStack(dailyBonusFragment, false);
    }

    /**
     * Both the activity and this fragment are handed to FacebookConnect. Activity results that
     * reach this fragment are passed to the active Facebook Session in onActivityResult.
     */
    private void loginFacebook() {
        FacebookConnect fbc = new FacebookConnect();
        fbc.activity = getActivity();
        fbc.fragment = RegistrationFragment.this;
        fbc.loginFacebook();
        showWaiting();
    }

    /**
     * show_agree is set to true, and every step after agreement lives in the listener passed in.
     * The agreement screen is added from the bottom through addFragmentFromBottom instead of going
     * through switchContentFragment.
     */
    private void goToUserAgreement(UserAgreementFragment.OnAgreeListener agreeListener) {
        UserAgreementFragment userAgreementFragment = new UserAgreementFragment();
        Bundle args = new Bundle();
        args.putBoolean("show_agree", true);
        userAgreementFragment.setArguments(args);
        userAgreementFragment.setAgreeListener(agreeListener);
        addFragment(userAgreementFragment);
    }

    /**
     * Each navigation helper does nothing while mainActivity is null, so a reply that arrives then
     * moves to no screen.
     */
    private void switchFragment(Fragment fragment, boolean animated) {
        if (mainActivity != null) {
            mainActivity.clearBackStack();
            mainActivity.switchContentFragment(fragment, false, animated);
        }
    }

    private void switchFragmentToBackStack(Fragment fragment, boolean animated) {
        if (mainActivity != null) {
            mainActivity.switchContentFragment(fragment, true, animated);
        }
    }

    private void addFragment(Fragment fragment) {
        if (mainActivity != null) {
            mainActivity.addFragmentFromBottom(fragment, true);
        }
    }

    /**
     * No count of pending requests is kept, so a single hideWaiting call from any observer hides
     * the overlay.
     */
    private void showWaiting() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideWaiting() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gives the active Facebook Session the activity result before the default handling runs.
        Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observers are registered only between onResume and onPause, so a reply posted while the
        // fragment is paused is not seen by this fragment.
        addObservers();
    }

    @Override
    public void onPause() {
        removeObservers();
        super.onPause();
    }
}
