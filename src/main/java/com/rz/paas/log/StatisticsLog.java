/*
 * Records statistics lines as JSON objects in a daily local file and periodically uploads copies
 * of that file. The singleton is set up by init(Context, DBLogConfig), which fills in a default
 * directory and file name and creates the "Live_Analysis" pipeline. It then opens the file through
 * the inherited FileLog hooks and schedules the repeating upload. Writes, uploads and release are
 * all handed to that pipeline with queueEvent rather than run on the caller's thread, and they
 * share log_path, index and config. release queues a final upload and stops the pipeline. After
 * that, writes are dropped because context becomes null.
 */
package com.rz.paas.log;

import android.content.Context;
import android.util.Log;

import com.rz.paas.annotation.CalledByNative;
import com.rz.paas.queue.impl.InvokingPipeline;
import com.rz.paas.utils.AndroidUniqueIdUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsLog extends FileLog {
    private Context context;
    private String log_path;
    private InvokingPipeline writeSendLogPipeline;
    private DBLogConfig config;
    /**
     * Suffix number for upload copies. It is incremented per copy and reset to 0 in release, so
     * copy names restart after re-initialisation.
     */
    private int index;
    private static final String FileSuffix = "_StatisticsLog";
    /**
     * Replaced with a fresh object on every write, so no fields carry over between records.
     */
    private JSONObject mObject = new JSONObject();
    private String deviceId;
    /**
     * Used only to name the file when the config gives no fileName.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());

    private StatisticsLog() {}

    private static class SingleStatisticsLogHolder {
        /**
         * Holder idiom: the instance is created when getInstance first loads this class, and class
         * initialisation makes that creation happen once.
         */
        private static StatisticsLog INSTANCE = new StatisticsLog();
    }

    @CalledByNative
    public static StatisticsLog getInstance() {
        return SingleStatisticsLogHolder.INSTANCE;
    }

    @CalledByNative
    public void init(Context context, DBLogConfig config) {
        this.context = context;
        this.config = config;
        // Cached here; writeLog fetches the id again only if this lookup returned null.
        deviceId = AndroidUniqueIdUtils.getUniqueId(context);
        if (this.config.filePath == null || "".equals(this.config.filePath)) {
            this.config.filePath = getLogDir(context);
        }
        if (config.fileName == null || "".equals(config.fileName)) {
            config.fileName = format.format(new Date());
        }
        // Must exist before sendCollect below and before any release, updateLogNow or writeLog
        // call, since all of them queue onto it.
        writeSendLogPipeline = new InvokingPipeline("Live_Analysis");
        init(config);

        // Starts the self-rescheduling collectAction, so the first upload is queued with a delay
        // of uploadInterval.
        sendCollect(config.uploadInterval);
    }

    @CalledByNative
    public void release() {
        // The final upload runs as a pipeline action before the pipeline quits. context is cleared
        // last, so later writeLog calls return without queueing.
        writeSendLogPipeline.queueEvent(new InvokingPipeline.Action() {
            @Override
            public void run() {
                uploadFile();
                prt = 0;
                writeSendLogPipeline.quit();
                index = 0;
                context = null;
            }
        });
    }

    @CalledByNative
    public void updateLogNow() {
        writeSendLogPipeline.queueEvent(this::uploadFile);
    }

    void init(DBLogConfig config) {
        if (config == null) {
            throw new NullPointerException(
                    "StatisticsLog.init parameter config can`t null;please check!!");
        }

        // The buffer directory sits beside filePath, not inside it. For example, filePath "/d"
        // gives "/d_StatisticsLog/.logCache", and fileName "f" gives log_path
        // "/d/f_StatisticsLog.txt".
        String buffer_path =
                config.filePath + FileSuffix + File.separator + ".logCache";
        log_path =
                config.filePath
                        + File.separator
                        + config.fileName
                        + FileSuffix
                        + ".txt";
        // Also reached from rollLogFileOnNewDay whenever the file name is renewed, which re-points
        // the native file at the new path.
        nativeInit(buffer_path, config.bufferSize, log_path,false);
        //-------change log path -----------------

        changeLogPathNative(log_path);
    }

    private static String getLogDir(Context context) {
        // External app storage can return null, so the internal files directory is used instead.
        // mkdir creates just this one level under an existing parent.
        File log_dir = context.getExternalFilesDir("rz_android_paas");
        if(log_dir == null) {
            log_dir = new File(context.getFilesDir(),"rz_android_paas");
        }
       if(!log_dir.exists()) {
            log_dir.mkdir();
       }
       return log_dir.getAbsolutePath();
    }

    @CalledByNative
    public void writeLog(final String content) {
        // context is null before init and after release, so those writes are dropped rather than
        // queued.
        if(context == null)
            return;
        writeSendLogPipeline.queueEvent(new InvokingPipeline.Action() {
            @Override
            public void run() {
                try {
                    // The day check runs when the action executes, immediately before the record
                    // is printed.
                    rollLogFileOnNewDay();
                    if (deviceId == null) {
                        deviceId = AndroidUniqueIdUtils.getUniqueId(context);
                    }
                    mObject = new JSONObject();
                    mObject.put("logType", 1);
                    mObject.put("deviceId", deviceId);
                    mObject.put("timestamp", System.currentTimeMillis());
                    mObject.put("os", "android");
                    mObject.put("content", content);
                    // One JSON object per line, with keys logType (always 1), deviceId, timestamp
                    // in milliseconds, os and content.
                    printFile(mObject.toString() + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns early on a missing config or the same day; otherwise renews the file name and
     * reinitialises.
     */
    private void rollLogFileOnNewDay(){
        if(config == null){
            return;
        }
        if(config.isDay()){
            return;
        }
        //new file
        config.reNewFileName();
        // Recomputes log_path from the renewed file name and reopens the native file, so later
        // uploads copy the new file.
        init(config);

    }

    public void sendCollect(int delay) {
        writeSendLogPipeline.queueEvent(collectAction, delay);
    }

    /**
     * Uploads, then queues itself again with the current config.uploadInterval, forming a
     * repeating timer that lasts as long as the pipeline runs.
     */
    InvokingPipeline.Action collectAction = new InvokingPipeline.Action() {
        @Override
        public void run() {
            uploadFile();
            sendCollect(config.uploadInterval);
        }
    };

    public void uploadFile() {
        Log.e("StatisticsLog", "uploadFile: " + index);
        try {
            // Flushes buffered native output first so that the copy includes the lines written so
            // far.
            flushAsyncNative();
            if(log_path == null)
                return;

            File file = new File(log_path);

            // A missing or empty file has length 0, so copying, uploading and truncation are all
            // skipped.
            if (file.length() <= 0) {
                return;
            }
            // Example: with index 0 and log_path "/d/f_StatisticsLog.txt", the copy is
            // "/d/f_StatisticsLog.txt0_StatisticsLog.copy".
            String to = log_path + index + FileSuffix + ".copy";
            index++;
            File toFile = new File(to);
            if (!toFile.exists()) {
                toFile.createNewFile();
            }
            copyFileByChannel(file, toFile);
            File parentFile = file.getParentFile();
            if (parentFile.isDirectory()) {
                File[] files = parentFile.listFiles();
                // Every non-empty ".copy" file in the directory is sent, including copies left
                // from earlier rounds, not just the one made above.
                for (File copy : files) {
                    if(copy.getName().contains(".copy") && copy.length() > 0){
                        UploadLog.updateLocalLogFile(config.logServerUrl,copy);

                    }
                }
            }
            // The live file is emptied only after the copy and upload loop, so its lines survive
            // in the copy. Any exception before this point skips the truncation and is only
            // printed.
            clearInfoForFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void copyFileByChannel(File source, File dest) throws IOException {
        try (FileChannel sourceChannel = new FileInputStream(source).getChannel();
             FileChannel targetChannel = new FileOutputStream(dest).getChannel()) {

            // transferTo may move fewer bytes than requested, so the loop advances the position
            // and repeats until count reaches 0. E.g. for 10 bytes with 6 moved first, the
            // position becomes 6 and count becomes 4.
            for (long count = sourceChannel.size(); count > 0; ) {
                long transferred = sourceChannel.transferTo(sourceChannel.position(), count,
                        targetChannel);
                sourceChannel.position(sourceChannel.position() + transferred);
                count -= transferred;
            }
        }
    }

    /**
     * 清空文件内容
     */
    static void clearInfoForFile(File file) {
        FileWriter fileWriter = null;
        try {
            if(!file.exists()){
                file.createNewFile();
            }
            // Opening a FileWriter without append truncates the file to zero length, which is what
            // empties it. The empty write and the flush add nothing.
            fileWriter = new FileWriter(file);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
