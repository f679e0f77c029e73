// Stand-in for the QuickBlox WebRTC SDK's QBRTCClient: keeps the video call sessions and the
// registered callbacks. Calls are carried out by the QBRTCSession stand-in; no media is sent.
package com.quickblox.videochat.webrtc;

import android.content.Context;

import com.quickblox.chat.QBVideoChatWebRTCSignalingManager;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The video call client. {@link #getSessions()} is the client's own map of sessions by id: the app
 * may put into it and clear it, and a session that closes is taken out of it.
 */
public class QBRTCClient {
    private static QBRTCClient instance;
    private static boolean initiated;

    private final Map<String, QBRTCSession> sessions = new HashMap<>();
    private final List<QBRTCClientCallback> callbacks = new ArrayList<>();
    private QBVideoChatWebRTCSignalingManager signalingManager;

    private QBRTCClient() {
    }

    /**
     * Starts the client. Calling it again keeps the running client with its sessions and callbacks.
     * The stand-in needs no context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new QBRTCClient();
        }
        initiated = true;
    }

    /**
     * True between init() and close().
     */
    public static synchronized boolean isInitiated() {
        return initiated;
    }

    /**
     * Returns the client; one is made if none is running yet.
     */
    public static synchronized QBRTCClient getInstance() {
        if (instance == null) {
            instance = new QBRTCClient();
        }
        return instance;
    }

    /**
     * Sets the signalling channel; its logged-in user is the caller of new sessions.
     */
    public void setSignalingManager(QBVideoChatWebRTCSignalingManager signalingManager) {
        this.signalingManager = signalingManager;
    }

    public void addCallback(QBRTCClientCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(QBRTCClientCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * The live map of sessions by session id.
     */
    public Map<String, QBRTCSession> getSessions() {
        return sessions;
    }

    /**
     * Makes a session from the logged-in user to the given opponents and adds it to the session map.
     * Nothing is sent until the session's startCall().
     */
    public QBRTCSession createNewSessionWithOpponents(List<Integer> opponents,
                                                      QBRTCTypes.QBConferenceType conferenceType) {
        Integer callerId = signalingManager != null ? signalingManager.getUserId() : null;
        QBRTCSession session = new QBRTCSession(this, UUID.randomUUID().toString(), callerId, opponents);
        sessions.put(session.getSessionID(), session);
        return session;
    }

    /**
     * Hangs up every session (each leaves the map as it closes), forgets the callbacks and stops
     * the client. The client itself stays, so the app can still look up the sessions it hangs up.
     */
    public void close() {
        for (QBRTCSession session : new ArrayList<>(sessions.values())) {
            session.hangUp(null);
        }
        callbacks.clear();
        synchronized (QBRTCClient.class) {
            initiated = false;
        }
    }

    /**
     * The callbacks registered now; a copy, so that a callback may remove itself.
     */
    List<QBRTCClientCallback> callbacks() {
        return new ArrayList<>(callbacks);
    }

    /**
     * Takes a closed session out of the session map, if the map still holds it.
     */
    void sessionClosed(QBRTCSession session) {
        if (sessions.get(session.getSessionID()) == session) {
            sessions.remove(session.getSessionID());
        }
    }
}
