package com.velvolix.android.lunalunalite.b.c.impl;

import org.apache.http.HttpEntity;

import com.velvolix.android.lunalunalite.net.http.ResponseCallback;

/**
 * 将HTTP状态码转化为其他状态
 */
final class StatusResponseHandler implements ResponseCallback {
    @Override
    public final Object parseEntity(HttpEntity httpEntity, int statusCode) {

        // The body is ignored. Only 200 maps to 0, and upload returns -1 unchanged.
        return statusCode == 200 ? Integer.valueOf(0) : Integer.valueOf(-1);
    }
}
