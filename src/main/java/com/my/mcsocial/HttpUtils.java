/*
 * Sends GET and DELETE requests over HttpURLConnection, and both go through open. open sends the
 * request by reading the response code and throws an IOException for any status outside 2xx. get
 * buffers the whole body and decodes it as UTF-8, while delete keeps no body.
 */
package com.my.mcsocial;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls. A failed connection or an answer outside 2xx throws IOException.
 */
class HttpUtils {

    static String get(String url) throws IOException {
        HttpURLConnection connection = open(url, "GET");
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            // Decoding once after all reads keeps a multibyte character split across two 4096-byte
            // reads intact.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    static void delete(String url) throws IOException {
        open(url, "DELETE").disconnect();
    }

    private static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        int code = connection.getResponseCode();
        // Example: 200 and 204 pass; 301 and 404 disconnect and throw "HTTP 301" or "HTTP 404".
        if (code < 200 || code >= 300) {
            connection.disconnect();
            // The URL carries the access token, so only the status goes into the message.
            throw new IOException("HTTP " + code);
        }
        return connection;
    }
}
