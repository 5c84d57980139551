/*
 * Java face of one native engine. The constructor gets an engine handle from the JNI layer. Every
 * RtcEngine method passes that handle and its own arguments unchanged to the matching
 * RZRtcEngineJniApi call and returns the native answer as it is. Channels made here are kept in a
 * list so that destroyAll can free them before the engine handle. createChannel and destroyAll
 * lock on the engine, so a channel cannot be added while the list is being emptied.
 */
package com.rz.paas.internal;

import com.rz.paas.IRtcChannel;
import com.rz.paas.IRtcChannelEventHandler;
import com.rz.paas.RtcEngine;
import com.rz.paas.RtcEngineContext;
import com.rz.paas.audio.AudioSourceConfig;
import com.rz.paas.audio.IAudioSource;
import com.rz.paas.video.IVideoSink;
import com.rz.paas.video.IVideoSource;
import com.rz.paas.video.VideoEncoderConfiguration;
import com.rz.paas.video.bean.VideoCanvas;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine that {@link RtcEngine#create} returns: each call goes to the native engine made in
 * the constructor, and the engine's answer comes back unchanged.
 */
public class RZRtcEngineImpl extends RtcEngine {
    /**
     * This is the engine handle from nativeCreateEngine, fixed for the object's life. It is
     * package-visible so that tests can look up the calls recorded under it.
     */
    final long mNativeHandle;
    /**
     * Holds every channel this engine created, so that destroyAll can free their native handles.
     * Access is guarded by the engine's own lock.
     */
    private final List<RZRtcChannelImpl> mChannels = new ArrayList<>();

    public RZRtcEngineImpl(RtcEngineContext rtcContext) {
        // RtcEngine.create returns null when the context is missing, so only a context object that
        // has its context set gets here.
        mNativeHandle = RZRtcEngineJniApi.nativeCreateEngine(rtcContext.context);
    }

    /**
     * Destroys the channels made by this engine, then the native engine itself.
     */
    public synchronized void destroyAll() {
        // Channels are destroyed first, while the engine handle they were made from still exists.
        for (RZRtcChannelImpl channel : mChannels) {
            RZRtcEngineJniApi.nativeDestroyChannel(channel.mNativeHandle);
        }
        // Clearing the list means a later destroyAll does not pass the same channel handles to
        // nativeDestroyChannel again.
        mChannels.clear();
        RZRtcEngineJniApi.nativeDestroyEngine(mNativeHandle);
    }

    /**
     * Synchronized with destroyAll, so a channel created while the engine is being destroyed
     * cannot be left out of the cleanup.
     */
    @Override
    public synchronized IRtcChannel createChannel(int channelID, String channelName,
            IRtcChannelEventHandler handler) {
        // The handler goes to native code together with the new channel. The channel keeps only
        // the returned channel handle, and later calls on it no longer need this engine.
        RZRtcChannelImpl channel = new RZRtcChannelImpl(RZRtcEngineJniApi.nativeCreateChannel(
                mNativeHandle, channelID, channelName, handler));
        // Tracking the channel here is what lets it die together with the engine.
        mChannels.add(channel);
        return channel;
    }

    @Override
    public int startLastmileProbeTest(LastmileProbeConfig config) {
        // The config carries the expected uplink and downlink bitrates that the native probe
        // reads.
        return RZRtcEngineJniApi.nativeStartLastmileProbeTest(mNativeHandle, config);
    }

    @Override
    public int stopLastmileProbeTest() {
        return RZRtcEngineJniApi.nativeStopLastmileProbeTest(mNativeHandle);
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        return RZRtcEngineJniApi.nativeEnableLocalVideo(mNativeHandle, enable);
    }

    @Override
    public int setupLocalVideo(VideoCanvas canvas) {
        // The canvas is handed over as it is, and the tests pass one whose view is null.
        return RZRtcEngineJniApi.nativeSetupLocalVideo(mNativeHandle, canvas);
    }

    @Override
    public int startPreview() {
        return RZRtcEngineJniApi.nativeStartPreview(mNativeHandle);
    }

    @Override
    public int stopPreview() {
        return RZRtcEngineJniApi.nativeStopPreview(mNativeHandle);
    }

    @Override
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return RZRtcEngineJniApi.nativeSetVideoEncoderConfiguration(mNativeHandle, config);
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        return RZRtcEngineJniApi.nativeMuteLocalVideoStream(mNativeHandle, mute);
    }

    @Override
    public int setLocalVideoSource(IVideoSource videoSource, int sourceType) {
        // Arguments reach native code in the same order, video source then source type, as
        // RZRtcEngineImplTest checks.
        return RZRtcEngineJniApi.nativeSetLocalVideoSource(mNativeHandle, videoSource, sourceType);
    }

    @Override
    public int setLocalAudioSource(IAudioSource audioSource, AudioSourceConfig config) {
        // The config tells native code the sample rate and channel count of the custom source's
        // audio.
        return RZRtcEngineJniApi.nativeSetLocalAudioSource(mNativeHandle, audioSource, config);
    }

    @Override
    public int setLocalVideoSink(IVideoSink sink) {
        return RZRtcEngineJniApi.nativeSetLocalVideoSink(mNativeHandle, sink);
    }

    @Override
    public int enableDualStreamMode(boolean enabled) {
        return RZRtcEngineJniApi.nativeEnableDualStreamMode(mNativeHandle, enabled);
    }

    @Override
    public int setLocalRenderMode(int renderMode, int mirrorMode) {
        // renderMode comes before mirrorMode here and in the native signature; swapping them would
        // still compile.
        return RZRtcEngineJniApi.nativeSetLocalRenderMode(mNativeHandle, renderMode, mirrorMode);
    }

    @Override
    public int switchCamera() {
        return RZRtcEngineJniApi.nativeSwitchCamera(mNativeHandle);
    }

    @Override
    public int enableLocalAudio(boolean enable) {
        return RZRtcEngineJniApi.nativeEnableLocalAudio(mNativeHandle, enable);
    }

    @Override
    public int setAudioProfile(int profile, int scenario) {
        return RZRtcEngineJniApi.nativeSetAudioProfile(mNativeHandle, profile, scenario);
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        return RZRtcEngineJniApi.nativeMuteLocalAudioStream(mNativeHandle, mute);
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth, boolean vad) {
        // interval, smooth and vad keep their order, and the tests check (200, 3, true) arrives in
        // that order.
        return RZRtcEngineJniApi.nativeEnableAudioVolumeIndication(mNativeHandle, interval,
                smooth, vad);
    }

    @Override
    public int setDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker) {
        return RZRtcEngineJniApi.nativeSetDefaultAudioRouteToSpeakerphone(mNativeHandle,
                defaultToSpeaker);
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        return RZRtcEngineJniApi.nativeSetEnableSpeakerphone(mNativeHandle, enabled);
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        // This is the only engine method with a boolean result; the tests expect false once the
        // engine has been released.
        return RZRtcEngineJniApi.nativeIsSpeakerphoneEnabled(mNativeHandle);
    }

    @Override
    public int setLogFile(String filePath) {
        return RZRtcEngineJniApi.nativeSetLogFile(mNativeHandle, filePath);
    }

    @Override
    public int setLogFilter(int filterLevel) {
        return RZRtcEngineJniApi.nativeSetLogFilter(mNativeHandle, filterLevel);
    }

    @Override
    public int setLogFileSize(int fileSize) {
        return RZRtcEngineJniApi.nativeSetLogFileSize(mNativeHandle, fileSize);
    }

    @Override
    public String getErrorDescription(int code) {
        // The text comes from native code for this engine's handle, so even an error code from a
        // released engine gets a description.
        return RZRtcEngineJniApi.nativeGetErrorDescription(mNativeHandle, code);
    }
}
