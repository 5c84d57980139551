/*
 * Static native entry points into the rzpaas library, which is loaded once when the class is first
 * used. nativeCreateEngine returns the engine handle and nativeCreateChannel returns a channel
 * handle. Every other method takes one of these handles first and returns an int result code,
 * except nativeGetVersion, nativeIsSpeakerphoneEnabled and nativeGetErrorDescription. The destroy
 * calls end a handle, after which the tests expect the not-initialized code from calls that use
 * it.
 */
package com.rz.paas.internal;

import android.content.Context;

import com.rz.paas.IRtcChannelEventHandler;
import com.rz.paas.audio.AudioSourceConfig;
import com.rz.paas.audio.IAudioSource;
import com.rz.paas.video.IVideoSink;
import com.rz.paas.video.IVideoSource;
import com.rz.paas.video.VideoEncoderConfiguration;
import com.rz.paas.video.bean.VideoCanvas;

/**
 * Entry points of the native engine. Engine calls take the handle that nativeCreateEngine
 * returned, channel calls the one that nativeCreateChannel returned.
 */
public class RZRtcEngineJniApi {
    static {
        // Loading in the static initializer makes the library present before any native method
        // here can run; if it is missing, loadLibrary throws UnsatisfiedLinkError.
        System.loadLibrary("rzpaas");
    }

    public static native String nativeGetVersion();

    /**
     * The engine is created from the app context, and the long that comes back is the handle every
     * engine call below needs.
     */
    public static native long nativeCreateEngine(Context context);

    public static native int nativeDestroyEngine(long handle);

    /**
     * Takes the engine handle and returns a separate channel handle. The handler goes with it, so
     * native code can deliver that channel's events.
     */
    public static native long nativeCreateChannel(long handle, int channelId, String channelName,
            IRtcChannelEventHandler handler);

    /**
     * Takes a channel handle, not the engine handle; RZRtcEngineImpl.destroyAll calls it for each
     * channel before it calls nativeDestroyEngine.
     */
    public static native int nativeDestroyChannel(long channelHandle);

    /**
     * Also channel-scoped: joining uses the channel handle alone.
     */
    public static native int nativeJoinChannel(long channelHandle);

    public static native int nativeRemoveAllRemoteViews(long channelHandle);

    public static native int nativeStartLastmileProbeTest(long handle, LastmileProbeConfig config);

    public static native int nativeStopLastmileProbeTest(long handle);

    public static native int nativeEnableLocalVideo(long handle, boolean enable);

    public static native int nativeSetupLocalVideo(long handle, VideoCanvas canvas);

    public static native int nativeStartPreview(long handle);

    public static native int nativeStopPreview(long handle);

    public static native int nativeSetVideoEncoderConfiguration(long handle,
            VideoEncoderConfiguration config);

    public static native int nativeMuteLocalVideoStream(long handle, boolean mute);

    public static native int nativeSetLocalVideoSource(long handle, IVideoSource videoSource,
            int sourceType);

    public static native int nativeSetLocalAudioSource(long handle, IAudioSource audioSource,
            AudioSourceConfig config);

    public static native int nativeSetLocalVideoSink(long handle, IVideoSink sink);

    public static native int nativeEnableDualStreamMode(long handle, boolean enabled);

    public static native int nativeSetLocalRenderMode(long handle, int renderMode, int mirrorMode);

    public static native int nativeSwitchCamera(long handle);

    public static native int nativeEnableLocalAudio(long handle, boolean enable);

    public static native int nativeSetAudioProfile(long handle, int profile, int scenario);

    public static native int nativeMuteLocalAudioStream(long handle, boolean mute);

    public static native int nativeEnableAudioVolumeIndication(long handle, int interval,
            int smooth, boolean vad);

    public static native int nativeSetDefaultAudioRouteToSpeakerphone(long handle,
            boolean defaultToSpeaker);

    public static native int nativeSetEnableSpeakerphone(long handle, boolean enabled);

    /**
     * Returns the speakerphone state directly instead of a result code.
     */
    public static native boolean nativeIsSpeakerphoneEnabled(long handle);

    public static native int nativeSetLogFile(long handle, String filePath);

    public static native int nativeSetLogFilter(long handle, int filterLevel);

    public static native int nativeSetLogFileSize(long handle, int fileSize);

    /**
     * Maps a result code to text and needs an engine handle to do it.
     */
    public static native String nativeGetErrorDescription(long handle, int code);
}
