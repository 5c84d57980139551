package com.rz.paas.audio;

/**
 * Format of the audio that a custom {@link IAudioSource} delivers.
 */
public class AudioSourceConfig {
    public int sampleRate;
    public int channels;

    /**
     * No range check; both values reach native code as given.
     */
    public AudioSourceConfig(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }
}
