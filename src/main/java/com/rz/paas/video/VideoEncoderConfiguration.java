package com.rz.paas.video;

/**
 * Encoder settings of the local video; bitrate in kbps.
 */
public class VideoEncoderConfiguration {
    public int width;
    public int height;
    public int frameRate;
    public int bitrate;

    /**
     * The example's 640, 360, 15, 800 asks for 640x360 at 15 fps and 800 kbps.
     */
    public VideoEncoderConfiguration(int width, int height, int frameRate, int bitrate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }
}
