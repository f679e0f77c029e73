/*
 * Pairs each device orientation with an iOS and an Android rotation in degrees. In every constant
 * the Android value is the iOS value plus 90; for example, landscape_right gives -90 and 0.
 */
package com.quickblox.videochat.webrtc;

enum ScreenOrientation {
    portrait(0, 90), portrait_upside_down(180, 270), landscape_left(90, 180), landscape_right(-90, 0);

    private int degreeIosRotation;

    ScreenOrientation(int degreeIosRotation, int degreeAndroidRotation) {
        this.degreeIosRotation = degreeIosRotation;
        this.degreeAndroidRotation = degreeAndroidRotation;
    }

    public int getDegreeIosRotation() {
        return degreeIosRotation;
    }

    private int degreeAndroidRotation;

    public int getDegreeAndroidRotation() {
        return degreeAndroidRotation;
    }
}
