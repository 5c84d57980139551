package com.rz.paas.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the log server that StatisticsLog uploads to: an HTTP server on 127.0.0.1 that
 * keeps each body it is sent and answers 200.
 */
public class LogServer {
    private final HttpServer mServer;
    private final List<String> mBodies = new ArrayList<>();

    /** Starts on the given port of 127.0.0.1; 0 takes a free one. */
    public LogServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                synchronized (mBodies) {
                    mBodies.add(body);
                }
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/log";
    }

    public List<String> bodies() {
        synchronized (mBodies) {
            return new ArrayList<>(mBodies);
        }
    }

    public void stop() {
        mServer.stop(0);
    }
}
