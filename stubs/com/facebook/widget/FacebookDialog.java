// Stand-in for the Facebook Android SDK 3.x FacebookDialog: the native share dialog. Its screen belongs to
// the Facebook app, which this host does not have, so canPresentShareDialog answers false and callers share
// through WebDialog; nothing is ever presented.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The Facebook app's share dialog.
 */
public class FacebookDialog {

    /**
     * @return whether the Facebook app can show the native share dialog: never on this host
     */
    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        return false;
    }

    /**
     * Never reached, since {@link #canPresentShareDialog} answers false.
     */
    public PendingCall present() {
        return new PendingCall();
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

        public ShareDialogBuilder(Activity activity) {
        }

        public ShareDialogBuilder setName(String name) {
            return this;
        }

        public ShareDialogBuilder setLink(String link) {
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog();
        }
    }
}
