/*
 * Tests the StatisticsLog singleton end to end. Each test initializes it with a temporary folder
 * and a local LogServer, writes lines, forces an upload and waits for the background pipeline to
 * finish. Because one shared instance carries over between tests, each test builds a fresh config.
 * tearDown releases the log and waits until release has completed, before the server stops and the
 * next test inits.
 */
package com.rz.paas.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rz.paas.queue.impl.InvokingPipeline;
import com.rz.paas.stubs.LogServer;
import com.rz.paas.utils.AndroidUniqueIdUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StatisticsLogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final StatisticsLog log = StatisticsLog.getInstance();
    /**
     * Uses the same yyyy_MM_dd pattern as DBLogConfig, so the test can compare against the name
     * the logger chooses for today.
     */
    private final String today = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault())
            .format(new Date());
    private DBLogConfig config;
    private LogServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps received bodies from leaking between tests.
        server = new LogServer(0);
        config = new DBLogConfig();
        config.filePath = folder.getRoot().getAbsolutePath();
        config.logServerUrl = server.url();
    }

    @After
    public void tearDown() {
        log.release();
        // release runs on the pipeline; the context is cleared last
        waitFor(() -> ReflectionHelpers.getField(log, "context") == null);
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls every 20 ms and fails once 10 s have passed without the condition becoming true.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private File[] copies() {
        // Files ending in .copy hold written lines that are waiting for an upload. The tests
        // expect one to remain while the server cannot be reached and to disappear after a
        // successful upload.
        return folder.getRoot().listFiles((dir, name) -> name.endsWith(".copy"));
    }

    private File liveLog() {
        // This is the file the logger is currently writing to, named after config.fileName
        // followed by _StatisticsLog.txt.
        return new File(folder.getRoot(), config.fileName + "_StatisticsLog.txt");
    }

    @Test
    public void updateLogNowUploadsTheWrittenLines() throws Exception {
        log.init(context, config);
        log.writeLog("first");
        log.writeLog("second");
        log.updateLogNow();

        // Both conditions are needed: the body has arrived and the copy it came from has been
        // removed.
        waitFor(() -> server.bodies().size() == 1 && copies().length == 0);
        // The body holds one JSON object per line, here one for each writeLog call in write order.
        String[] lines = server.bodies().get(0).split("\n");
        assertEquals(2, lines.length);
        for (int i = 0; i < 2; i++) {
            JSONObject line = new JSONObject(lines[i]);
            assertEquals(1, line.getInt("logType"));
            assertEquals(AndroidUniqueIdUtils.getUniqueId(context), line.getString("deviceId"));
            assertEquals("android", line.getString("os"));
            assertEquals(i == 0 ? "first" : "second", line.getString("content"));
        }
        // The upload moves the written lines out of the live file, leaving it empty.
        assertEquals(0, liveLog().length());
    }

    @Test
    public void copyWaitsForTheServerAndGoesWithALaterUpload() throws Exception {
        // A null url makes the upload fail, so the copy must stay on disk.
        config.logServerUrl = null;
        log.init(context, config);
        log.writeLog("offline");
        log.updateLogNow();
        waitFor(() -> copies().length == 1 && liveLog().length() == 0);
        assertTrue(new String(Files.readAllBytes(copies()[0].toPath())).contains("offline"));

        // This changes the same config object that was passed to init, so the next upload sees the
        // new url.
        config.logServerUrl = server.url();
        log.writeLog("online");
        log.updateLogNow();
        // Two bodies are expected: the earlier offline copy, sent again, and the new online lines.
        waitFor(() -> server.bodies().size() == 2 && copies().length == 0);
        String all = server.bodies().get(0) + server.bodies().get(1);
        assertTrue(all.contains("\"offline\"") && all.contains("\"online\""));
    }

    @Test
    public void writeOnANewDayRollsToTodaysFile() {
        // An old date as file name means the next write finds the name is not today's and rolls
        // over.
        config.fileName = "2000_01_01";
        log.init(context, config);
        log.writeLog("rolled");
        log.updateLogNow();

        waitFor(() -> server.bodies().size() == 1);
        // The roll updates config.fileName in place, on the caller's object.
        assertEquals(today, config.fileName);
        assertTrue(server.bodies().get(0).contains("rolled"));
        // The old day's file must never have been created, because the write went to today's file.
        assertFalse(new File(folder.getRoot(), "2000_01_01_StatisticsLog.txt").exists());

        // behind the write and the upload, only init's upload loop is still queued
        InvokingPipeline pipeline = ReflectionHelpers.getField(log, "writeSendLogPipeline");
        ScheduledThreadPoolExecutor executor = ReflectionHelpers.getField(pipeline, "mExecutor");
        int[] queued = {-1};
        // This action runs on the pipeline thread, so while it runs it counts only the tasks still
        // waiting, not itself.
        pipeline.queueEvent(() -> queued[0] = executor.getQueue().size());
        waitFor(() -> queued[0] >= 0);
        assertEquals(1, queued[0]);
    }

    @Test
    public void initFillsAnEmptyPathAndName() {
        // An empty path makes init pick a default directory and create it.
        config.filePath = "";
        log.init(context, config);

        assertEquals(today, config.fileName);
        File dir = new File(config.filePath);
        // The default directory is named rz_android_paas.
        assertEquals("rz_android_paas", dir.getName());
        assertTrue(dir.isDirectory());
    }
}
