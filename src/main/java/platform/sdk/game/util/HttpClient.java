/*
 * Performs blocking POSTs with HttpURLConnection, so calls belong off the main thread. The Context
 * overload sends a URL-encoded form and maps every IOException to null. The other overload writes
 * the body as UTF-8 and buffers the whole response in memory.
 */
package platform.sdk.game.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking form POSTs of the float ball.
 */
public class HttpClient {

    /** The answer's bytes, or null when the server could not be reached or read. */
    public static ByteArrayOutputStream post(Context context, String url, String formBody) {
        try {
            return post(url, formBody, "application/x-www-form-urlencoded");
        } catch (IOException e) {
            return null;
        }
    }

    /** The answer's bytes to a POST of body with that content type. */
    public static ByteArrayOutputStream post(String url, String body, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each limit is ten seconds, one to connect and one to read, and passing either ends the
        // call with an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // getInputStream throws for HTTP statuses of 400 and up, so an error page never comes back
        // as bytes.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, and the loop also stops on 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            // disconnect runs even when reading fails.
            connection.disconnect();
        }
        return bytes;
    }
}
