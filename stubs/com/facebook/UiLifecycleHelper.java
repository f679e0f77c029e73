// Stand-in for the Facebook Android SDK 3.x UiLifecycleHelper: follows the activity's lifecycle, tells its
// callback of the active session's changes while resumed, and hands results on to the session and to a
// tracked FacebookDialog call.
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
    private final Session.StatusCallback callback;
    private FacebookDialog.PendingCall pendingCall;

    /**
     * @param activity the activity whose lifecycle is followed
     * @param callback told of the active session's changes while the activity is resumed; may be null
     */
    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The active session lives as long as the process, so there is nothing to restore.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Starts telling the callback of the active session's changes.
     */
    public void onResume() {
        Session session = Session.getActiveSession();
        if (callback != null && session != null) {
            session.addCallback(callback);
        }
    }

    /**
     * Stops telling the callback of the active session's changes.
     */
    public void onPause() {
        Session session = Session.getActiveSession();
        if (callback != null && session != null) {
            session.removeCallback(callback);
        }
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
     * Hands the result to the active session, and completes the tracked dialog call when the result is
     * its own.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (pendingCall != null && pendingCall.getRequestCode() == requestCode) {
            FacebookDialog.PendingCall call = pendingCall;
            pendingCall = null;
            if (dialogCallback != null) {
                Bundle results = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                dialogCallback.onComplete(call, results);
            }
        }
    }

    /**
     * Remembers a dialog call whose result will come back through {@link #onActivityResult}.
     */
    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
        this.pendingCall = pendingCall;
    }
}
