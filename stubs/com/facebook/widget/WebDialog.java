// Stand-in for the Facebook Android SDK 3.x WebDialog: the requests and feed dialogs. Shown, each completes
// at once (on the main looper) as if the person sent it: a request goes to every friend of the local
// profile (StandInProfile), a feed story is posted and gets a post id.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.StandInProfile;

import org.json.JSONArray;

/**
 * A Facebook web dialog.
 */
public class WebDialog {

    private static final String TAG = "WebDialog";

    private static int lastId = 1000;

    private final String action;
    private final Bundle params;
    private final OnCompleteListener listener;

    private WebDialog(String action, Bundle params, OnCompleteListener listener) {
        this.action = action;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Shows the dialog; the person sends it at once and the listener is told on the main looper.
     */
    public void show() {
        Log.i(TAG, action + " " + params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle values = new Bundle();
                if ("apprequests".equals(action)) {
                    values.putString("request", String.valueOf(nextId()));
                    JSONArray friends = StandInProfile.friends();
                    for (int i = 0; i < friends.length(); i++) {
                        values.putString("to[" + i + "]", friends.optJSONObject(i).optString("id"));
                    }
                } else {
                    values.putString("post_id", StandInProfile.me().optString("id") + "_" + nextId());
                }
                if (listener != null) {
                    listener.onComplete(values, null);
                }
            }
        });
    }

    private static synchronized int nextId() {
        return ++lastId;
    }

    /**
     * Told how the dialog ended: the values it returned, or the error.
     */
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    /**
     * Builds the dialog that sends app requests to friends.
     */
    public static class RequestsDialogBuilder {
        private final Bundle params;
        private OnCompleteListener listener;

        public RequestsDialogBuilder(Context context, Session session, Bundle params) {
            this.params = params;
        }

        public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog("apprequests", params, listener);
        }
    }

    /**
     * Builds the dialog that posts a story to the person's feed.
     */
    public static class FeedDialogBuilder {
        private final Bundle params;
        private OnCompleteListener listener;

        public FeedDialogBuilder(Context context, Session session, Bundle params) {
            this.params = params;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog("feed", params, listener);
        }
    }
}
