// Stand-in for the Facebook Android SDK 3.x FacebookDialog: the native share dialog. Its screen belongs to
// the Facebook app, which this host does not have, so canPresentShareDialog answers false and callers share
// through WebDialog; a dialog presented anyway asks for its screen and completes when a result comes back.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The Facebook app's share dialog.
 */
public class FacebookDialog {

    /** The request code a presented dialog's screen is started with. */
    private static final int REQUEST_CODE = 0xface;

    /** The action of the share screen a presented dialog starts. */
    private static final String ACTION_SHARE = "com.facebook.platform.action.SHARE";

    private final Activity activity;
    private final Bundle params;

    private FacebookDialog(Activity activity, Bundle params) {
        this.activity = activity;
        this.params = params;
    }

    /**
     * @return whether the Facebook app can show the native share dialog: never on this host
     */
    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        return false;
    }

    /**
     * Starts the share screen for a result.
     *
     * @return the call to hand to {@link com.facebook.UiLifecycleHelper#trackPendingDialogCall}
     */
    public PendingCall present() {
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtras(params);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return new PendingCall(REQUEST_CODE);
    }

    /**
     * What a share dialog must support.
     */
    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    /**
     * A presented dialog waiting for its result.
     */
    public static class PendingCall {
        private final int requestCode;

        PendingCall(int requestCode) {
            this.requestCode = requestCode;
        }

        /**
         * @return the request code the dialog's screen was started with
         */
        public int getRequestCode() {
            return requestCode;
        }
    }

    /**
     * Told how a presented dialog ended.
     */
    public interface Callback {
        void onError(PendingCall pendingCall, Exception error, Bundle data);

        void onComplete(PendingCall pendingCall, Bundle data);
    }

    /**
     * Builds a share dialog for a link.
     */
    public static class ShareDialogBuilder {
        private final Activity activity;
        private final Bundle params = new Bundle();

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setName(String name) {
            params.putString("name", name);
            return this;
        }

        public ShareDialogBuilder setLink(String link) {
            params.putString("link", link);
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            params.putString("description", description);
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            params.putString("picture", picture);
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog(activity, params);
        }
    }
}
