/*
 * Contract through which StatusResponseHandler passes each accepted response body, with its status
 * code, to caller code.
 */
package com.velvolix.android.lunalunalite.net.http;

import org.apache.http.HttpEntity;

public interface ResponseCallback {

    /**
     * レスポンスボディを処理して、各種バリデーションとオブジェクトの生成を行う。
     * 処理がオブジェクトの生成ではなく単純なレスポンスボディの読み取りのみである場合は、nullを返しても良い。
     */

    Object parseEntity(HttpEntity entity, int statusCode);

}
