/*
 * Reads an HTTP response body as text for download: only a status 200 reply gives its body, while
 * any other status, or a parse or I/O error (printed first), gives the empty string.
 */
package com.velvolix.android.lunalunalite.b.c.impl;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

import com.velvolix.android.lunalunalite.net.http.ResponseCallback;

/**
 * 将HTTP报文体转化为字符串
 */
final class BodyResponseHandler implements ResponseCallback {
    private static String readBody(HttpEntity httpEntity, int statusCode) {

        String jsonData = "";

        try {
            // A non-200 status and a read failure both give "", which download reports as -4
            // without telling them apart.
            jsonData = statusCode == 200 ? EntityUtils.toString(httpEntity) : "";
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return jsonData;
    }

    @Override
    public final Object parseEntity(HttpEntity httpEntity, int statusCode) {

        // Only delegates, and the Object returned is always a String, which download casts
        // directly.
        return readBody(httpEntity, statusCode);
    }
}
