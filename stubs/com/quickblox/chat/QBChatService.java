// Stand-in for the QuickBlox SDK's QBChatService (com.quickblox.chat): chat log-in and log-out, which
// succeed locally and answer on the main looper, and the signalling channel that video calls use.
package com.quickblox.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.users.model.QBUser;

/**
 * The chat connection. It remembers the logged-in user, whom the signalling manager names as the
 * caller of video calls.
 */
public class QBChatService {
    private static QBChatService instance;

    private final QBVideoChatWebRTCSignalingManager signalingManager;
    private QBUser user;

    private QBChatService() {
        this.signalingManager = new QBVideoChatWebRTCSignalingManager(this);
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    /**
     * Makes the chat service; getInstance() returns it from then on. The stand-in needs no context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new QBChatService();
        }
    }

    /**
     * Returns the service made by init(), or null before that.
     */
    public static synchronized QBChatService getInstance() {
        return instance;
    }

    /**
     * Logs the user in to chat and calls the callback's onSuccess().
     */
    public void login(QBUser user, final QBEntityCallbackImpl callback) {
        this.user = user;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /**
     * Logs the current user out of chat and calls the callback's onSuccess().
     */
    public void logout(final QBEntityCallbackImpl callback) {
        this.user = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /**
     * The user logged in to chat, or null.
     */
    public QBUser getUser() {
        return user;
    }

    /**
     * The signalling channel that carries video call set-up for the logged-in user.
     */
    public QBVideoChatWebRTCSignalingManager getVideoChatWebRTCSignalingManager() {
        return signalingManager;
    }
}
