/*
 * Reads the whole response body as a String for QuestionApi, ignoring the status code; read errors
 * yield null instead of an exception.
 */
package com.velvolix.android.lunalunalite.net.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

final class QuestionResponseCallback implements ResponseCallback {

    QuestionResponseCallback() {
        super();
    }

    /** 読み取りに失敗した場合は null を返す */
    private static String readEntity(HttpEntity entity) {
        String response = null;
        try {
            // EntityUtils uses the entity's declared charset and falls back to ISO-8859-1 when
            // none is given.
            response = EntityUtils.toString(entity);
        } catch (ParseException e) {
        } catch (IOException e) {
        }
        return response;
    }

    @Override
    public final Object parseEntity(HttpEntity entity, int statusCode) {
       return readEntity(entity);
    }
}
