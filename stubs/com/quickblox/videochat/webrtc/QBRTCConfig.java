// Stand-in for the QuickBlox WebRTC SDK's QBRTCConfig: call settings. The stand-in's opponents always
// answer at once, so the answer time is kept but never runs out.
package com.quickblox.videochat.webrtc;

/**
 * Call settings.
 */
public class QBRTCConfig {
    private static long answerTimeInterval;

    private QBRTCConfig() {
    }

    /**
     * Sets how long, in seconds, an opponent has to answer.
     */
    public static void setAnswerTimeInterval(long seconds) {
        answerTimeInterval = seconds;
    }
}
