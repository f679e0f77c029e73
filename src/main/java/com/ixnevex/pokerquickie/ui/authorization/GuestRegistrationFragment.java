/*
 * Runs the sign-up screen, with two routes to an account. In the form route, input is checked
 * locally, the server is asked whether the email is taken, the user agreement is shown and then
 * the guest is registered. In the Facebook route, a Facebook login leads to a server check of the
 * account and then a login with the Facebook state held in AppState. Requests go out through
 * AppState, and the answers come back as NotificationCenter events to the observers below. Those
 * observers are subscribed only between onResume and onPause and mostly post their work to the
 * view's thread, where they hide the loading overlay.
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
import com.ixnevex.pokerquickie.ui.settings.UserAgreementFragment;
import com.ixnevex.pokerquickie.utils.PrefUtils;
import com.ixnevex.pokerquickie.utils.TextUtils;
import com.ixnevex.pokerquickie.utils.UIUtils;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class GuestRegistrationFragment extends BaseFragment {
    /**
     * Form inputs found in initView; the observers read the name, email and password fields again
     * when the agreement is accepted, so they must stay bound to the inflated view.
     */
    private EditText nameEdit;
    private EditText emailEdit;
    private EditText passEdit;
    private EditText passConfirmEdit;
    private TextView regButton;
    private Button fbButton;
    /**
     * Overlay shown while a request or Facebook login is pending and hidden by every observer
     * below.
     */
    private RelativeLayout loadingLayout;
    /**
     * Set to true only when the Facebook check answers 404, just before the agreement is shown.
     */
    private boolean notRegistered = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view must be inflated before initView, since every findViewById there searches this
        // view.
        view = inflater.inflate(R.layout.fragment_registration, container, false);
        FlurryAgent.logEvent("register_screen");
        initView();
        return view;
    }

    @Override
    protected void initView() {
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

    /**
     * Validates the form in a fixed order and shows only the first failing message. For example,
     * an empty email gives empty_field even if the passwords differ. A 5-character password gives
     * wrong_pass, while a 6-character one passes on to the match check.
     */
    private View.OnClickListener onRegBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name = nameEdit.getText().toString();
            String email = emailEdit.getText().toString();
            String pass = passEdit.getText().toString();
            String passConfirm = passConfirmEdit.getText().toString();
            if (name.equals("") || email.equals("") || pass.equals("") || passConfirm.equals(""))
                UIUtils.makeToast(R.string.empty_field);
            else if (!TextUtils.isEmailValid(email))
                UIUtils.makeToast(R.string.email_not_valid);
            else if (pass.length() < 6)
                UIUtils.makeToast(R.string.wrong_pass);
            else if (!pass.equals(passConfirm))
                UIUtils.makeToast(R.string.pass_not_match);
            else {
                FlurryAgent.logEvent("register_button");
                // Checking the email does not register anything; registration happens only after
                // checkEmailFailed reports 404 and the user agrees.
                checkEmailRequest(email);
            }
        }
    };

    private View.OnClickListener onFacebookBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loginFacebook();
        }
    };

    /**
     * Attached to the name field, but all three callbacks are empty, so typing has no effect.
     */
    private TextWatcher onNameChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Called from onResume. Each event name is paired with one observer, and fbFailed serves both
     * the Facebook login failure and the friends-fetch failure.
     */
    @Override
    protected void addObservers() {
        NotificationCenter.defaultCenter().addObserver("poker.guest.register.success", registerGuestSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.guest.register.failed", registerGuestFailed);
        NotificationCenter.defaultCenter().addObserver("poker.check.email.success", checkEmailSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.check.email.failed", checkEmailFailed);
        NotificationCenter.defaultCenter().addObserver("poker.check.fb.success", checkFbSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.check.fb.failed", checkFbFailed);
        NotificationCenter.defaultCenter().addObserver("poker.fb.login.failed", fbFailed);
        NotificationCenter.defaultCenter().addObserver("poker.fb.login.success", fbSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.fb.get.friends.failed", fbFailed);
        NotificationCenter.defaultCenter().addObserver("poker.login.fb.success", loginWithFbSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.login.fb.failed", loginWithFbFailed);
    }

    /**
     * Mirrors addObservers pair by pair, so that no observer of this fragment is notified after
     * onPause.
     */
    @Override
    protected void removeObservers() {
        NotificationCenter.defaultCenter().removeObserver("poker.guest.register.success", registerGuestSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.guest.register.failed", registerGuestFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.check.email.success", checkEmailSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.check.email.failed", checkEmailFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.check.fb.success", checkFbSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.check.fb.failed", checkFbFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.fb.login.failed", fbFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.fb.login.success", fbSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.fb.get.friends.failed", fbFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.login.fb.success", loginWithFbSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.login.fb.failed", loginWithFbFailed);
    }

    /**
     * Expects the notification data to be the player JSONObject. Its id and token are stored with
     * has_token=true, and commit() writes them synchronously before the player is set and the
     * screen is left.
     */
    private Observer registerGuestSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            // The notification may arrive off the main thread, so the UI work is posted to the
            // view's thread.
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                    JSONObject jsonData = (JSONObject) data;
                    SharedPreferences.Editor editor = PrefUtils.editor();
                    editor.putString("id", jsonData.optString("id"));
                    editor.putString("token", jsonData.optString("token"));
                    editor.putBoolean("has_token", true);
                    editor.commit();
                    AppState appState = AppState.getInstance();
                    appState.setCurrentPlayer(jsonData);
                    goToMenu();
                    // Sent after the player is stored, so anything handling the online check can
                    // read the new id and token.
                    NotificationCenter.defaultCenter().postNotification("poker.send.check.online", null);
                }
            });
        }
    };

    /**
     * The data must be an Integer status. Status 2 shows email_exists and 503 shows service
     * unavailable; any other status only hides the overlay.
     */
    private Observer registerGuestFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                    int status = (Integer) data;
                    if (status == 2)
                        UIUtils.makeToast(R.string.email_exists);
                    else if (status == 503)
                        UIUtils.makeToast(R.string.register_service_unavailable);
                }
            });
        }
    };

    /**
     * A success from the email check means the address is already registered, so registration
     * stops here with a message.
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

    /**
     * Status 404 means the email is free, which opens the agreement. Other statuses only hide the
     * overlay.
     */
    private Observer checkEmailFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                    int status = (Integer) data;
                    if (status == 404) {
                        goToUserAgreement(new UserAgreementFragment.OnAgreeListener() {
                            @Override
                            public void onAgree() {
                                // The fields are read when the user agrees, not when the form was
                                // validated, so their current contents are what get registered.
                                String name = nameEdit.getText().toString();
                                String email = emailEdit.getText().toString();
                                String pass = passEdit.getText().toString();
                                registerGuest(name, email, pass);
                            }
                        });
                    }
                }
            });
        }
    };

    /**
     * A successful Facebook check goes straight to the Facebook login, with no agreement screen.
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

    /**
     * Statuses 100 and 404 both set AppState.getBonus before logging in. Status 404 marks the
     * account unregistered and shows the agreement first, and 100 logs in at once. Any other
     * status only hides the overlay.
     */
    private Observer checkFbFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                    int status = (Integer) data;
                    if (status == 100 || status == 404) {
                        AppState appState = AppState.getInstance();
                        appState.getBonus = true;
                        if (status == 404) {
                            notRegistered = true;
                            goToUserAgreement(new UserAgreementFragment.OnAgreeListener() {
                                @Override
                                public void onAgree() {
                                    loginWithFbRequest();
                                }
                            });
                        } else
                            loginWithFbRequest();
                    }
                }
            });
        }
    };

    /**
     * Registered for both login failure and friends-fetch failure. Unlike the other observers, it
     * calls hideWaiting directly instead of posting to the view.
     */
    private Observer fbFailed = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            hideWaiting();
        }
    };

    /**
     * Facebook login finished, so the app's server is now asked about this Facebook account; its
     * answer goes to checkFbSuccess or checkFbFailed.
     */
    private Observer fbSuccess = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                    checkFbRequest();
                }
            });
        }
    };

    /**
     * Stores id and token the same way as guest registration, then chooses where to go from the
     * count field, which defaults to 0 when absent. For example, count 3 opens the daily bonus
     * screen with count 3, while 0 or a missing value returns to the menu.
     */
    private Observer loginWithFbSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                    JSONObject jsonData = (JSONObject) data;
                    SharedPreferences.Editor editor = PrefUtils.editor();
                    editor.putString("id", jsonData.optString("id"));
                    editor.putString("token", jsonData.optString("token"));
                    editor.putBoolean("has_token", true);
                    editor.commit();
                    AppState appState = AppState.getInstance();
                    appState.setCurrentPlayer(jsonData);
                    int count = jsonData.optInt("count", 0);
                    if (count > 0)
                        goToBonus(count);
                    else
                        goToMenu();
                    NotificationCenter.defaultCenter().postNotification("poker.send.check.online", null);
                }
            });
        }
    };

    /**
     * Only hides the overlay and shows no message to the user.
     */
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
     * The overlay stays up until registerGuestSuccess or registerGuestFailed hides it.
     */
    private void registerGuest(String name, String email, String pass) {
        AppState appState = AppState.getInstance();
        appState.registerGuest(name, email, pass);
        showWaiting();
    }

    /**
     * Uses the Facebook state stored in AppState, so it depends on the Facebook login having
     * filled fbState.
     */
    private void loginWithFbRequest() {
        AppState appState = AppState.getInstance();
        appState.loginWithFb(appState.fbState);
        showWaiting();
    }

    /**
     * Unlike the other requests, this one does not show the overlay, although both answers hide
     * it.
     */
    private void checkEmailRequest(String email) {
        AppState appState = AppState.getInstance();
        appState.checkEmail(email);
    }

    /**
     * Shows the overlay before sending the request, which covers an answer that arrives quickly.
     */
    private void checkFbRequest() {
        showWaiting();
        AppState appState = AppState.getInstance();
        appState.checkFb(appState.fbState);
    }

    /**
     * Returning to the menu means popping this fragment off the activity's stack.
     */
    private void goToMenu() {
        removeLastFragment();
    }

    /**
     * The bonus screen replaces this one with animation, and it receives the count along with a
     * from_register flag.
     */
    private void goToBonus(int count) {
        Fragment dailyBonusFragment = new DailyBonusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        bundle.putBoolean("from_register", true);
        dailyBonusFragment.setArguments(bundle);
        switchFragment(dailyBonusFragment, true);
    }

    /**
     * The helper needs both the activity and this fragment. The login result comes back through
     * onActivityResult and is reported as a poker.fb.login event.
     */
    private void loginFacebook() {
        FacebookConnect facebookConnect = new FacebookConnect();
        facebookConnect.activity = getActivity();
        facebookConnect.fragment = this;
        facebookConnect.loginFacebook();
        showWaiting();
    }

    /**
     * The agreement screen slides up over this fragment with the agree button shown, and the
     * listener decides what happens after the user agrees.
     */
    private void goToUserAgreement(UserAgreementFragment.OnAgreeListener listener) {
        UserAgreementFragment userAgreementFragment = new UserAgreementFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_agree", true);
        bundle.putBoolean("from_register", true);
        userAgreementFragment.setArguments(bundle);
        userAgreementFragment.setAgreeListener(listener);
        addFragment(userAgreementFragment);
    }

    /**
     * Each navigation helper returns silently while mainActivity is null, so navigation requests
     * made while the fragment is detached are dropped.
     */
    private void switchFragment(Fragment fragment, boolean animated) {
        if (mainActivity == null)
            return;

        mainActivity.switchContentFragment(fragment, false, animated);
    }

    private void removeLastFragment() {
        if (mainActivity == null)
            return;

        mainActivity.removeLastFragment();
    }

    private void addFragment(Fragment fragment) {
        if (mainActivity == null)
            return;

        mainActivity.addFragmentFromBottom(fragment, true);
    }

    private void showWaiting() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideWaiting() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Hands the result of the Facebook login activity to the active Facebook session, which
     * completes the login and triggers fbSuccess or fbFailed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        addObservers();
    }

    @Override
    public void onPause() {
        // Observers are removed before super.onPause, the reverse of onResume, so an event
        // arriving during pausing finds no handler.
        removeObservers();
        super.onPause();
    }
}
