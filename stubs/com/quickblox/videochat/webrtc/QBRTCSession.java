// Stand-in for the QuickBlox WebRTC SDK's QBRTCSession: one video call. Starting or accepting it
// connects to every opponent as if each answered; hanging up closes it. The callbacks registered with
// QBRTCClient are told of each step on the main looper. The video tracks carry no frames.
package com.quickblox.videochat.webrtc;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.videochat.webrtc.callbacks.QBRTCClientCallback;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A video call between a caller and its opponents.
 * <p>
 * startCall()/acceptCall(), on the next turn of the main looper: onLocalVideoTrackReceive, then for
 * each opponent onStartConnectToUser, onConnectedToUser and onRemoteVideoTrackReceive.
 * hangUp(), on the next turn: onSessionStartClose, onConnectionClosedForUser for each connected
 * opponent, then onSessionClosed (the session has left the client's map by then).
 */
public class QBRTCSession {
    private final QBRTCClient client;
    private final String sessionId;
    private final Integer callerId;
    private final List<Integer> opponents;
    private final QBRTCSessionDescription sessionDescription;
    private final List<Integer> connectedUsers = new ArrayList<>();
    private boolean started;
    private boolean closed;

    QBRTCSession(QBRTCClient client, String sessionId, Integer callerId, List<Integer> opponents) {
        this.client = client;
        this.sessionId = sessionId;
        this.callerId = callerId;
        this.opponents = Collections.unmodifiableList(new ArrayList<>(opponents));
        this.sessionDescription = new QBRTCSessionDescription(sessionId);
    }

    public String getSessionID() {
        return sessionId;
    }

    public Integer getCallerID() {
        return callerId;
    }

    public List<Integer> getOpponents() {
        return opponents;
    }

    public QBRTCSessionDescription getSessionDescription() {
        return sessionDescription;
    }

    /**
     * Calls the opponents; each accepts. The user info goes with the offer and is not kept.
     */
    public void startCall(Map<String, String> userInfo) {
        connect();
    }

    /**
     * Accepts the call and connects, as startCall does.
     */
    public void acceptCall(Map<String, String> userInfo) {
        connect();
    }

    /**
     * Ends the call. Steps of the connection not yet reported are dropped.
     */
    public void hangUp(Map<String, String> userInfo) {
        if (closed) {
            return;
        }
        closed = true;
        post(new Runnable() {
            @Override
            public void run() {
                QBRTCSession session = QBRTCSession.this;
                for (QBRTCClientCallback callback : client.callbacks()) {
                    callback.onSessionStartClose(session);
                }
                for (Integer userId : new ArrayList<>(connectedUsers)) {
                    for (QBRTCClientCallback callback : client.callbacks()) {
                        callback.onConnectionClosedForUser(session, userId);
                    }
                }
                connectedUsers.clear();
                client.sessionClosed(session);
                for (QBRTCClientCallback callback : client.callbacks()) {
                    callback.onSessionClosed(session);
                }
            }
        });
    }

    private void connect() {
        if (started || closed) {
            return;
        }
        started = true;
        post(new Runnable() {
            @Override
            public void run() {
                QBRTCSession session = QBRTCSession.this;
                if (closed) {
                    return;
                }
                QBRTCVideoTrack localTrack = new QBRTCVideoTrack();
                for (QBRTCClientCallback callback : client.callbacks()) {
                    callback.onLocalVideoTrackReceive(session, localTrack);
                }
                for (Integer userId : opponents) {
                    if (closed) {
                        return;
                    }
                    for (QBRTCClientCallback callback : client.callbacks()) {
                        callback.onStartConnectToUser(session, userId);
                    }
                    connectedUsers.add(userId);
                    for (QBRTCClientCallback callback : client.callbacks()) {
                        callback.onConnectedToUser(session, userId);
                    }
                    QBRTCVideoTrack remoteTrack = new QBRTCVideoTrack();
                    for (QBRTCClientCallback callback : client.callbacks()) {
                        callback.onRemoteVideoTrackReceive(session, remoteTrack, userId);
                    }
                }
            }
        });
    }

    private static void post(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
