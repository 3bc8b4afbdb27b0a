// Stand-in for the platform SDK (com.pengyouwan.sdk): only the members the shell calls.
// getPriceyUrl asks the platform server (the stand-in server) for the game's agreement page
// address and answers "" when it cannot be had.
package com.pengyouwan.sdk.open;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PYWPlatform {
    private static final String PLATFORM_HOST = "https://g1.gamehost.example";

    public static void getPriceyUrl(final Activity activity, final String gameKey, final OnPricyListener listener) {
        new Thread(() -> {
            String url = "";
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(PLATFORM_HOST + "/privacy/" + gameKey + ".txt").openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        in.transferTo(body);
                        url = body.toString("UTF-8").trim();
                    }
                }
            } catch (IOException e) {
                url = "";
            }
            final String answer = url;
            activity.runOnUiThread(() -> listener.onResponse(answer));
        }).start();
    }
}
