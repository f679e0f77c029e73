/*
 * Defines the callbacks a videochat client receives over a session's life. They cover a new
 * incoming session; per-user connection progress, failure, no answer, rejection and hang-up; local
 * and remote video tracks; and the session starting to close and closing. Per-user events identify
 * the peer by an Integer id. QBRTCChatCallbackImpl implements all of them.
 */
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;

import java.util.Map;

public interface QBRTCClientCallback {

    void onReceiveNewSession(QBRTCSession session);

    void onUserNotAnswer(QBRTCSession session, Integer userId);

    void onStartConnectToUser(QBRTCSession session, Integer userId);

    void onCallRejectByUser(QBRTCSession session, Integer userId, Map<String, String> userInfo);

    /**
     * The local track carries no user id, unlike the remote track callback.
     */
    void onLocalVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack videoTrack);

    void onRemoteVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack videoTrack, Integer userId);

    void onConnectionClosedForUser(QBRTCSession session, Integer userId);

    void onConnectedToUser(QBRTCSession session, Integer userId);

    void onDisconnectedFromUser(QBRTCSession session, Integer userId);

    void onDisconnectedTimeoutFromUser(QBRTCSession session, Integer userId);

    void onConnectionFailedWithUser(QBRTCSession session, Integer userId);

    void onSessionClosed(QBRTCSession session);

    void onSessionStartClose(QBRTCSession session);

    void onReceiveHangUpFromUser(QBRTCSession session, Integer userID);
}
