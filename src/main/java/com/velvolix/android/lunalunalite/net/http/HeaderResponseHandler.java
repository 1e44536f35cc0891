/*
 * Fetches one named header from a response and is used as the handler for HEAD requests.
 * handleResponse accepts only status 200, throwing IllegalStateException with the actual code
 * otherwise, and returns the first header with the name stored at construction.
 */
package com.velvolix.android.lunalunalite.net.http;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;

final class HeaderResponseHandler implements ResponseHandler {

    /*
     * 指定したヘッダを取得するだけのハンドラ。
     */

    private final String headerName;

    HeaderResponseHandler(final String headerName) {
        super();
        this.headerName = headerName;
    }

    /**
     * HTTPレスポンスを処理する。 ステータスコードが200である時にのみ指定したヘッダを返す。
     */
    public final Object handleResponse(HttpResponse response) {
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            throw new IllegalStateException(String.format("\u30b9\u30c6\u30fc\u30bf\u30b9\u30b3\u30fc\u30c9\u304c200\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002\u5b9f\u969b\u306e\u30b9\u30c6\u30fc\u30bf\u30b9\u30b3\u30fc\u30c9\u306f%s\u3067\u3059\u3002", String.valueOf(response.getStatusLine().getStatusCode())));
        }
        // getFirstHeader gives null when the response has no header of that name, so callers of
        // head can receive null.
        return response.getFirstHeader(this.headerName);
    }

}
