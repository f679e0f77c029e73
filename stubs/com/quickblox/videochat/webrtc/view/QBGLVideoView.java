// Stand-in for the QuickBlox WebRTC SDK's QBGLVideoView: a GL surface for video, here a plain
// GLSurfaceView with no renderer.
package com.quickblox.videochat.webrtc.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * A view that shows a video track.
 */
public class QBGLVideoView extends GLSurfaceView {

    public QBGLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
