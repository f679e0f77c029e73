/*
 * Platform names are lowercase, so name() returns plain lowercase strings.
 */
package com.quickblox.videochat.webrtc;

enum DevicePlatform {
    android, ios, web
}
