package com.rz.paas.video;

/**
 * A custom renderer, implemented by the caller; the native engine hands it the local frames.
 */
public interface IVideoSink {
}
