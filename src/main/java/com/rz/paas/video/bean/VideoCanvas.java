package com.rz.paas.video.bean;

import android.view.SurfaceView;

/**
 * Where the local video is shown: a view made by {@link com.rz.paas.RtcEngine#createRenderView}.
 */
public class VideoCanvas {
    public SurfaceView view;

    /**
     * view may be null; the engine test passes a null view.
     */
    public VideoCanvas(SurfaceView view) {
        this.view = view;
    }
}
