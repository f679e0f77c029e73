// Stand-in for WebRTC's org.webrtc.VideoRenderer: joins a video track to the place that shows it.
// No frames arrive, so nothing is drawn.
package org.webrtc;

/**
 * A renderer that hands a track's frames to its callbacks.
 */
public class VideoRenderer {

    public VideoRenderer(Callbacks callbacks) {
    }

    /**
     * Where frames are drawn; made by {@link VideoRendererGui#create}.
     */
    public interface Callbacks {
    }
}
