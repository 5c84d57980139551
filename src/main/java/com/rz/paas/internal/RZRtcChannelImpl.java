package com.rz.paas.internal;

import com.rz.paas.IRtcChannel;

/**
 * A channel of the native engine, known by the handle that the engine gave it.
 */
public class RZRtcChannelImpl implements IRtcChannel {
    /**
     * Kept after destroy, so later calls still pass the old handle.
     */
    final long mNativeHandle;

    /**
     * Package-private: only the engine makes channels, so each one is in its list for destroyAll.
     */
    RZRtcChannelImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    @Override
    public int join() {
        return RZRtcEngineJniApi.nativeJoinChannel(mNativeHandle);
    }

    @Override
    public int removeAllRemoteViews() {
        return RZRtcEngineJniApi.nativeRemoveAllRemoteViews(mNativeHandle);
    }
}
