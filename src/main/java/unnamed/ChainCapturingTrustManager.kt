/*
 * Wraps another X509 trust manager, leaving every trust decision to it while recording the
 * certificate chain each server presents. Each of the three server-check overloads stores the
 * offered chain in lastChain before calling the delegate, so the chain is kept even when the
 * delegate throws. Client checks and accepted issuers pass straight through and touch no state.
 */
package unnamed

import java.net.Socket
import java.security.cert.X509Certificate
import javax.net.ssl.SSLEngine
import javax.net.ssl.X509ExtendedTrustManager

/**
 * Delegates all trust decisions to [delegate], but additionally captures the certificate chain
 * offered during each server-trust evaluation.
 * [lastChain] is the chain from the most recent `checkServerTrusted` call, whether or not that
 * check passed.
 */
class ChainCapturingTrustManager(
    private val delegate: X509ExtendedTrustManager,
) : X509ExtendedTrustManager() {

    /**
     * Volatile, so another thread reading after a handshake sees the latest list; each capture
     * replaces the reference rather than editing the list.
     */
    @Volatile
    var lastChain: List<X509Certificate> = emptyList()
        private set

    override fun checkClientTrusted(
        chain: Array<out X509Certificate>,
        string: String,
    ) {
        delegate.checkClientTrusted(chain, string);
    };

    override fun checkClientTrusted(
        chain: Array<out X509Certificate>,
        string: String,
        socket: Socket?,
    ) {
        delegate.checkClientTrusted(chain, string, socket);
    };

    override fun checkClientTrusted(
        chain: Array<out X509Certificate>,
        string: String,
        context: SSLEngine?,
    ) {
        delegate.checkClientTrusted(chain, string, context);
    };

    override fun checkServerTrusted(
        chain: Array<out X509Certificate>,
        string: String,
    ) {
        // Captured before delegating, so a chain the delegate rejects by throwing is still
        // recorded.
        captureChain(chain);
        delegate.checkServerTrusted(chain, string);
    };

    override fun checkServerTrusted(
        chain: Array<out X509Certificate>,
        string: String,
        socket: java.net.Socket?,
    ) {
        captureChain(chain);
        delegate.checkServerTrusted(chain, string, socket);
    };

    override fun checkServerTrusted(
        chain: Array<out X509Certificate>,
        string: String,
        context: SSLEngine?,
    ) {
        captureChain(chain);
        delegate.checkServerTrusted(chain, string, context);
    };

    override fun getAcceptedIssuers(): Array<X509Certificate> =
        delegate.getAcceptedIssuers()

    private fun captureChain(chain: Array<out X509Certificate>) {
        // toList builds a new list, so later writes to the caller's array don't change the stored
        // chain; an empty array stores an empty list.
        lastChain = chain.toList();
    };
};
