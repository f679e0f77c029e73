/*
 * Runs the login screen, which offers email and password login, guest login, password reset and
 * Facebook login. Each action sends its request through the AppState singleton and shows a loading
 * overlay. The result comes back as a NotificationCenter notification, and observers for these are
 * registered only between onResume and onPause. Each observer hides the overlay on the UI thread.
 * A successful login stores the id and token in preferences and opens the tutorial, the daily
 * bonus or the menu. The Facebook path runs through the poker.fb.login.success notification, then
 * the check request, then either the Facebook login request or, for a 404, the user agreement
 * screen first.
 */
package com.ixnevex.pokerquickie.ui.authorization;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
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

public class LoginFragment extends BaseFragment {
    /**
     * Set to true only when the Facebook check fails with code 404. Nothing resets it, so every
     * later loginSuccess in this fragment opens the tutorial instead of the bonus or the menu.
     */
    private boolean notRegistered = false;

    private EditText loginEmailEdit;
    private EditText passwordEdit;
    private TextView loginButton;
    private TextView loginGuestButton;
    private TextView forgotPassButton;
    private TextView registerButton;
    /**
     * A loading overlay. showWaiting makes it visible and hideWaiting removes it with GONE, which
     * also frees its layout space.
     */
    private RelativeLayout loadingLayout;
    private Button facebookButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every time this fragment is created, the shared AppState is cleared with clearOnLogout
        // before any login request can go out.
        super.onCreate(savedInstanceState);
        AppState appState = AppState.getInstance();
        appState.clearOnLogout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigns the view field that initView and every observer's view.post rely on, so it must
        // be set before initView runs.
        view = inflater.inflate(R.layout.fragment_login, container, false);
        FlurryAgent.logEvent("login_screen");
        initView();
        return view;
    }

    @Override
    protected void initView() {
        loginButton = (TextView) view.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(onLoginBtn);

        loginGuestButton = (TextView) view.findViewById(R.id.login_guest_btn);
        loginGuestButton.setOnClickListener(onLoginGuestBtn);

        forgotPassButton = (TextView) view.findViewById(R.id.forgot_pass_btn);
        forgotPassButton.setOnClickListener(onForgotPassBtn);
        // The resource text goes through Html.fromHtml, so markup in the string shows as styled
        // text and not as raw tags.
        forgotPassButton.setText(Html.fromHtml(getString(R.string.forgot_pass_btn_link)));

        loginEmailEdit = (EditText) view.findViewById(R.id.login_email_edit);
        loginEmailEdit.addTextChangedListener(onLoginEmailChanged);

        passwordEdit = (EditText) view.findViewById(R.id.pass_edit);
        passwordEdit.addTextChangedListener(onPasswordChanged);

        registerButton = (TextView) view.findViewById(R.id.register_btn);
        registerButton.setOnClickListener(onRegisterBtn);

        facebookButton = (Button) view.findViewById(R.id.login_fb_btn);
        facebookButton.setOnClickListener(onFacebookBtn);

        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout_login);
    }

    @Override
    protected void addObservers() {
        // Email login and guest login share the same loginSuccess and loginFailed observers.
        // fbFailed handles both the Facebook login failure and the friends-fetch failure.
        NotificationCenter.defaultCenter().addObserver("poker.login.success", loginSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.login.failed", loginFailed);
        NotificationCenter.defaultCenter().addObserver("poker.guest.login.success", loginSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.guest.login.failed", loginFailed);
        NotificationCenter.defaultCenter().addObserver("poker.check.fb.success", checkFbSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.check.fb.failed", checkFbFailed);
        NotificationCenter.defaultCenter().addObserver("poker.fb.login.failed", fbFailed);
        NotificationCenter.defaultCenter().addObserver("poker.fb.login.success", fbSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.fb.get.friends.failed", fbFailed);
        NotificationCenter.defaultCenter().addObserver("poker.login.fb.success", loginWithFbSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.login.fb.failed", loginWithFbFailed);
        NotificationCenter.defaultCenter().addObserver("poker.send.forgot.pass.success", sendForgotPasswordSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.send.forgot.pass.failed", sendForgotPasswordFailed);
    }

    @Override
    protected void removeObservers() {
        // Removes exactly the pairs that addObservers added, using the same observer instances. A
        // pair left out here would keep calling into this fragment after it pauses.
        NotificationCenter.defaultCenter().removeObserver("poker.login.success", loginSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.login.failed", loginFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.guest.login.success", loginSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.guest.login.failed", loginFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.check.fb.success", checkFbSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.check.fb.failed", checkFbFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.fb.login.failed", fbFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.fb.login.success", fbSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.fb.get.friends.failed", fbFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.login.fb.success", loginWithFbSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.login.fb.failed", loginWithFbFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.send.forgot.pass.success", sendForgotPasswordSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.send.forgot.pass.failed", sendForgotPasswordFailed);
    }

    // *****************************************
    // Listeners
    // *****************************************

    private View.OnClickListener onLoginBtn = new View.OnClickListener() {
        public void onClick(View v) {
            String email = loginEmailEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            // Only an exact empty string is rejected. A field holding just a space still counts as
            // filled, and the request is sent.
            if (!email.equals("") && !password.equals("")) {
                FlurryAgent.logEvent("login_button");
                login(email, password);
            } else {
                UIUtils.makeToast(R.string.empty_field);
            }
        }
    };

    private View.OnClickListener onLoginGuestBtn = new View.OnClickListener() {
        public void onClick(View v) {
            FlurryAgent.logEvent("login_guest_button");
            loginGuest();
        }
    };

    private View.OnClickListener onForgotPassBtn = new View.OnClickListener() {
        public void onClick(View v) {
            String email = loginEmailEdit.getText().toString();
            // The empty check runs before the format check, so the user sees a distinct message
            // for each case.
            if (email.equals("")) {
                UIUtils.makeToast(R.string.empty_email);
            } else if (!TextUtils.isEmailValid(email)) {
                UIUtils.makeToast(R.string.email_not_valid);
            } else {
                sendForgotPass(email);
            }
        }
    };

    private View.OnClickListener onRegisterBtn = new View.OnClickListener() {
        public void onClick(View v) {
            goToRegister();
        }
    };

    private View.OnClickListener onFacebookBtn = new View.OnClickListener() {
        public void onClick(View v) {
            loginFacebook();
        }
    };

    private TextWatcher onLoginEmailChanged = new TextWatcher() {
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

    private TextWatcher onPasswordChanged = new TextWatcher() {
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

    // ***************************************
    // Observers
    // ***************************************

    private Observer loginSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            // view.post queues the work on the UI thread, where the overlay and navigation can be
            // changed. The response is then passed on to the shared loginSuccess handler.
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                    // The payload is expected to be the server's JSONObject. Any other type fails
                    // this cast.
                    JSONObject response = (JSONObject) data;
                    loginSuccess(response);
                }
            });
        }
    };

    private Observer loginFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                    // The payload is an Integer status code. Only 404 shows the wrong-login toast,
                    // and any other code just hides the overlay.
                    int code = (Integer) data;
                    if (code == 404) {
                        UIUtils.makeToast(R.string.wrong_login);
                    }
                }
            });
        }
    };

    private Observer checkFbSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                    // Reaching this point means the check succeeded, so the Facebook login request
                    // is sent right away.
                    FlurryAgent.logEvent("login_facebook_button");
                    loginWithFbRequest();
                }
            });

        }
    };

    private Observer checkFbFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                    int code = (Integer) data;
                    // Codes 100 and 404 both set getBonus on AppState. With 404 the user is marked
                    // unregistered and must accept the agreement before the Facebook login runs.
                    // With 100 the login is sent at once. Any other code, such as 500, only hides
                    // the overlay.
                    if (code == 100 || code == 404) {
                        AppState appState = AppState.getInstance();
                        appState.getBonus = true;
                        if (code == 404) {
                            notRegistered = true;
                            goToUserAgreement();
                        } else {
                            loginWithFbRequest();
                        }
                    }
                }
            });
        }
    };

    private Observer fbSuccess = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                    // When the poker.fb.login.success notification arrives, the Facebook account
                    // check is sent next. Its result reaches checkFbSuccess or checkFbFailed.
                    checkFbRequest();
                }
            });
        }
    };

    private Observer fbFailed = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                public void run() {
                    // Both Facebook failure notifications end up here and only remove the overlay.
                    // No message is shown.
                    hideWaiting();
                }
            });
        }
    };

    private Observer loginWithFbSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                    JSONObject response = (JSONObject) data;
                    // A Facebook login success goes through the same handler as an email login, so
                    // it stores the same preferences and follows the same routing.
                    loginSuccess(response);
                }
            });
        }
    };

    private Observer loginWithFbFailed = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                public void run() {
                    // A failed Facebook login only removes the overlay.
                    hideWaiting();
                }
            });
        }
    };

    private Observer sendForgotPasswordSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                    // The alert needs getActivity() as its context.
                    UIUtils.alert(getActivity(), R.string.forgot_pass_email_sent);
                }
            });
        }
    };

    private Observer sendForgotPasswordFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                    // Only code 404 produces the not-sent alert. Other codes just hide the
                    // overlay.
                    int code = (Integer) data;
                    if (code == 404) {
                        UIUtils.alert(getActivity(), R.string.forgot_pass_email_not_sent);
                    }
                }
            });
        }
    };

    /**
     * Sends the request and shows the overlay. The result comes back later through the login
     * success and failure notifications.
     */
    private void login(String email, String password) {
        AppState appState = AppState.getInstance();
        appState.login(email, password);
        showWaiting();
    }

    /**
     * Guest login results arrive as the guest notifications, which addObservers routes to the same
     * handlers as email login.
     */
    private void loginGuest() {
        AppState appState = AppState.getInstance();
        appState.loginGuest();
        showWaiting();
    }

    private void sendForgotPass(String email) {
        AppState appState = AppState.getInstance();
        appState.sendForgotPass(email);
        showWaiting();
    }

    /**
     * Both Facebook requests pass the Facebook state that AppState already holds in fbState.
     */
    private void loginWithFbRequest() {
        showWaiting();
        AppState appState = AppState.getInstance();
        appState.loginWithFb(appState.fbState);
    }

    private void checkFbRequest() {
        showWaiting();
        AppState appState = AppState.getInstance();
        appState.checkFb(appState.fbState);
    }

    private void goToMenu() {
        Fragment fragment = new MenuFragment();
        // Passes false for addToBackStack, while goToRegister passes true.
        switchFragmentToBackStack(fragment, false);
    }

    private void goToBonus(int count) {
        DailyBonusFragment fragment = new DailyBonusFragment();
        Bundle args = new Bundle();
        // The bonus count from the login response reaches the bonus screen under the argument key
        // "count".
        args.putInt("count", count);
        fragment.setArguments(args);
        switchFragmentToBackStack(fragment, false);
    }

    private void goToRegister() {
        Fragment fragment = new RegistrationFragment();
        switchFragmentToBackStack(fragment, true);
    }

    private void goToTutorial() {
        Fragment fragment = new TutorialFragment();
        switchFragmentToBackStack(fragment, false);
    }

    private void goToUserAgreement() {
        UserAgreementFragment userAgreementFragment = new UserAgreementFragment();
        Bundle args = new Bundle();
        // The agreement screen is opened with show_agree set to true.
        args.putBoolean("show_agree", true);
        userAgreementFragment.setArguments(args);
        // When the user accepts, the Facebook login that the 404 check result held back is sent.
        userAgreementFragment.setAgreeListener(new UserAgreementFragment.OnAgreeListener() {
            @Override
            public void onAgree() {
                loginWithFbRequest();
            }
        });
        addFragment(userAgreementFragment);
    }

    /**
     * Starts the Facebook login with this activity and fragment, then shows the overlay. The
     * outcome arrives as the poker.fb.login.* notifications.
     */
    private void loginFacebook() {
        FacebookConnect facebookConnect = new FacebookConnect();
        facebookConnect.activity = getActivity();
        facebookConnect.fragment = this;
        facebookConnect.loginFacebook();
        showWaiting();
    }

    private void loginSuccess(JSONObject response) {
        SharedPreferences.Editor editor = PrefUtils.editor();
        // optString stores an empty string when a key is missing, but has_token is set to true
        // either way. commit writes the changes before routing starts.
        editor.putString("id", response.optString("id"));
        editor.putString("token", response.optString("token"));
        editor.putBoolean("has_token", true);
        editor.commit();

        AppState appState = AppState.getInstance();
        appState.setCurrentPlayer(response);
        // Routing order: an unregistered Facebook user gets the tutorial even if count is 5.
        // Otherwise count 3 opens the bonus screen, and a count of 0 or a missing count opens the
        // menu.
        int count = response.optInt("count", 0);
        if (notRegistered) {
            goToTutorial();
        } else if (count > 0) {
            goToBonus(count);
        } else {
            goToMenu();
        }
        // After navigating, the online-check notification is posted with no payload.
        NotificationCenter.defaultCenter().postNotification("poker.send.check.online", null);
    }

    private void switchFragmentToBackStack(Fragment fragment, boolean addToBackStack) {
        // When mainActivity is null, the navigation is skipped without any error.
        if (mainActivity != null) {
            mainActivity.switchContentFragment(fragment, addToBackStack, true);
        }
    }

    private void addFragment(Fragment fragment) {
        // Adds the fragment through the activity's addFragmentFromBottom, instead of replacing the
        // content as switchFragmentToBackStack does.
        if (mainActivity != null) {
            mainActivity.addFragmentFromBottom(fragment, true);
        }
    }

    private void showWaiting() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideWaiting() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes activity results to the active Facebook Session before calling super, so the
        // session receives the result of the Facebook login.
        Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observers are added here and removed in onPause, so results that arrive while this
        // screen is paused are not handled by it.
        addObservers();
    }

    @Override
    public void onPause() {
        removeObservers();
        super.onPause();
    }
}
