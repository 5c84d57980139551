/*
 * Handles and records sit in static fields shared by every engine, channel and test in the JVM;
 * handles come from one counter that only rises, so a destroyed handle is never handed out again
 * and stays not live.
 */
package com.rz.paas.stubs;

import android.content.Context;

import com.rz.paas.IRtcChannelEventHandler;
import com.rz.paas.audio.AudioSourceConfig;
import com.rz.paas.audio.IAudioSource;
import com.rz.paas.internal.LastmileProbeConfig;
import com.rz.paas.internal.RZRtcEngineJniApi;
import com.rz.paas.video.IVideoSink;
import com.rz.paas.video.IVideoSource;
import com.rz.paas.video.VideoEncoderConfiguration;
import com.rz.paas.video.bean.VideoCanvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native engine library, which can't be had here: a Robolectric shadow of
 * RZRtcEngineJniApi. It loads no library, hands out engine and channel handles, records by handle
 * what each call set and answers 0; a handle that isn't live (never made, or destroyed) gets
 * ERR_NOT_INITIALIZED.
 */
@Implements(RZRtcEngineJniApi.class)
public class ShadowRZRtcEngineJniApi {
    public static final int ERR_NOT_INITIALIZED = -7;

    private static long sNextHandle = 1;
    /** Live handles, each with its calls' arguments by call name. */
    private static final Map<Long, Map<String, List<Object>>> sLive = new HashMap<>();

    /**
     * Robolectric runs this in place of RZRtcEngineJniApi's static initializer, so nothing that
     * initializer does happens under this shadow.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** The arguments of the last call of that name on a live handle, or null. */
    public static synchronized List<Object> recorded(long handle, String call) {
        Map<String, List<Object>> calls = sLive.get(handle);
        return calls == null ? null : calls.get(call);
    }

    private static synchronized long newHandle() {
        sLive.put(sNextHandle, new HashMap<>());
        return sNextHandle++;
    }

    private static synchronized int record(long handle, String call, Object... args) {
        Map<String, List<Object>> calls = sLive.get(handle);
        if (calls == null) {
            return ERR_NOT_INITIALIZED;
        }
        calls.put(call, Arrays.asList(args));
        return 0;
    }

    private static synchronized int destroy(long handle) {
        return sLive.remove(handle) == null ? ERR_NOT_INITIALIZED : 0;
    }

    @Implementation
    protected static String nativeGetVersion() {
        return "stand-in";
    }

    @Implementation
    protected static long nativeCreateEngine(Context context) {
        return newHandle();
    }

    @Implementation
    protected static int nativeDestroyEngine(long handle) {
        return destroy(handle);
    }

    @Implementation
    protected static long nativeCreateChannel(long handle, int channelId, String channelName,
            IRtcChannelEventHandler handler) {
        if (record(handle, "createChannel", channelId, channelName, handler) != 0) {
            return 0;
        }
        return newHandle();
    }

    @Implementation
    protected static int nativeDestroyChannel(long channelHandle) {
        return destroy(channelHandle);
    }

    @Implementation
    protected static int nativeJoinChannel(long channelHandle) {
        return record(channelHandle, "join");
    }

    @Implementation
    protected static int nativeRemoveAllRemoteViews(long channelHandle) {
        return record(channelHandle, "removeAllRemoteViews");
    }

    @Implementation
    protected static int nativeStartLastmileProbeTest(long handle, LastmileProbeConfig config) {
        return record(handle, "startLastmileProbeTest", config);
    }

    @Implementation
    protected static int nativeStopLastmileProbeTest(long handle) {
        return record(handle, "stopLastmileProbeTest");
    }

    @Implementation
    protected static int nativeEnableLocalVideo(long handle, boolean enable) {
        return record(handle, "enableLocalVideo", enable);
    }

    @Implementation
    protected static int nativeSetupLocalVideo(long handle, VideoCanvas canvas) {
        return record(handle, "setupLocalVideo", canvas);
    }

    @Implementation
    protected static int nativeStartPreview(long handle) {
        return record(handle, "startPreview");
    }

    @Implementation
    protected static int nativeStopPreview(long handle) {
        return record(handle, "stopPreview");
    }

    @Implementation
    protected static int nativeSetVideoEncoderConfiguration(long handle,
            VideoEncoderConfiguration config) {
        return record(handle, "setVideoEncoderConfiguration", config);
    }

    @Implementation
    protected static int nativeMuteLocalVideoStream(long handle, boolean mute) {
        return record(handle, "muteLocalVideoStream", mute);
    }

    @Implementation
    protected static int nativeSetLocalVideoSource(long handle, IVideoSource videoSource,
            int sourceType) {
        return record(handle, "setLocalVideoSource", videoSource, sourceType);
    }

    @Implementation
    protected static int nativeSetLocalAudioSource(long handle, IAudioSource audioSource,
            AudioSourceConfig config) {
        return record(handle, "setLocalAudioSource", audioSource, config);
    }

    @Implementation
    protected static int nativeSetLocalVideoSink(long handle, IVideoSink sink) {
        return record(handle, "setLocalVideoSink", sink);
    }

    @Implementation
    protected static int nativeEnableDualStreamMode(long handle, boolean enabled) {
        return record(handle, "enableDualStreamMode", enabled);
    }

    @Implementation
    protected static int nativeSetLocalRenderMode(long handle, int renderMode, int mirrorMode) {
        return record(handle, "setLocalRenderMode", renderMode, mirrorMode);
    }

    @Implementation
    protected static int nativeSwitchCamera(long handle) {
        return record(handle, "switchCamera");
    }

    @Implementation
    protected static int nativeEnableLocalAudio(long handle, boolean enable) {
        return record(handle, "enableLocalAudio", enable);
    }

    @Implementation
    protected static int nativeSetAudioProfile(long handle, int profile, int scenario) {
        return record(handle, "setAudioProfile", profile, scenario);
    }

    @Implementation
    protected static int nativeMuteLocalAudioStream(long handle, boolean mute) {
        return record(handle, "muteLocalAudioStream", mute);
    }

    @Implementation
    protected static int nativeEnableAudioVolumeIndication(long handle, int interval, int smooth,
            boolean vad) {
        return record(handle, "enableAudioVolumeIndication", interval, smooth, vad);
    }

    @Implementation
    protected static int nativeSetDefaultAudioRouteToSpeakerphone(long handle,
            boolean defaultToSpeaker) {
        return record(handle, "setDefaultAudioRouteToSpeakerphone", defaultToSpeaker);
    }

    @Implementation
    protected static int nativeSetEnableSpeakerphone(long handle, boolean enabled) {
        return record(handle, "setEnableSpeakerphone", enabled);
    }

    @Implementation
    protected static boolean nativeIsSpeakerphoneEnabled(long handle) {
        List<Object> set = recorded(handle, "setEnableSpeakerphone");
        return set != null && Boolean.TRUE.equals(set.get(0));
    }

    @Implementation
    protected static int nativeSetLogFile(long handle, String filePath) {
        return record(handle, "setLogFile", filePath);
    }

    @Implementation
    protected static int nativeSetLogFilter(long handle, int filterLevel) {
        return record(handle, "setLogFilter", filterLevel);
    }

    @Implementation
    protected static int nativeSetLogFileSize(long handle, int fileSize) {
        return record(handle, "setLogFileSize", fileSize);
    }

    @Implementation
    protected static String nativeGetErrorDescription(long handle, int code) {
        if (code == 0) {
            return "no error";
        }
        return code == ERR_NOT_INITIALIZED ? "engine or channel not initialized" : "unknown error";
    }
}
