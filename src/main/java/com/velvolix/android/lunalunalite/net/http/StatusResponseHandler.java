/*
 * Checks the status code before any reading. Codes 200, 204, 400, 403, 408, 500 and 503 pass their
 * body to the ResponseCallback given at construction. Any other code throws IllegalStateException,
 * which HttpRequester.execute turns into DataException. The callback's result becomes the result
 * of execute.
 */
package com.velvolix.android.lunalunalite.net.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.apache.http.entity.ByteArrayEntity;

final class StatusResponseHandler implements ResponseHandler {

    /*
     * ステータスコードをチェックして、レスポンスを処理するリスナ。
     * 許可されたステータスコードの時にのみレスポンスを読み取る。
     * コンストラクタで渡されるResponseCallbackを用いてレスポンスを読み取る。
     */

    private final ResponseCallback callback;

    StatusResponseHandler(final ResponseCallback callback) {
        super();
        this.callback = callback;
    }

    /**
     * HTTPレスポンスを処理する。 許可されたステータスコードである時にのみ{@link ResponseCallback}を用いてレスポンス内容を読み取る。
     */
    public final Object handleResponse(HttpResponse response) throws IOException {
        // The listed error codes are accepted, so their bodies reach the callback together with
        // the code; 404 or 401, for example, throws instead.
        switch (response.getStatusLine().getStatusCode()) {
            case HttpStatus.SC_OK:
            case HttpStatus.SC_NO_CONTENT:
            case HttpStatus.SC_BAD_REQUEST:
            case HttpStatus.SC_FORBIDDEN:
            case HttpStatus.SC_REQUEST_TIMEOUT:
            case HttpStatus.SC_INTERNAL_SERVER_ERROR:
            case HttpStatus.SC_SERVICE_UNAVAILABLE:
                break;
            default:
                throw new IllegalStateException(String.format("\u30b9\u30c6\u30fc\u30bf\u30b9\u30b3\u30fc\u30c9\u304c200\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002\u5b9f\u969b\u306e\u30b9\u30c6\u30fc\u30bf\u30b9\u30b3\u30fc\u30c9\u306f%s\u3067\u3059\u3002", String.valueOf(response.getStatusLine().getStatusCode())));
        }

        // A 204 answer has no entity; an empty one stands in, so the callback reads an empty body.
        final HttpEntity entity = response.getEntity() != null ? response.getEntity() : new ByteArrayEntity(new byte[0]);

        // After the callback returns, consumeContent drains whatever part of the body it left
        // unread; if the callback throws, that step is skipped.
        final Object result = callback.parseEntity(entity, response.getStatusLine().getStatusCode());

        // レスポンスの残りを処理しておく。
        entity.consumeContent();

        return result;
    }

}
