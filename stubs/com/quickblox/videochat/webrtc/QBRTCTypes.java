// Stand-in for the QuickBlox WebRTC SDK's QBRTCTypes: the kinds of call.
package com.quickblox.videochat.webrtc;

/**
 * Call types.
 */
public class QBRTCTypes {

    private QBRTCTypes() {
    }

    /**
     * The kind of conference a session is.
     */
    public enum QBConferenceType {
        QB_CONFERENCE_TYPE_VIDEO
    }
}
