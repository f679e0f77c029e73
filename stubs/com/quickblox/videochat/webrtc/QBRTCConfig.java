// Stand-in for the QuickBlox WebRTC SDK's QBRTCConfig: call settings. The stand-in's opponents always
// answer at once, so the answer time is not kept.
package com.quickblox.videochat.webrtc;

/**
 * Call settings.
 */
public class QBRTCConfig {

    private QBRTCConfig() {
    }

    /**
     * Sets how long, in seconds, an opponent has to answer.
     */
    public static void setAnswerTimeInterval(long seconds) {
    }
}
