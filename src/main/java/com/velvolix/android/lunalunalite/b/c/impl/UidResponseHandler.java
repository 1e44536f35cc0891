/*
 * Pulls the user id out of the token verification reply for lookupUid. The body of a 200 reply is
 * read as text and passed to PeriodCloudClient.parseUid, and any other status or a read error
 * gives the empty string.
 */
package com.velvolix.android.lunalunalite.b.c.impl;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

import com.velvolix.android.lunalunalite.net.http.ResponseCallback;

/**
 * 将json数据转换为uid字符串
 */
final class UidResponseHandler implements ResponseCallback {
    /**
     * json数据转换为uid字符串
     * 
     * @param httpEntity
     *            HTTP报文体
     * @param statusCode
     *            HTTP状态码
     * @return uid
     */
    private String parseResponse(final HttpEntity httpEntity, final int statusCode) {

        String uid = "";

        if (statusCode == 200) {
            try {
                // Parse and I/O failures are dropped without logging, so uid stays the empty
                // string.
                String jsonParams = EntityUtils.toString(httpEntity);
                uid = PeriodCloudClient.parseUid(jsonParams);
            } catch (ParseException e) {
            } catch (IOException e) {
            }
        }

        return uid;
    }

    @Override
    public final Object parseEntity(HttpEntity httpEntity, int statusCode) {

        return parseResponse(httpEntity, statusCode);
    }
}
