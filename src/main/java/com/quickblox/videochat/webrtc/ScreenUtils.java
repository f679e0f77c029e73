/*
 * Turns "portrait" into 1, "landscape" into 2 and anything else into -1. Matching is
 * case-sensitive, and a null argument throws NullPointerException from the switch.
 */
package com.quickblox.videochat.webrtc;

class ScreenUtils {

    private static final String PORTRAIT = "portrait";
    private static final String LANDSCAPE = "landscape";

    public static int getOrientationFromString(String orientation) {
        switch (orientation) {
            case PORTRAIT:
                return 1;
            case LANDSCAPE:
                return 2;
            default:
                return -1;
        }
    }
}
