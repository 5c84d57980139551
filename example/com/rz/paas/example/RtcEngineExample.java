/*
 * Drives the public API in the order an app would, and prints each result instead of asserting it.
 * It creates an engine from the application context, sets up a render view and encoder, starts
 * preview, joins a channel and releases the engine. It then reads the build info and runs the
 * statistics log against a local log server. The log part needs init before writeLog and
 * updateLogNow, and it polls the server because the upload finishes asynchronously.
 */
package com.rz.paas.example;

import android.content.Context;

import com.rz.paas.RtcEngine;
import com.rz.paas.RtcEngineContext;
import com.rz.paas.IRtcChannelEventHandler;
import com.rz.paas.internal.BuildInfo;
import com.rz.paas.log.DBLogConfig;
import com.rz.paas.log.StatisticsLog;
import com.rz.paas.stubs.LogServer;
import com.rz.paas.video.VideoEncoderConfiguration;
import com.rz.paas.video.bean.VideoCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

/**
 * Uses the library as an app does, under Robolectric with the stand-ins of stubs/, and prints what
 * each call gives. Run: mvn -q test -Dtest=RtcEngineExample
 */
@RunWith(RobolectricTestRunner.class)
public class RtcEngineExample {
    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RtcEngineContext rtcContext = new RtcEngineContext();
        rtcContext.context = app;
        // The context field must be set first, since create returns null for a context object
        // without it.
        RtcEngine engine = RtcEngine.create(rtcContext);
        System.out.println("create: " + engine);
        System.out.println("getVersion: " + RtcEngine.getVersion());
        VideoCanvas canvas = new VideoCanvas(RtcEngine.createRenderView(app));
        System.out.println("setupLocalVideo: " + engine.setupLocalVideo(canvas));
        System.out.println("setVideoEncoderConfiguration: " + engine.setVideoEncoderConfiguration(
                new VideoEncoderConfiguration(640, 360, 15, 800)));
        System.out.println("enableLocalVideo: " + engine.enableLocalVideo(true));
        System.out.println("startPreview: " + engine.startPreview());
        System.out.println("setEnableSpeakerphone: " + engine.setEnableSpeakerphone(true));
        System.out.println("isSpeakerphoneEnabled: " + engine.isSpeakerphoneEnabled());
        // join returns the engine's int result code, and getErrorDescription turns that code into
        // text for the printout.
        int joined = engine.createChannel(1, "demo", new IRtcChannelEventHandler() {}).join();
        System.out.println("join: " + joined + " (" + engine.getErrorDescription(joined) + ")");
        // After release the engine object can still be called, but it no longer has a live native
        // engine, so the second startPreview prints the not-initialized code.
        RtcEngine.release(false);
        System.out.println("after release, startPreview: " + engine.startPreview() + " ("
                + engine.getErrorDescription(engine.startPreview()) + ")");

        System.out.println("BuildInfo.getProduct: " + BuildInfo.getProduct());
        System.out.println("BuildInfo.getApplicationInfo: " + BuildInfo.getApplicationInfo(app));

        LogServer server = new LogServer(0);
        DBLogConfig config = new DBLogConfig();
        // A fresh temporary directory keeps this run's log and copy files apart from any earlier
        // run.
        config.filePath = Files.createTempDirectory("rz-log").toString();
        // The upload goes to this local server, so bodies() shows exactly what the logger sent.
        config.logServerUrl = server.url();
        StatisticsLog log = StatisticsLog.getInstance();
        // init must come before writeLog and updateLogNow, because it is what supplies the file
        // path, file name and server url from config.
        log.init(app, config);
        log.writeLog("{\"event\":\"join\"}");
        log.writeLog("{\"event\":\"leave\"}");
        log.updateLogNow();
        // This waits at most 100 × 50 ms = 5 s for the first upload, and stops early once the
        // server has received any body.
        for (int i = 0; i < 100 && server.bodies().isEmpty(); i++) {
            Thread.sleep(50);
        }
        System.out.println("log server received:\n" + String.join("", server.bodies()));
        // The log is released before the server stops, so nothing is left trying to reach a closed
        // server.
        log.release();
        server.stop();
    }
}
