// Stand-in for the VolleyPlus library, which no registry serves here.
// The body, or a VolleyError for an I/O failure or a status outside 2xx, reaches a listener on the main thread.
package com.android.volley.request;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class StringRequest extends Request<String> {

    private final String url;
    private final Response.Listener<String> listener;
    private final Response.ErrorListener errorListener;

    public StringRequest(final int method, final String url, final Response.Listener<String> listener,
                         final Response.ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            final String response = new String(connection.getInputStream().readAllBytes(), "UTF-8");
            main.post(() -> listener.onResponse(response));
        } catch (final IOException e) {
            main.post(() -> errorListener.onErrorResponse(new VolleyError(e)));
        }
    }
}
