package com.rz.paas.video;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Render view whose surface the native engine draws the video frames into.
 */
public class GLFrameSurfaceView extends SurfaceView {
    /**
     * Only the Context constructor exists, so this view cannot be inflated from an XML layout.
     */
    public GLFrameSurfaceView(Context context) {
        super(context);
    }
}
