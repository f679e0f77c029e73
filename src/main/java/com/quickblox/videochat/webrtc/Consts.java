/*
 * Holds the string keys and messages for WebRTC videochat signaling, plus call-type and
 * media-stream codes.
 */
package com.quickblox.videochat.webrtc;

class Consts {

    public static final String TAG = Consts.class.getSimpleName();
    public static final String PLATFORM_EXTENSION = "platform";
    public static final String SESSION_DESCRIPTION_EXTENSION = "sdp";
    public static final String SESSION_ID_EXTENSION = "sessionID";
    public static final String WEB_RTC_VIDEOCHAT = "WebRTCVideoChat";
    public static final String VIDEOCHAT_SIGNALING_TYPE_EXTENSION = "videochat_signaling_type";
    public static final String STOP_REASON_EXTENSION = "reason";
    public static final String ORIENTATION_EXTENSION = "device_orientation";
    public static final String TRUE_FLAG = "true";
    public static final String CAMERA_CAPTURE_FAIL = "Can not connect to camera";
    public static final String AUDIO_CAPTURE_FAIL = "Can not connect to audio manager";
    /**
     * Standard WebRTC offer constraint names for asking to receive remote audio and video.
     */
    public static final String RECEIVE_AUDIO = "OfferToReceiveAudio";
    public static final String RECEIVE_VIDEO = "OfferToReceiveVideo";
    /**
     * The call types reuse the values 1 and 2 that MEDIA_STREAM also uses, but the two sets are
     * separate constants.
     */
    public static final int AUDIO_VIDEO_CALL = 1;
    public static final int AUDIO_CALL = 2;

    /**
     * Each stream carries a fixed int code, read through getCodeValue.
     */
    public enum MEDIA_STREAM {
        VIDEO(1), AUDIO(2);
        private final int codeValue;

        MEDIA_STREAM(final int newCodeValue) {
            codeValue = newCodeValue;
        }

        public int getCodeValue() {
            return codeValue;
        }
    }
}
