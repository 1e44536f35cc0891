/*
 * Supplies the https socket factory for HttpClientFactory as a lazily built singleton. The parent
 * SSLSocketFactory gets an empty, freshly loaded key store, while sockets actually come from this
 * class's own TLS SSLContext. Hostnames are checked with the browser-compatible verifier. Any
 * setup exception is turned into IOException, which makes HttpClientFactory fall back to a default
 * client.
 */
package com.velvolix.android.lunalunalite.net.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {

    private final SSLContext sslContext = SSLContext.getInstance("TLS");

    private static TlsSocketFactory instance = null;

    private TlsSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);
        // 端末標準のトラストマネージャでサーバー証明書を検証する
        sslContext.init(null, null, null);
    }

    /**
     * synchronized so that concurrent first calls build only one instance; a failed build leaves
     * instance null, so a later call tries again.
     */
    public static synchronized TlsSocketFactory getInstance() throws IOException {
        if (instance == null) {
            try {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);
                instance = new TlsSocketFactory(trustStore);
                instance.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            } catch (CertificateException e) {
                throw new IOException("Couldnt set up SSL properly");
            } catch (KeyStoreException e) {
                throw new IOException("Couldnt set up SSL properly");
            } catch (NoSuchAlgorithmException e) {
                throw new IOException("Couldnt set up SSL properly");
            } catch (KeyManagementException e) {
                throw new IOException("Couldnt set up SSL properly");
            } catch (UnrecoverableKeyException e) {
                throw new IOException("Couldnt set up SSL properly");
            }
        }
        return instance;
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Returns an unconnected socket from this class's TLS context rather than from the
        // parent's.
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; a host mismatch makes verify throw an
        // IOException, so the socket is never returned.
        final SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // 既存の接続上に作成したソケットもホスト名を検証する
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

}
