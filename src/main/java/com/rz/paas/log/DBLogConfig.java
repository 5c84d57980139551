package com.rz.paas.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Settings of the statistics log; an empty filePath or fileName is filled in by
 * {@link StatisticsLog#init}.
 */
public class DBLogConfig {
    public String filePath;
    /** Name of the day's log file, yyyy_MM_dd. */
    public String fileName;
    /** Bytes the native writer keeps in memory before appending them to the file. */
    public int bufferSize = 4096;
    /** Milliseconds between two uploads. */
    public int uploadInterval = 60 * 1000;
    public String logServerUrl;

    private static String today() {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; the date is
        // taken in the default time zone.
        return new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(new Date());
    }

    /** True while fileName is today's. */
    public boolean isDay() {
        // False for a null fileName, so a missing name counts as another day.
        return today().equals(fileName);
    }

    public void reNewFileName() {
        fileName = today();
    }
}
