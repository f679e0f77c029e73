// Stand-in for the QuickBlox WebRTC SDK's QBRTCVideoTrack: a video track that carries no frames, so
// its renderers draw nothing.
package com.quickblox.videochat.webrtc.view;

import org.webrtc.VideoRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * A local or remote video track.
 */
public class QBRTCVideoTrack {
    private final List<VideoRenderer> renderers = new ArrayList<>();

    public QBRTCVideoTrack() {
    }

    /**
     * Adds a renderer for the track's frames.
     */
    public void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
    }
}
