/*
 * Verifies that RZRtcEngineImpl only passes calls through. Every int method returns what the JNI
 * layer answers, which is 0 while the engine lives, and arguments arrive in their declared order.
 * After release, each of these calls returns ERR_NOT_INITIALIZED.
 */
package com.rz.paas.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rz.paas.RtcEngine;
import com.rz.paas.RtcEngineContext;
import com.rz.paas.audio.AudioSourceConfig;
import com.rz.paas.audio.IAudioSource;
import com.rz.paas.stubs.ShadowRZRtcEngineJniApi;
import com.rz.paas.video.IVideoSink;
import com.rz.paas.video.IVideoSource;
import com.rz.paas.video.VideoEncoderConfiguration;
import com.rz.paas.video.bean.VideoCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RZRtcEngineImplTest {
    /**
     * These are kept in fields so the recorded arguments can be compared with the very same
     * objects.
     */
    private final IVideoSource videoSource = new IVideoSource() {};
    private final IAudioSource audioSource = new IAudioSource() {};
    private final AudioSourceConfig audioConfig = new AudioSourceConfig(48000, 2);

    /** Calls every int method of the engine. */
    private int[] callAll(RtcEngine engine) {
        // The array holds 23 results in call order, so a failing position in the comparison names
        // the method that failed.
        return new int[] {
                engine.startLastmileProbeTest(new LastmileProbeConfig(500000, 800000)),
                engine.stopLastmileProbeTest(), engine.enableLocalVideo(true),
                engine.setupLocalVideo(new VideoCanvas(null)), engine.startPreview(),
                engine.stopPreview(),
                engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(640, 360, 15, 800)),
                engine.muteLocalVideoStream(true), engine.setLocalVideoSource(videoSource, 2),
                engine.setLocalAudioSource(audioSource, audioConfig),
                engine.setLocalVideoSink(new IVideoSink() {}), engine.enableDualStreamMode(true),
                engine.setLocalRenderMode(1, 2), engine.switchCamera(),
                engine.enableLocalAudio(false), engine.setAudioProfile(3, 4),
                engine.muteLocalAudioStream(true), engine.enableAudioVolumeIndication(200, 3, true),
                engine.setDefaultAudioRouteToSpeakerphone(true), engine.setEnableSpeakerphone(true),
                engine.setLogFile("/tmp/rz.log"), engine.setLogFilter(5), engine.setLogFileSize(1024),
        };
    }

    /**
     * Returns the arguments the JNI layer recorded for the named call under this engine's handle.
     */
    private static List<Object> recorded(RZRtcEngineImpl engine, String call) {
        return ShadowRZRtcEngineJniApi.recorded(engine.mNativeHandle, call);
    }

    @Test
    public void everyCallReachesTheNativeEngineAndReturnsItsAnswer() {
        RtcEngineContext rtcContext = new RtcEngineContext();
        rtcContext.context = RuntimeEnvironment.getApplication();
        RZRtcEngineImpl engine = (RZRtcEngineImpl) RtcEngine.create(rtcContext);

        int[] results = callAll(engine);
        // new int[n] is n zeros, so this expects 0 from every call; comparing the toString forms
        // prints the whole array when it fails.
        assertEquals(Arrays.toString(new int[results.length]), Arrays.toString(results));
        // arguments keep their order
        assertEquals(Arrays.asList(videoSource, 2), recorded(engine, "setLocalVideoSource"));
        assertEquals(Arrays.asList(audioSource, audioConfig),
                recorded(engine, "setLocalAudioSource"));
        assertEquals(Arrays.asList(1, 2), recorded(engine, "setLocalRenderMode"));
        assertEquals(Arrays.asList(3, 4), recorded(engine, "setAudioProfile"));
        assertEquals(Arrays.asList(200, 3, true), recorded(engine, "enableAudioVolumeIndication"));

        // callAll runs again on the same object after release, and each of the 23 calls must now
        // give the dead code.
        RtcEngine.release(false);
        int dead = ShadowRZRtcEngineJniApi.ERR_NOT_INITIALIZED;
        for (int result : callAll(engine)) {
            assertEquals(dead, result);
        }
        // With no live engine the speakerphone query reads false, even though
        // setEnableSpeakerphone(true) was called earlier.
        assertFalse(engine.isSpeakerphoneEnabled());
        assertEquals("engine or channel not initialized", engine.getErrorDescription(dead));
    }
}
