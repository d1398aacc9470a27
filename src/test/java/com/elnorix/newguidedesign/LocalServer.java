/*
 * Starts an HTTP server on the loopback address whose handler answers any method on the given
 * path, and on paths beneath it, with status 200 and the body encoded as UTF-8, then returns the
 * full URL for tests to fetch.
 */
package com.elnorix.newguidedesign;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A server on this machine that answers one path with one body, for the tests. */
final class LocalServer {

    static String serve(String path, String body) throws IOException {
        // Port 0 lets the system pick a free port, so tests never clash over a fixed one; the
        // chosen port is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // The declared length counts the encoded bytes, not the string's characters.
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
