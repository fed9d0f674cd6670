/*
 * Serves files bundled on the classpath under "/assets" over HTTP through NanoHTTPD. serve answers
 * 403 when isWithinAssets rejects the request URI, 404 when no resource exists at "/assets" plus
 * that URI, and otherwise streams the resource labelled as an HLS playlist; an IOException leaves
 * serve returning null.
 */
package com.sdk.clhy.localserver;

import fi.iki.elonen.NanoHTTPD;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MyServer extends NanoHTTPD {


    public MyServer(int port) {
        super(port);
    }



    @Override
    public Response serve(IHTTPSession session) {

        InputStream inputStream = null;

        try {
            String url = session.getUri();
            if (!isWithinAssets(url)) {
                return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "Forbidden");
            }
            // Requested path is served from the bundled "/assets" resources
            inputStream = getClass().getResourceAsStream("/assets" + url);
            if (inputStream == null) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
            }

            System.out.println("url:" + url);
            // The declared length is whatever available() reports on the freshly opened stream.
            return newFixedLengthResponse(Response.Status.OK,"application/vnd.apple.mpegurl",inputStream,inputStream.available());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isWithinAssets(String url) {
        if (url == null || url.indexOf('\0') >= 0) {
            return false;
        }
        // Splitting on both slash and backslash catches ".." either way; "/a/../b" yields "", "a",
        // "..", "b" and is rejected.
        for (String segment : url.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }
}
