/*
 * Blocking form POST over HttpURLConnection, plus post, which passes the same arguments to an
 * AsyncRequestThread. post reports back through ResponseCallback: onSuccess receives the body text
 * and onFailure receives nothing.
 */
package app.common;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    public interface ResponseCallback {
        void onSuccess(String response);

        void onFailure();
    }

    /**
     * Posts params as a UTF-8 form and returns the body. Any answer other than 200 throws.
     */
    public static String request(String url, Map params) throws IOException {
        // Keys and values go through String.valueOf, so a null becomes the text null, and then
        // through URLEncoder, so {packname: "a b"} becomes packname=a+b. An empty map sends an
        // empty body.
        StringBuilder form = new StringBuilder();
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
            form.append('=');
            form.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        byte[] body = form.toString().getBytes("UTF-8");

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The fixed length is the encoded byte count, not the character count, so multibyte
            // text gets a correct Content-Length.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();

            // Any code other than 200, including other 2xx codes, becomes an IOException before
            // the body is read.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            in.close();
            // Bytes are collected first and decoded once, so a UTF-8 character split across two
            // 4096-byte chunks is not garbled.
            return buf.toString("UTF-8");
        } finally {
            // Runs on every path, including the thrown non-200 case.
            conn.disconnect();
        }
    }

    // Errors reach only the callback, never a dialog.
    public static void post(String url, Map params, Activity activity, ResponseCallback callback) {
        new AsyncRequestThread(url, params, activity, callback).start();
    }
}
