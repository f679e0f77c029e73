// Stand-in for the QuickBlox WebRTC SDK's QBRTCVideoTrack: a video track that carries no frames, so
// its renderers draw nothing.
package com.quickblox.videochat.webrtc.view;

import org.webrtc.VideoRenderer;

/**
 * A local or remote video track.
 */
public class QBRTCVideoTrack {

    public QBRTCVideoTrack() {
    }

    /**
     * Adds a renderer for the track's frames; none arrive.
     */
    public void addRenderer(VideoRenderer renderer) {
    }
}
