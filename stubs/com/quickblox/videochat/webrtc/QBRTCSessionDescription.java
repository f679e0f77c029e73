// Stand-in for the QuickBlox WebRTC SDK's session description (the type of
// QBRTCSession.getSessionDescription()): names the session an offer belongs to.
package com.quickblox.videochat.webrtc;

/**
 * The description that comes with a call offer.
 */
public class QBRTCSessionDescription {
    private final String sessionId;

    QBRTCSessionDescription(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The id of the session the offer belongs to.
     */
    public String getSessionId() {
        return sessionId;
    }
}
