/*
 * Connects the app to Facebook through the Session API for three flows: login, suggesting the app
 * to friends, and sharing. Login opens or reuses the active session with read permissions, then
 * fetches the user's profile and stores the id, first name and email in AppState.fbState. It then
 * fetches the friends list into the same state before posting the login success notification. The
 * suggest flow opens a session the same way and shows a requests dialog whose recipients are
 * passed to AppState.inviteFriends. Session callbacks call back into the public entry methods, and
 * boolean flags keep those callbacks inert once a flow has moved past session setup. Outcomes are
 * reported through NotificationCenter posts rather than return values.
 */
package com.ixnevex.pokerquickie.social;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.MainActivity;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.PokerApp;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.FacebookState;
import com.ixnevex.pokerquickie.ui.BaseFragment;
import com.ixnevex.pokerquickie.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookConnect implements Constants {

    /**
     * Access all permissions.
     */
    private static final List<String> ALL_PERMISSIONS = Arrays.asList("public_profile", "email", "user_friends");

    /**
     *  Access only "basic_info".
     */
    private static final List<String> BASIC_INFO_PERMISSIONS = Arrays.asList("basic_info");

    /**
     * Set at the start of loginFacebook and cleared once the profile request is dispatched.
     * LoginCallback ignores session changes while this is false, so a late state change after a
     * finished login does not start another round.
     */
    private boolean isLoginFacebook;
    private boolean isGetFacebookFriends;
    /**
     * Plays the same gating role for the suggest flow: it is set in suggestAppToFriends, cleared
     * when the dialog opens, and checked by SuggestCallback.
     */
    private boolean isSuggestToFriends;

    /**
     * Both fields must be assigned before loginFacebook or suggestAppToFriends runs. The activity
     * builds the session and hosts the dialogs, and the fragment is the target of the open and
     * permission requests.
     */
    public FragmentActivity activity;
    public BaseFragment fragment;

    private final String TAG = getClass().getName();

    /**
     * Runs login as a small state machine that LoginCallback re-enters on every session change. An
     * absent or closed session is replaced, an unopened one is opened with all permissions, and an
     * opened one either moves on to the profile request or asks for the missing permissions.
     * Example: a first call with no session builds one, starts opening it and returns; when the
     * callback reports OPENED, the second call finds all permissions and calls loginWithFacebook.
     */
    public void loginFacebook() {
        Session session = Session.getActiveSession();
        isLoginFacebook = true;

        // A closed session cannot be reopened, so a fresh one bound to the app id is installed as
        // the active session.
        if (session == null || session.getState().equals(SessionState.CLOSED) || session.getState().equals(SessionState.CLOSED_LOGIN_FAILED)) {
            Session.setActiveSession(new Session.Builder(activity).setApplicationId(PokerApp.context().getString(R.string.facebook_app_id)).build());
        }

        session = Session.getActiveSession();

        // A session that is still OPENING is left alone; its completion arrives through the
        // callback, which calls this method again.
        if (!session.getState().isOpened() && !session.getState().equals(SessionState.OPENING)) {
            Session.OpenRequest openRequest = new Session.OpenRequest(fragment).setCallback(new LoginCallback());
            openRequest.setPermissions(ALL_PERMISSIONS);
            openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);

            if (!session.getState().isOpened()) {
                try {
                    session.openForRead(openRequest);
                } catch (UnsupportedOperationException e) {
                    // The failure is posted before the alert so listeners can react at once;
                    // dismissing the alert then ends the whole process.
                    NotificationCenter.defaultCenter().postNotification("poker.fb.login.failed", null);
                    UIUtils.alert(activity, "Something wrong with facebook, please reopen app", new UIUtils.AlertListener() {
                        @Override
                        public void onAlertClosed() {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
                    e.printStackTrace();
                }
            }
        } else if (session.isOpened()) {
            if (hasAllPermission()) {
                loginWithFacebook();
                isLoginFacebook = false;
            } else if (session.getState() == SessionState.CLOSED_LOGIN_FAILED) {
                NotificationCenter.defaultCenter().postNotification("poker.fb.login.failed", null);
            } else {
                // Permissions missing on an open session are requested again, and LoginCallback
                // re-enters loginFacebook with the result.
                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(fragment, ALL_PERMISSIONS).setRequestCode(-1).setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK).setCallback(new LoginCallback());
                session.requestNewPublishPermissions(newPermissionsRequest);
            }
        }
    }

    /**
     * Fetches the profile of the session user. Success requires both a user and an email property,
     * and only then is the FacebookState stored and the friends list requested. As a result, the
     * login success notification waits for the friends request.
     */
    private void loginWithFacebook() {
        Request request = Request.newMeRequest(Session.getActiveSession(), new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser user, Response response) {
                if (user != null) {
                    String facebookID = user.getId();
                    String facebookName = user.getFirstName();
                    Object emailProperty = user.getProperty("email");

                    if (emailProperty == null) {
                        NotificationCenter.defaultCenter().postNotification("poker.fb.login.failed", null);
                    } else {
                        String facebookEmail = emailProperty.toString();

                        AppState state = AppState.getInstance();
                        FacebookState facebookState = new FacebookState();
                        facebookState.setFbId(facebookID);
                        facebookState.setFbName(facebookName);
                        facebookState.setFbEmail(facebookEmail);

                        // Stored before the friends are fetched because getFacebookFriendsList
                        // writes its list into this same object.
                        state.fbState = facebookState;

                        getFacebookFriendsList();
                    }
                } else {
                    NotificationCenter.defaultCenter().postNotification("poker.fb.login.failed", null);
                }
            }
        });

        request.executeAsync();
    }

    /**
     * Requires an open session holding every entry of ALL_PERMISSIONS. The email permission
     * matters because loginWithFacebook treats a missing email property as a failed login.
     */
    private boolean hasAllPermission() {
        Session session = Session.getActiveSession();

        return session != null && session.isOpened() && session.getPermissions().containsAll(ALL_PERMISSIONS);
    }

    private void getFacebookFriendsList() {
        // The requested fields are joined into one comma-separated parameter, such as
        // id,name,installed, in whatever order the set yields.
        Set<String> fields = new HashSet<>();
        String[] requiredFields = new String[] { "id", "name", "installed" };
        fields.addAll(Arrays.asList(requiredFields));

        Bundle parameters = new Bundle();
        parameters.putString("fields", TextUtils.join(",", fields));

        Request request = new Request(Session.getActiveSession(), "/me/friends", parameters, HttpMethod.GET, new Request.Callback() {
            public void onCompleted(Response response) {
                ArrayList<FacebookFriend> friends = new ArrayList<>(0);

                GraphObject graphObject = response.getGraphObject();

                if (graphObject != null) {
                    JSONArray array = graphObject.getInnerJSONObject().optJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.optJSONObject(i);
                        FacebookFriend localFriend = new FacebookFriend();

                        // optString with a null fallback returns null only when the key is absent,
                        // so inPoker is true whenever the friend entry carries installed at all.
                        localFriend.inPoker = json.optString("installed", null) != null;
                        localFriend.userId = json.optString("id");
                        localFriend.fullName = json.optString("name");

                        friends.add(localFriend);
                    }

                    AppState state = AppState.getInstance();
                    // Relies on loginWithFacebook having assigned fbState before this request was
                    // made.
                    state.fbState.setFbFriends(friends);

                    // Login success is announced here, after the friends are stored, not when the
                    // profile arrives.
                    NotificationCenter.defaultCenter().postNotification("poker.fb.login.success", null);
                } else {
                    // A response without a graph object posts a friends-specific failure, not the
                    // login failure, so listeners must handle both names.
                    NotificationCenter.defaultCenter().postNotification("poker.fb.get.friends.failed", null);
                }
            }
        });

        // The single request is sent as a batch of one; its callback runs when the response
        // arrives.
        Request.executeBatchAsync(request);
    }

    /**
     * Mirrors loginFacebook but uses basic permissions and SuggestCallback. An opened session goes
     * straight to the requests dialog without checking permissions.
     */
    public void suggestAppToFriends() {
        Session session = Session.getActiveSession();
        isSuggestToFriends = true;

        if (session == null || session.getState().equals(SessionState.CLOSED) || session.getState().equals(SessionState.CLOSED_LOGIN_FAILED)) {
            Session.setActiveSession(new Session.Builder(activity).setApplicationId(PokerApp.context().getString(R.string.facebook_app_id)).build());
        }

        session = Session.getActiveSession();

        if (!session.getState().isOpened() && !session.getState().equals(SessionState.OPENING)) {
            Session.OpenRequest openRequest = new Session.OpenRequest(fragment).setCallback(new SuggestCallback());
            openRequest.setPermissions(BASIC_INFO_PERMISSIONS);
            openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);

            if (!session.getState().isOpened()) {
                try {
                    session.openForRead(openRequest);
                } catch (UnsupportedOperationException e) {
                    NotificationCenter.defaultCenter().postNotification("poker.fb.suggest.friends.failed", null);
                    UIUtils.alert(activity, "Something wrong with facebook, please reopen app", new UIUtils.AlertListener() {
                        @Override
                        public void onAlertClosed() {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
                    e.printStackTrace();
                }
            }
        } else if (session.isOpened()) {
            openSuggestDialog();
            isSuggestToFriends = false;
        }
    }

    /**
     * Shows the requests dialog. On completion, every result key containing to[, such as to[0] and
     * to[1], supplies one invited id, and the collected list goes to AppState.inviteFriends. A
     * null values bundle is ignored, and the error argument is never examined.
     */
    private void openSuggestDialog() {
        Bundle params = new Bundle();
        params.putString("message", "Try this App!");
        params.putString("title", fragment.getString(R.string.app_name));

        WebDialog suggestDialog = new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(), params)
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {
                    @Override
                    public void onComplete(Bundle values, FacebookException error) {
                        if (values != null) {
                            ArrayList<String> invitedArray = new ArrayList<>(0);
                            Set<String> keys = values.keySet();

                            for (String key : keys) {
                                if (key.contains("to[")) {
                                    invitedArray.add(values.getString(key));
                                }
                            }

                            AppState state = AppState.getInstance();
                            state.inviteFriends(invitedArray);
                        }
                    }
                })
                .build();
        suggestDialog.show();
    }

    /**
     * Uses the native share dialog when the installed Facebook app can show it, and hands the
     * pending call to uiHelper so its result is delivered through the lifecycle helper. Otherwise
     * it falls back to the web feed dialog.
     */
    public static void shareOnFacebook(MainActivity mainActivity, UiLifecycleHelper uiHelper) {
        if (FacebookDialog.canPresentShareDialog(PokerApp.context(),
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(mainActivity)
                    .setName(mainActivity.getString(R.string.app_name))
                    .setLink("http://link.example/share")
                    .setDescription(PokerApp.context().getString(R.string.share_description))
                    .setPicture("http://images.example/images/icon.png")
                    .build();
            uiHelper.trackPendingDialogCall(shareDialog.present());
        } else {
            publishFeedDialog(mainActivity);
        }
    }

    /**
     * Web fallback for sharing, using the same name, link, description and picture. Completion
     * counts as success only when no error came back and the result holds a post_id.
     */
    private static void publishFeedDialog(MainActivity mainActivity) {
        Bundle params = new Bundle();
        params.putString("name", mainActivity.getString(R.string.app_name));
        params.putString("link", "http://link.example/share");
        params.putString("description", PokerApp.context().getString(R.string.share_description));
        params.putString("picture", "http://images.example/images/icon.png");

        WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(mainActivity,
                Session.getActiveSession(),
                params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values,
                                           FacebookException error) {
                        if (error == null) {
                            final String postId = values.getString("post_id");
                            if (postId != null) {
                                NotificationCenter.defaultCenter().postNotification("poker.facebook.share.complete", null);
                            } else {
                                NotificationCenter.defaultCenter().postNotification("poker.facebook.share.failed", null);
                            }
                        } else if (error instanceof FacebookOperationCanceledException) {
                            // Cancellation posts the same share failure notification as any other
                            // error, so listeners cannot tell them apart.
                            NotificationCenter.defaultCenter().postNotification("poker.facebook.share.failed", null);
                        } else {
                            NotificationCenter.defaultCenter().postNotification("poker.facebook.share.failed", null);
                        }
                    }

                })
                .build();
        feedDialog.show();
    }

    /**
     * Handles session state changes for the login flow. A failed login posts the failure
     * notification; any other state re-runs loginFacebook, which picks the next step from the new
     * state.
     */
    public class LoginCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            if (isLoginFacebook && session != null) {
                Log.d(TAG, "Session state changed to: " + state);

                if (state == SessionState.CLOSED_LOGIN_FAILED) {
                    NotificationCenter.defaultCenter().postNotification("poker.fb.login.failed", null);
                } else {
                    loginFacebook();
                }
            }
        }
    }

    /**
     * Follows the same re-entry pattern for the suggest flow, gated by isSuggestToFriends. A
     * failed login posts the suggest failure notification instead.
     */
    public class SuggestCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            Log.d(TAG, "Session state changed to: " + state);

            if (isSuggestToFriends && session != null) {
                Log.d(TAG, "Session state changed to: " + state);

                if (state == SessionState.CLOSED_LOGIN_FAILED) {
                    NotificationCenter.defaultCenter().postNotification("poker.fb.suggest.friends.failed", null);
                } else {
                    suggestAppToFriends();
                }
            }
        }
    }
}
