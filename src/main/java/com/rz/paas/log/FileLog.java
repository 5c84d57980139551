package com.rz.paas.log;

/**
 * Java side of the native log writer, which buffers text in memory and appends it to the log
 * file.
 */
public class FileLog {
    /** Handle of the native writer that nativeInit made; 0 while there is none. */
    protected long prt;

    /**
     * Native code binds these by name and signature; keep both unchanged.
     */
    protected native void nativeInit(String bufferPath, int bufferSize, String logPath,
            boolean compress);

    protected native void changeLogPathNative(String logPath);

    protected native void flushAsyncNative();

    private native void printFileNative(String text);

    /**
     * Hands the text to the native writer; dropped while there is no writer.
     */
    protected void printFile(String text) {
        // prt is written only by native code; Java only reads it.
        if (prt == 0) {
            return;
        }
        printFileNative(text);
    }
}
