/*
 * Runs the QuickBlox login as a chain of asynchronous callbacks. getQBSession falls back to
 * createQBSession on error, and either success sets qbSessionCreated and calls signInQB. signInQB
 * proceeds only when the stored "has_token" preference is true. A successful sign-in stores the
 * user on the current player and calls loginQB unless qbUserLoggedIn is already true. A chat login
 * success posts "poker.qb.login.success", which QuickBloxCallingHelper observes, and logoutQB logs
 * back in only while qbSessionCreated is still true.
 */
package com.ixnevex.pokerquickie.quickblox;

import android.os.Bundle;
import android.util.Log;

import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.MainActivity;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.utils.PrefUtils;

import java.util.List;

public class QuickBloxLoginHelper implements Constants {
    private static final String TAG = QuickBloxLoginHelper.class.getName();

    /**
     * Tries the existing session first; only its failure creates a new one.
     */
    public static void getQBSession() {
        QBAuth.getSession(new QBEntityCallbackImpl<QBSession>() {
            @Override
            public void onSuccess(QBSession session, Bundle params) {
                Log.d(TAG, "PokerQBAuth getSession onSuccess");
                AppState.getInstance().qbSessionCreated = true;
                signInQB();
            }

            @Override
            public void onError(List<String> errors) {
                Log.d(TAG, "PokerQBAuth getSession onError");
                createQBSession();
            }
        });
    }

    public static void createQBSession() {
        QBAuth.createSession(new QBEntityCallbackImpl<QBSession>() {
            @Override
            public void onSuccess(QBSession session, Bundle params) {
                Log.d(TAG, "PokerQBAuth createSession onSuccess");
                AppState.getInstance().qbSessionCreated = true;
                signInQB();
            }

            @Override
            public void onError(List<String> errors) {
                Log.d(TAG, "PokerQBAuth createSession onError");
                // qbSessionCreated stays false, so the menu asks again the next time it opens.
            }
        });
    }

    public static void signInQB() {
        final AppState state = AppState.getInstance();

        // Without the token flag the chain stops here, leaving qbSessionCreated true and no user
        // signed in.
        if (PrefUtils.prefs().getBoolean("has_token", false)) {
            QBUsers.signIn(state.currentQBUser(), new QBEntityCallbackImpl<QBUser>() {
                @Override
                public void onSuccess(QBUser user, Bundle params) {
                    Log.d(TAG, "PokerQBAuth signIn onSuccess");
                    AppState state = AppState.getInstance();
                    state.currentPlayer().setQbUser(user);
                    // qbUserLoggedIn is set by the calling helper once chat login succeeds, so a
                    // repeated sign-in does not log in to chat twice.
                    if (!state.qbUserLoggedIn) {
                        loginQB();
                    }
                }

                @Override
                public void onError(List<String> errors) {
                    Log.d(TAG, "PokerQBAuth signIn onError");
                    // The chain starts again the next time the menu opens.
                    state.qbSessionCreated = false;
                }
            });
        }
    }

    public static void loginQB() {
        final AppState state = AppState.getInstance();
        MainActivity.chatService.login(state.currentQBUser(), new QBEntityCallbackImpl() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "PokerQBAuth login onSuccess");
                NotificationCenter.defaultCenter().postNotification("poker.qb.login.success", null);
            }

            @Override
            public void onError(List errors) {
                Log.d(TAG, "PokerQBAuth login onError");
                // Logs out without a new login; the chain starts again the next time the menu opens.
                state.qbSessionCreated = false;
                // Clearing qbSessionCreated first is what stops logoutQB's callbacks from calling
                // loginQB again.
                logoutQB();
            }
        });
    }

    public static void logoutQB() {
        final AppState state = AppState.getInstance();
        // Cleared right away, before the asynchronous logout reports back.
        state.qbUserLoggedIn = false;

        MainActivity.chatService.logout(new QBEntityCallbackImpl() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "PokerQBAuth logout onSuccess");
                // With a live session, logout acts as a reconnect: success and error both log in
                // again.
                if (state.qbSessionCreated) {
                    loginQB();
                }
            }

            @Override
            public void onError(List errors) {
                if (state.qbSessionCreated) {
                    loginQB();
                }
                Log.d(TAG, "PokerQBAuth logout onError");
            }
        });
    }
}
