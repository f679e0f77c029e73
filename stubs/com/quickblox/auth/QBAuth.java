// Stand-in for the QuickBlox SDK's QBAuth (com.quickblox.auth): opens the application's auth session
// locally and answers on the main looper, as the service's reply would arrive.
package com.quickblox.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallbackImpl;

import java.util.Collections;

/**
 * Auth session requests. There is one session at a time; createSession makes it and getSession
 * returns it.
 */
public class QBAuth {
    private static QBSession session;

    private QBAuth() {
    }

    /**
     * Answers with the current session, or with an error when none has been created yet.
     */
    public static void getSession(final QBEntityCallbackImpl<QBSession> callback) {
        final QBSession current = session;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    callback.onSuccess(current, new Bundle());
                } else {
                    callback.onError(Collections.singletonList("No active session"));
                }
            }
        });
    }

    /**
     * Creates a new session and answers with it.
     */
    public static void createSession(final QBEntityCallbackImpl<QBSession> callback) {
        final QBSession created = new QBSession();
        session = created;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(created, new Bundle());
            }
        });
    }
}
