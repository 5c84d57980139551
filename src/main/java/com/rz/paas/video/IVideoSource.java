package com.rz.paas.video;

/**
 * A custom video source, implemented by the caller; the native engine calls it for frames.
 */
public interface IVideoSource {
}
