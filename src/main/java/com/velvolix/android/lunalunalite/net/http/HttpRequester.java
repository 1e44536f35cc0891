/*
 * Sends GET, form POST and JSON POST requests, and HEAD requests for a single header, through an
 * Apache DefaultHttpClient. The client is null until ensureClient builds it via HttpClientFactory,
 * so ensureClient must run before execute or head, and shutdown closes its connection manager when
 * the caller is done. execute turns the parameter and header maps into a URL query, a form body or
 * a JSON body. It then hands the response to StatusResponseHandler, which passes the body to the
 * caller's ResponseCallback; head uses HeaderResponseHandler instead. Rejected status codes and
 * I/O failures surface as DataException.
 */
package com.velvolix.android.lunalunalite.net.http;

import com.velvolix.android.lunalunalite.common.DebugFlags;
import com.velvolix.android.lunalunalite.common.http.exception.DataException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpRequester {
    /**
     * Created lazily by ensureClient and reused by every later execute or head call.
     */
    private DefaultHttpClient client = null;
    /**
     * The constructor always overwrites these 10000 defaults with its arguments.
     */
    private int connectTimeout = 10000;
    private int socketTimeout = 10000;
    private String userAgent = null;

    /**
     * userAgent is kept as the User-Agent value passed to HttpClientFactory.create.
     */
    public HttpRequester(int connectionTimeout, int socketConnectionTimeout, String userAgent) {
        connectTimeout = connectionTimeout;
        socketTimeout = socketConnectionTimeout;
        this.userAgent = userAgent;
    }

    /** HTTP パラメータに変換 */
    private static List toNameValuePairs(Map params) {
        // Each entry becomes one pair, with the key cast to String and the value turned into text
        // by String.valueOf, so a null value becomes "null"; map iteration order decides pair
        // order, and a null or empty map gives an empty list.
        final List paramList = new ArrayList();
        if (params == null || params.isEmpty()) {
            return paramList;
        }
        for (final Object element : params.entrySet()) {
            final Map.Entry entry = (Map.Entry) element;
            paramList.add(new BasicNameValuePair((String) entry.getKey(), String.valueOf(entry.getValue())));
        }
        return paramList;
    }

    /**
     * Builds a form-encoded POST, adding headers first and then the body. A null parameter map
     * gives an empty UTF-8 string body, while an empty non-null map goes through
     * UrlEncodedFormEntity and gives an empty form body. Header keys and values must be Strings,
     * or the casts throw ClassCastException.
     */
    private static HttpUriRequest buildPostRequest(String url, final Map parameters, final Map headers) throws DataException {
        DebugFlags.refresh();
        final HttpPost request = new HttpPost(url);
        if (headers != null) {
            for (final Object element : headers.entrySet()) {
                Map.Entry entry = (Map.Entry) element;
                request.addHeader((String) entry.getKey(), (String) entry.getValue());
            }
        }
        if (parameters == null) {
            try {
                request.setEntity(new StringEntity("", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return request;
        }

        final List paramList = toNameValuePairs(parameters);
        try {
            request.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
        } catch (final UnsupportedEncodingException e) {
            throw new DataException("\u6587\u5b57\u306e\u30a8\u30f3\u30b3\u30fc\u30c7\u30a3\u30f3\u30b0(UTF-8)\u304c\u30b5\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002", e);
        }

        return request;
    }

    /**
     * JSON形式のPOSTリクエストの作成
     */
    private static HttpUriRequest buildJsonPostRequest(String url, final Map parameters, final Map headers) throws DataException {
        DebugFlags.refresh();
        final HttpPost request = new HttpPost(url);
        // Content-Type is added before the caller's headers, and addHeader appends, so a
        // caller-supplied Content-Type becomes a second header rather than a replacement.
        request.addHeader("Content-Type", "application/json");
        if (headers != null) {
            for (final Object element : headers.entrySet()) {
                Map.Entry entry = (Map.Entry) element;
                request.addHeader((String) entry.getKey(), (String) entry.getValue());
            }
        }
        // A null or empty map serialises to "{}", so the JSON body is never empty.
        final JSONObject params = toJsonObject(parameters);
        DebugFlags.refresh();

        try {
            request.setEntity(new StringEntity(params.toString(), "UTF-8"));
        } catch (final UnsupportedEncodingException e) {
            throw new DataException("\u6587\u5b57\u306e\u30a8\u30f3\u30b3\u30fc\u30c7\u30a3\u30f3\u30b0(UTF-8)\u304c\u30b5\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002", e);
        }

        return request;
    }

    /** JSONObjectに変換 */
    private static JSONObject toJsonObject(Map params) throws DataException {
        final JSONObject json = new JSONObject();
        if (params == null || params.isEmpty()) {
            return json;
        }
        try {
            for (final Object element : params.entrySet()) {
                Map.Entry entry = (Map.Entry) element;
                // Values go in as they are, so numbers stay JSON numbers: {Id=5, DetailId=2}
                // becomes {"Id":5,"DetailId":2}, with key order set by JSONObject. A JSONException
                // from put, such as one for a NaN double, becomes DataException.
                json.put((String) entry.getKey(), entry.getValue());
            }
            return json;
        } catch (JSONException e) {
            throw new DataException("\u30ea\u30af\u30a8\u30b9\u30c8\u30d1\u30e9\u30e1\u30fc\u30bf\u306e\u89e3\u6790\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002\u30c7\u30fc\u30bf\u306e\u69cb\u6210\u304c\u6b63\u3057\u304f\u306a\u3044\u53ef\u80fd\u6027\u304c\u3042\u308a\u307e\u3059\u3002", e);
        }

    }

    /**
     * HTTP リクエストを送信し、レスポンスを取得する。
     * 
     * @param method HTTP メソッド（GET、POST、POST_JSON）
     * @param url リクエスト先のURL
     * @param parameters リクエストパラメータ
     * @param headers リクエストヘッダ
     * @param callback レスポンスボディを処理するオブジェクト
     * @throws DataException リクエストの作成または送信に失敗した場合
     */
    public final Object execute(String method, String url, Map parameters, Map headers, ResponseCallback callback) throws DataException {
        final HttpUriRequest request;

        // Method names match ignoring case; any name other than GET, POST or POST_JSON is rejected
        // with DataException before anything is sent.
        if ("GET".equalsIgnoreCase(method)) {
            if (parameters != null && !parameters.isEmpty()) {
                final List paramList = toNameValuePairs(parameters);
                // Example: {Id=5} appends "?Id=5", or "&Id=5" to a url that already has a query.
                url += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(paramList, "UTF-8");
            }

            final HttpGet get = new HttpGet(url);
            if (headers != null) {
                for (final Object element : headers.entrySet()) {
                    Map.Entry entry = (Map.Entry) element;
                    get.addHeader((String) entry.getKey(), (String) entry.getValue());
                }
            }

            request = get;
            DebugFlags.refresh();
        } else if ("POST".equalsIgnoreCase(method)) {
            request = buildPostRequest(url, parameters, headers);
        } else if ("POST_JSON".equalsIgnoreCase(method)) {
            request = buildJsonPostRequest(url, parameters, headers);
        } else {
            throw new DataException(String.format("HTTP\u30e1\u30bd\u30c3\u30c9(%s)\u304c\u30b5\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002", method));
        }
        try {
            // client must already exist through ensureClient; StatusResponseHandler throws
            // IllegalStateException for codes it does not accept, and that is caught below along
            // with transport errors.
            return client.execute(request, new StatusResponseHandler(callback));
        } catch (IllegalStateException e) {
            throw new DataException("HTTP\u306e\u30ea\u30af\u30a8\u30b9\u30c8\u9001\u4fe1\u6642\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002", e);
        } catch (ClientProtocolException e) {
            throw new DataException("HTTP\u306e\u30ea\u30af\u30a8\u30b9\u30c8\u9001\u4fe1\u6642\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002", e);
        } catch (IOException e) {
            throw new DataException("HTTP\u306e\u30ea\u30af\u30a8\u30b9\u30c8\u9001\u4fe1\u6642\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002", e);
        } finally {
            // abort runs on every outcome; on success the handler has already read and consumed
            // the body, so the returned result is unaffected.
            request.abort();
        }

    }

    /**
     * Sends a HEAD request and returns the first header named headerName, or null when it is
     * absent. A non-200 status arrives as IllegalStateException from HeaderResponseHandler and is
     * rethrown as DataException. Like execute, this needs ensureClient to have run first.
     */
    public final Header head(String url, String headerName) throws DataException {
        // HTTP HEADリクエストを作成する。
        final HttpUriRequest request = new HttpHead(url);
        try {
            return (Header) client.execute(request, new HeaderResponseHandler(headerName));
        } catch (IllegalStateException e) {
            throw new DataException("HTTP\u306e\u30ea\u30af\u30a8\u30b9\u30c8\u9001\u4fe1\u6642\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002", e);
        } catch (ClientProtocolException e) {
            throw new DataException("HTTP\u306e\u30ea\u30af\u30a8\u30b9\u30c8\u9001\u4fe1\u6642\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002", e);
        } catch (IOException e) {
            throw new DataException("HTTP\u306e\u30ea\u30af\u30a8\u30b9\u30c8\u9001\u4fe1\u6642\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002", e);
        } finally {
            request.abort();
        }
    }

    /**
     * HTTPクライアントを準備します。リトライは行いません。
     */
    public final void ensureClient() {
        // Only the first call builds a client; shutdown does not reset the field, so a later call
        // keeps the shut-down client.
        if (client == null) {
            client = HttpClientFactory.create(connectTimeout, socketTimeout, userAgent);
            // Replaces the retry handler set in HttpClientFactory.create with one that never retries.
            client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
        }
    }

    /** シャットダウン処理 */
    public final void shutdown() {
        if (client != null) {
            // Does nothing when ensureClient was never called.
            client.getConnectionManager().shutdown();
        }
    }
}
