// Stand-in for the Facebook Android SDK 3.x UiLifecycleHelper: follows the activity's lifecycle and hands
// results on to the active session. The app passes no session callback, and its share dialog is never
// presented (FacebookDialog.canPresentShareDialog answers false), so no dialog call is tracked.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/**
 * Ties the Facebook session and dialogs to an activity's lifecycle.
 */
public class UiLifecycleHelper {

    private final Activity activity;

    /**
     * @param activity the activity whose lifecycle is followed
     * @param callback a session callback; the app passes none
     */
    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
    }

    /**
     * The active session lives as long as the process, so there is nothing to restore.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Nothing is held beyond the activity.
     */
    public void onDestroy() {
    }

    /**
     * The active session lives as long as the process, so there is nothing to save.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Hands the result to the active session.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Takes a presented dialog call; none is ever presented here.
     */
    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
    }
}
