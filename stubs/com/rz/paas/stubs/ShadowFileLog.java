package com.rz.paas.stubs;

import com.rz.paas.log.FileLog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native log writer, which can't be had here: a Robolectric shadow of FileLog.
 * It keeps written text in memory up to bufferSize bytes and appends it to the log file when the
 * buffer is full, on flushAsyncNative, and before it switches to another file.
 */
@Implements(FileLog.class)
public class ShadowFileLog {
    private static long sNextHandle = 1;

    @RealObject
    private FileLog realLog;
    private final ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();
    private int mBufferSize;
    private String mLogPath;

    @Implementation
    protected synchronized void nativeInit(String bufferPath, int bufferSize, String logPath,
            boolean compress) {
        flushAsyncNative();
        mBufferSize = bufferSize;
        mLogPath = logPath;
        synchronized (ShadowFileLog.class) {
            ReflectionHelpers.setField(realLog, "prt", sNextHandle++);
        }
    }

    @Implementation
    protected synchronized void changeLogPathNative(String logPath) {
        flushAsyncNative();
        mLogPath = logPath;
    }

    @Implementation
    protected synchronized void flushAsyncNative() {
        if (mLogPath == null || mBuffer.size() == 0) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(mLogPath, true)) {
            mBuffer.writeTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mBuffer.reset();
    }

    @Implementation
    protected synchronized void printFileNative(String text) {
        mBuffer.writeBytes(text.getBytes(StandardCharsets.UTF_8));
        if (mBuffer.size() >= mBufferSize) {
            flushAsyncNative();
        }
    }
}
