package com.rz.paas.audio;

/**
 * A custom audio source, implemented by the caller; the native engine calls it for audio.
 */
public interface IAudioSource {
}
