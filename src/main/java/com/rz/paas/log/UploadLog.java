package com.rz.paas.log;

import android.util.Log;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * Sends log files to the log server.
 */
public class UploadLog {
    private static final String TAG = "UploadLog";

    /**
     * POSTs the file's bytes to the url and deletes the file once the server took it (2xx); on any
     * failure the file stays for the next upload.
     */
    public static void updateLocalLogFile(String url, File file) {
        HttpURLConnection connection = null;
        try {
            // The whole file is read before connecting, so an unreadable file fails here and
            // nothing is sent.
            byte[] body = Files.readAllBytes(file.toPath());
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // getResponseCode blocks until the server answers. Any code outside 200 to 299 keeps
            // the file, just as an error does.
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                file.delete();
            } else {
                Log.e(TAG, "upload of " + file.getName() + " refused: " + code);
            }
        } catch (Exception e) {
            Log.e(TAG, "upload of " + file.getName() + " failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
