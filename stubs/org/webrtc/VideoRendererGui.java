// Stand-in for WebRTC's org.webrtc.VideoRendererGui: places video areas on a GLSurfaceView. It sets
// no GL renderer on the view and draws nothing.
package org.webrtc;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

/**
 * Video areas on one GL surface; positions are percentages of the surface.
 */
public class VideoRendererGui {

    private VideoRendererGui() {
    }

    /**
     * How a frame is fitted into its area.
     */
    public enum ScalingType {
        SCALE_ASPECT_FILL
    }

    /**
     * Takes the surface to draw on; onReady runs on the main looper once the surface is ready.
     */
    public static synchronized void setView(GLSurfaceView view, Runnable onReady) {
        if (onReady != null) {
            new Handler(Looper.getMainLooper()).post(onReady);
        }
    }

    /**
     * Makes an area at (x, y) of size width x height, in percent of the surface. Nothing is drawn
     * in it, so its place is not kept.
     */
    public static synchronized VideoRenderer.Callbacks create(int x, int y, int width, int height,
                                                               ScalingType scalingType, boolean mirror) {
        return new Area();
    }

    /**
     * One area of the surface. It receives no frames and draws nothing.
     */
    private static class Area implements VideoRenderer.Callbacks {
    }
}
