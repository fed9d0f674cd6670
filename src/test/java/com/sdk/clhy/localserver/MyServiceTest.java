/*
 * Checks the local HTTP server that MyService starts on port 8888: an asset path is served with
 * its exact bytes, an unknown one gets 404, and a path climbing out with ".." gets 403.
 */
package com.sdk.clhy.localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MyServiceTest {

    @Test
    public void servesAssetsAndRefusesPathsOutsideThem() throws Exception {
        MyService.startLocalServer();

        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8888/intro.m3u8").openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            assertEquals("#EXTM3U\n#EXT-X-ENDLIST\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        assertEquals(404, ((HttpURLConnection) new URL("http://localhost:8888/missing.m3u8").openConnection()).getResponseCode());

        try (Socket socket = new Socket("localhost", 8888)) {
            OutputStream out = socket.getOutputStream();
            // A raw socket sends the request line exactly as written, so the ".." segment reaches
            // the server; Connection: close asks it to end the stream, which readAllBytes waits
            // for.
            out.write("GET /../hosts HTTP/1.1\r\nHost: localhost\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            String answer = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(answer, answer.startsWith("HTTP/1.1 403"));
        }
    }
}
