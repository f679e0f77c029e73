/*
 * Handles every session, connection and video-track callback by writing its event name to the
 * debug log under one fixed tag. It keeps no state and takes no other action.
 * onConnectionClosedForUser is the only callback with an empty body, so it leaves no log line.
 */
package com.quickblox.videochat.webrtc;

import android.util.Log;

import com.quickblox.videochat.webrtc.callbacks.QBRTCClientCallback;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;

import java.util.Map;

class QBRTCChatCallbackImpl implements QBRTCClientCallback {


    /**
     * A literal tag rather than a class-derived name, so log filtering stays stable.
     */
    private static final String TAG = "QBRTCChatCallback";

    @Override
    public void onReceiveNewSession(QBRTCSession session) {
        log("onReceiveNewSession");
    }

    @Override
    public void onUserNotAnswer(QBRTCSession session, Integer userId) {
        log("onUserNotAnswer");
    }

    @Override
    public void onStartConnectToUser(QBRTCSession session, Integer userId) {
        log("onStartConnectToUser");
    }

    /**
     * The userInfo map is ignored; only the event name is logged.
     */
    @Override
    public void onCallRejectByUser(QBRTCSession session, Integer userId, Map<String, String> userInfo) {
        log("onCallRejectByUser");
    }

    /**
     * The video track is not attached to any view here; receiving one only produces a log line.
     */
    @Override
    public void onLocalVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack videoTrack) {
        log("onLocalVideoTrackReceive");
    }

    @Override
    public void onRemoteVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack videoTrack, Integer userId) {
        log("onRemoteVideoTrackReceive");
    }

    @Override
    public void onConnectionClosedForUser(QBRTCSession session, Integer userId) {

    }

    @Override
    public void onConnectedToUser(QBRTCSession session, Integer userId) {
        log("onConnectedToUser");
    }

    @Override
    public void onDisconnectedFromUser(QBRTCSession session, Integer userId) {
        log("onDisconnectedFromUser");
    }

    @Override
    public void onDisconnectedTimeoutFromUser(QBRTCSession session, Integer userId) {
        log("onDisconnectedTimeoutFromUser");
    }

    @Override
    public void onConnectionFailedWithUser(QBRTCSession session, Integer userId) {
        log("onConnectionFaildWithUser");
    }

    @Override
    public void onSessionClosed(QBRTCSession session) {
        log("onSessionClosed");
    }

    @Override
    public void onSessionStartClose(QBRTCSession session) {
        log("onSessionStartClose");
    }

    @Override
    public void onReceiveHangUpFromUser(QBRTCSession session, Integer userID) {
        log("onReceiveHangUpFromUser");
    }


    /**
     * All logging in this class goes through here, at debug level.
     */
    private void log(String message) {
        Log.d(TAG, message);
    }
}
