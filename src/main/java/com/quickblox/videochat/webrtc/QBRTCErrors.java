/*
 * Public error messages for a wrong opponent count and a lost chat connection.
 */
package com.quickblox.videochat.webrtc;

public class QBRTCErrors {
    public static final String WRONG_OPPONENT_COUNT = "Wrong opponent count";
    public static final String CONNECTION_PROBLEM_CHECK_CONNECTION_OR_RELOGIN = "Connection problem. Check connection or relogin in chat";
}
