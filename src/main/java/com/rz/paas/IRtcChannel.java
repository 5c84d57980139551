package com.rz.paas;

/**
 * A channel made by {@link RtcEngine#createChannel}; each call returns the engine's result code.
 */
public interface IRtcChannel {
    /**
     * Returns the native result code; the tests expect 0 on success.
     */
    int join();

    int removeAllRemoteViews();
}
