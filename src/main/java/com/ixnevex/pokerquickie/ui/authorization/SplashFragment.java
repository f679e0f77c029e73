/*
 * Runs the startup update check and automatic login behind the splash layout. Once the view
 * exists, it asks AppState to check for updates. Each update reply leads to a device login, unless
 * the failure code is 100, which asks for an update instead. The login reply then sends the user
 * to the daily bonus, the menu or the login screen. Requests and replies are linked through
 * NotificationCenter, and each Observer moves its work onto the view's UI thread before it
 * navigates.
 */
package com.ixnevex.pokerquickie.ui.authorization;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.BaseFragment;
import com.ixnevex.pokerquickie.ui.bonuschips.DailyBonusFragment;
import com.ixnevex.pokerquickie.ui.menu.MenuFragment;
import com.ixnevex.pokerquickie.utils.PrefUtils;
import com.ixnevex.pokerquickie.utils.UIUtils;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class SplashFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_splash, container, false);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The update check starts in onViewCreated, after onCreateView has set view, which every
        // reply handler needs for view.post.
        checkUpdates();
    }

    @Override
    protected void initView() { }

    private void checkUpdates() {
        AppState appState = AppState.getInstance();
        appState.checkUpdates();
    }

    private void tryToLogin() {
        AppState appState = AppState.getInstance();
        // loginWithUUID takes no input from this screen; its result arrives as poker.login.success
        // or poker.login.failed.
        appState.loginWithUUID();
    }

    @Override
    protected void addObservers() {
        // These four registrations must match removeObservers one for one, so that no handler
        // stays registered after removal.
        NotificationCenter.defaultCenter().addObserver("poker.check.updates.success",
                checkUpdatesSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.check.updates.failed",
                checkUpdatesFailed);
        NotificationCenter.defaultCenter().addObserver("poker.login.success",
                loginSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.login.failed",
                loginFailed);
    }

    @Override
    protected void removeObservers() {
        NotificationCenter.defaultCenter().removeObserver("poker.check.updates.success",
                checkUpdatesSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.check.updates.failed",
                checkUpdatesFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.login.success",
                loginSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.login.failed",
                loginFailed);
    }

    private Observer checkUpdatesSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonData = (JSONObject) data;
                    // A status of 404 inside a successful reply shows the server's alert_text and
                    // logs in only after the alert is closed; any other status logs in at once.
                    int status = jsonData.optInt("status");
                    if (status == 404) {
                        String alertText = jsonData.optString("alert_text", "");
                        UIUtils.alert(getActivity(), alertText, new UIUtils.AlertListener() {
                            @Override
                            public void onAlertClosed() {
                                tryToLogin();
                            }
                        });
                    } else
                        tryToLogin();
                }
            });
        }
    };

    private Observer checkUpdatesFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    int errorCode = (Integer) data;
                    // 100 (update required) asks for the update. Any other code logs in as usual.
                    switch (errorCode) {
                        case 100:
                            // Code 100 never reaches the login; the dialog it opens leads only to
                            // closing the app and opening the store page.
                            openUpdateAlertDialog();
                            break;
                        default:
                            tryToLogin();
                            break;
                    }
                }
            });
        }
    };

    private Observer loginSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {

                @Override
                public void run() {
                    JSONObject jsonData = (JSONObject) data;
                    // Saves the id and token and sets has_token before navigating, then picks the
                    // screen from count: for example, count 2 opens the bonus with day 2, while
                    // zero or a missing count opens the menu.
                    SharedPreferences.Editor prefsEditor = PrefUtils.editor();
                    prefsEditor.putString("id", jsonData.optString("id"));
                    prefsEditor.putString("token", jsonData.optString("token"));
                    prefsEditor.putBoolean("has_token", true);
                    prefsEditor.commit();
                    AppState appState = AppState.getInstance();
                    appState.setCurrentPlayer(jsonData);
                    int dayNumber = jsonData.optInt("count", 0);
                    if (dayNumber > 0)
                        goToBonus(dayNumber);
                    else
                        goToMenu();
                    // The online announcement is posted after navigation is requested, on both the
                    // bonus and the menu branches.
                    NotificationCenter.defaultCenter().postNotification("poker.send.check.online",
                            null);
                }
            });
        }
    };

    private Observer loginFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Any login failure falls back to the manual LoginFragment, whatever data was
                    // sent.
                    goToLogin();
                }
            });
        }
    };

    private void goToMenu() {
        MenuFragment menuFragment = new MenuFragment();
        switchFragment(menuFragment, true);
    }

    private void goToLogin() {
        LoginFragment loginFragment = new LoginFragment();
        switchFragment(loginFragment, true);
    }

    private void goToBonus(int dayNumber) {
        DailyBonusFragment dailyBonusFragment = new DailyBonusFragment();
        Bundle args = new Bundle();
        args.putInt("count", dayNumber);
        dailyBonusFragment.setArguments(args);
        // Here the bonus screen replaces the splash through switchFragment with animation, unlike
        // the back-stack route taken after registration.
        switchFragment(dailyBonusFragment, true);
    }

    /**
     * The back stack is not cleared here and the second flag is false; nothing happens while
     * mainActivity is null.
     */
    private void switchFragment(Fragment fragment, boolean animated) {
        if (mainActivity != null) {
            mainActivity.switchContentFragment(fragment, false, animated);
        }
    }

    private void openUpdateAlertDialog() {
        UIUtils.alertToUpdate(getActivity(), R.string.update_text, new UIUtils.AlertListener() {
            @Override
            public void onAlertClosed() {
                // The activity is finished first and then the store URL from UIUtils is opened, so
                // the user leaves the game for the store page.
                getActivity().finish();
                String url = UIUtils.getPlayStoreUrl();
                openUrl(url);
            }
        });
    }

    private void openUrl(String url) {
        // Uses the standard VIEW action, so the system picks which app opens the URL.
        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        getActivity().startActivity(viewIntent);
    }
}
