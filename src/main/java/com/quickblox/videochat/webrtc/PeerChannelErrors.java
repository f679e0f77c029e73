/*
 * Error messages for a null peer channel or one that isn't new.
 */
package com.quickblox.videochat.webrtc;

class PeerChannelErrors {

    public static final String CHANNEL_IS_NULL = "Channel is null";
    public static final String CHANNEL_IS_NOT_NEW = "Channels isn't new";

}
