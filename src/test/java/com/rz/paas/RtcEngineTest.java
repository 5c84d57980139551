/*
 * Checks RtcEngine's static lifecycle under Robolectric. create needs a context, and release
 * destroys the engine so that calls on the kept object return ERR_NOT_INITIALIZED. It also covers
 * render views, the version string, the speakerphone round trip, and channels that stop working
 * together with their engine. tearDown releases after every test, so no engine carries over into
 * the next one.
 */
package com.rz.paas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.rz.paas.stubs.ShadowRZRtcEngineJniApi;
import com.rz.paas.video.GLFrameSurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RtcEngineTest {
    /**
     * This is the result code every call is expected to return once its engine or channel is gone.
     */
    private static final int DEAD = ShadowRZRtcEngineJniApi.ERR_NOT_INITIALIZED;

    private static RtcEngine create() {
        RtcEngineContext rtcContext = new RtcEngineContext();
        rtcContext.context = RuntimeEnvironment.getApplication();
        return RtcEngine.create(rtcContext);
    }

    @After
    public void tearDown() {
        RtcEngine.release(false);
    }

    @Test
    public void createNeedsAContextAndReleaseDestroysTheEngineOnce() {
        assertNull(RtcEngine.create(null));
        // The context object exists here but its context field is null, which is enough for create
        // to return null.
        assertNull(RtcEngine.create(new RtcEngineContext()));

        RtcEngine engine = create();
        assertNotNull(engine);
        assertEquals(0, engine.startPreview());

        RtcEngine.release(false);
        // A second release, with true this time, must not fail even though the engine is already
        // gone.
        RtcEngine.release(true);
        assertEquals(DEAD, engine.startPreview());
    }

    @Test
    public void createRenderViewGivesAVisibleViewAndNeedsAContext() {
        Context context = RuntimeEnvironment.getApplication();
        SurfaceView view = RtcEngine.createRenderView(context);
        assertTrue(view instanceof GLFrameSurfaceView);
        assertEquals(View.VISIBLE, view.getVisibility());
        try {
            // A null context must throw NullPointerException; the AssertionError on the next line
            // catches the case where nothing was thrown.
            RtcEngine.createRenderView(null);
            throw new AssertionError("no NullPointerException");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void getVersionJoinsTheCommitAndTheNativeVersion() {
        assertEquals("5f1c7-stand-in", RtcEngine.getVersion());
    }

    @Test
    public void speakerphoneSettingIsReadBack() {
        RtcEngine engine = create();
        assertEquals(0, engine.setEnableSpeakerphone(true));
        // The setting is read back from native code, so a true here shows the value made the round
        // trip.
        assertTrue(engine.isSpeakerphoneEnabled());
        assertEquals(0, engine.setEnableSpeakerphone(false));
        assertFalse(engine.isSpeakerphoneEnabled());
    }

    @Test
    public void channelJoinsAndIsDestroyedWithTheEngine() {
        IRtcChannel channel = create().createChannel(7, "room", new IRtcChannelEventHandler() {});
        assertEquals(0, channel.join());
        assertEquals(0, channel.removeAllRemoteViews());

        RtcEngine.release(false);
        // The channel was never released directly; it fails only because release destroyed the
        // channels together with the engine.
        assertEquals(DEAD, channel.join());
        assertEquals(DEAD, channel.removeAllRemoteViews());
    }
}
