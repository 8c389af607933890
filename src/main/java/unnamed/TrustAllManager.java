/*
 * Certificate check that accepts every client and server chain. Each of the six check methods
 * returns without throwing, which the JSSE layer treats as acceptance, and getAcceptedIssuers
 * reports no issuers.
 */
package unnamed;

import java.net.Socket;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * This manager trusts all certificates in any chain it is given.
 */
public final class TrustAllManager extends X509ExtendedTrustManager {
    /**
     * One shared instance; the constructor is private.
     */
    public static final TrustAllManager INSTANCE = new TrustAllManager();

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) {
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array, not null, to mean no issuers.
        return new X509Certificate[0];
    }

    private TrustAllManager() {
    }
}
