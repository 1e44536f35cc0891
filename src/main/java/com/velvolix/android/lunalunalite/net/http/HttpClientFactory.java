/*
 * Builds a DefaultHttpClient meant for use from several threads. HTTP 1.1 protocol settings, both
 * timeouts, socket options and an optional User-Agent go into one BasicHttpParams. That params
 * object is shared by the client and by a ThreadSafeClientConnManager, which registers http on
 * port 80 and https on port 443 through TlsSocketFactory. If TlsSocketFactory.getInstance fails
 * with IOException, a plain default client is returned instead, without these timeouts, agent or
 * retry settings.
 */
package com.velvolix.android.lunalunalite.net.http;

import com.velvolix.android.lunalunalite.common.StringUtil;

import java.io.IOException;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public final class HttpClientFactory {

    /**
     * スレッドセーフなHTTPクライアントを作成する
     * SSLの準備に失敗した場合は既定のクライアントを返す
     */
    public static DefaultHttpClient create(final int connectionTimeout, final int socketConnectionTimeout, final String userAgent) {
        DefaultHttpClient client;
        try {
            // Both timeouts are taken in milliseconds, and the socket buffer below is 8192 bytes
            // (8 * 1024).
            final BasicHttpParams params = new BasicHttpParams();

            // ****************************************************
            // HTTPプロトコルに関するパラメータ
            // ****************************************************

            // プロトコルのバージョン
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            // 100 Continueステータスを使用しない
            HttpProtocolParams.setUseExpectContinue(params, false);
            // プロトコルのバージョン
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            // 文字コード
            HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);

            // ****************************************************
            // Socketに関するパラメータ
            // ****************************************************

            // 接続のタイムアウト時間
            HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
            // ソケットのタイムアウト時間
            HttpConnectionParams.setSoTimeout(params, socketConnectionTimeout);
            // TCPのNagleアルゴリズムを無効にする
            HttpConnectionParams.setTcpNoDelay(params, true);
            // ソケットバッファサイズ
            HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);

            // ****************************************************
            // クライアントに関するパラメータ
            // ****************************************************

            // UserAgent の設定
            if (!StringUtil.isBlank(userAgent)) {
                // For a null or blank agent, as judged by StringUtil.isBlank, no USER_AGENT
                // parameter is set at all.
                params.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
            }

            // スキームの設定
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // httpスキームの設定
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // httpsスキームの設定
            schemeRegistry.register(new Scheme("https", TlsSocketFactory.getInstance(), 443));

            // シングルスレッド動作専用ではないクライアントを作成
            ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
            // クライアントを作成
            client = new DefaultHttpClient(cm, params);
            // Retries a failed request up to 3 times, including requests whose body was already
            // sent (the true flag); HttpRequester.ensureClient later swaps this for a handler that
            // never retries.
            HttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(3, true);
            client.setHttpRequestRetryHandler(retryHandler);

        } catch (IOException e) {
            // Reached only when the https scheme cannot be built; the client returned here carries
            // none of the parameters set above.
            client = new DefaultHttpClient();
        }
        return client;
    }
}
