/*
 * Maps a failed connection attempt to a ConnectivityDiagnosis made of problem, details and fix
 * text. diagnose first flattens the throwable, its causes and its suppressed exceptions into one
 * list with no throwable repeated by identity. It then checks that list against a fixed order of
 * exception types and returns on the first type found anywhere in it. Helpers supply the wording
 * that depends on the proxy setting and on the server's certificate chain, which becomes numbered
 * detail lines. proxyAuthRequired is the only other public entry point and builds a 407 diagnosis
 * from the setting alone; the object has no fields, so calls share no state.
 */
package unnamed

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateNotYetValidException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Turns what a connection attempt threw into words an administrator can act on, using
 * the cause chain, the proxy setting in use and the certificate chain the server presented.
 */
object ConnectivityDiagnoser {

    /**
     * Precedence comes from the order of the checks, not from where a throwable sits in the chain.
     * For example, an SSLException whose cause is a CertificateExpiredException gets the expiry
     * diagnosis, because expiry is checked before the generic SSLException branch. An empty
     * serverChain means no certificate was seen.
     */
    fun diagnose(
        failure: Throwable,
        setting: ProxySetting,
        serverChain: List<Certificate>,
    ): ConnectivityDiagnosis {
        // Every branch below searches this whole flattened list, so a type matches even when it is
        // wrapped several causes deep.
        val chain = collectCauses(failure)

        // The proxy's method-negotiation failure is checked ahead of every other type. The
        // exception's target value is handed to noAcceptableMethod as whether credentials were
        // offered.
        chain.filterIsInstance<ProxyConnectException>().firstOrNull()?.let { return noAcceptableMethod(it.target) }
        // socksFailure dispatches on the concrete SocksFailure subtype to choose the wording.
        chain.filterIsInstance<SocksFailure>().firstOrNull()?.let { return socksFailure(it) }

        // A PAC script failure means no proxy was chosen, so it outranks the TLS and socket errors
        // that can follow from it.
        chain.filterIsInstance<PacScriptError>().firstOrNull()?.let {
            return ConnectivityDiagnosis(
                problem = "The proxy auto-configuration script could not be used, so no proxy could be chosen.",
                details = listOfNotNull(it.message),
                fix = "Check that the script's URL is reachable from this machine and that what it serves is a PAC script.",
            )
        }

        // SSLPeerUnverifiedException is a subclass of SSLException, so it must be checked before
        // the generic SSLException branch further down, or it would never be reached.
        chain.filterIsInstance<SSLPeerUnverifiedException>().firstOrNull()?.let {
            return ConnectivityDiagnosis(
                problem = "The server's TLS certificate is not valid for the host name that was connected to.",
                details = listOfNotNull(it.message) + certificateChainDetails(serverChain),
                fix = "Connect using a host name the certificate names, or have the certificate reissued for the name in use.",
            )
        }
        // Expiry before the generic certificate branch: a renewal is what has to happen,
        // and "trust" cannot fix either.
        chain.filterIsInstance<CertificateExpiredException>().firstOrNull()?.let {
            // The fix text tells the reader to compare the expiry date in the chain details with
            // the current time, which separates a lapsed certificate from a wrong clock.
            return ConnectivityDiagnosis(
                problem = "The server's TLS certificate has expired.",
                details = listOfNotNull(it.message) + certificateChainDetails(serverChain),
                fix = "Nothing needs trusting: the certificate above is past its validity. " +
                    "Have the server's certificate renewed. " +
                    "Where the date above is in the future, this machine's clock is what is wrong.",
            )
        }
        // CertificateNotYetValidException is also a CertificateException subclass, so it too must
        // come before the generic certificate branch.
        chain.filterIsInstance<CertificateNotYetValidException>().firstOrNull()?.let {
            return ConnectivityDiagnosis(
                problem = "The server's TLS certificate is not valid yet.",
                details = listOfNotNull(it.message) + certificateChainDetails(serverChain),
                fix = "Nothing needs trusting: the certificate above becomes valid later. " +
                    "This machine's clock being behind is the usual reason.",
            )
        }
        // This catches the remaining CertificateException types, the two date cases having already
        // returned above.
        chain.filterIsInstance<CertificateException>().firstOrNull()?.let {
            return ConnectivityDiagnosis(
                problem = "The server's TLS certificate was not trusted.",
                details = listOfNotNull(it.message) + certificateChainDetails(serverChain),
                fix = "Trust the certificate authority that issued it. Where there is no GUI, " +
                    "name that authority's certificate in SSL_CERT_FILE — or a directory of such " +
                    "files in SSL_CERT_DIR — and start DbSchema again; the certificate joins the " +
                    "trust already in place, so everything else keeps working. " +
                    "In the GUI the same certificate goes under Settings → Network → SSL " +
                    "Certificates → Trust Custom Certificates, which also takes effect on the " +
                    "next start. " +
                    "A TLS-inspecting corporate proxy is the usual reason a public site is " +
                    "suddenly untrusted: the certificate above is then the proxy's, and its " +
                    "issuer is what has to be trusted.",
            )
        }
        // Any other TLS failure: whether a certificate chain was seen decides the wording.
        chain.filterIsInstance<SSLException>().firstOrNull()?.let { return sslFailure(it, serverChain) }
        // This branch is reached only when no proxy, PAC or TLS type appears anywhere in the
        // chain.
        chain.filterIsInstance<UnknownHostException>().firstOrNull()?.let { return unknownHostFailure(it, setting) }
        // A timeout is checked before ConnectException, so a chain holding both is reported as a
        // timeout.
        chain.filterIsInstance<SocketTimeoutException>().firstOrNull()?.let {
            // describeProxy's phrase is spliced in mid-sentence. With DirectSetting this reads
            // "the server is reachable but did not answer in time…".
            return ConnectivityDiagnosis(
                problem = "The connection timed out.",
                details = listOfNotNull(it.message),
                fix = "${describeProxy(setting)} is reachable but did not answer in time, or a firewall is dropping the packets.",
            )
        }
        // ConnectException is the last specific type tried before the catch-all.
        chain.filterIsInstance<ConnectException>().firstOrNull()?.let {
            return ConnectivityDiagnosis(
                problem = "Nothing accepted the connection.",
                details = listOfNotNull(it.message),
                fix = "Check that ${describeProxy(setting)} is correct and listening.",
            )
        }
        // Whatever is left lists every throwable in the chain.
        return ConnectivityDiagnosis(
            problem = "The request failed.",
            details = chain.map { ClassNames.describe(it) },
        )
    }

    /** The failure, its causes and its suppressed exceptions, each once. */
    private fun collectCauses(failure: Throwable): List<Throwable> {
        // The list preserves insertion order: the failure first, then each cause before that
        // throwable's suppressed exceptions.
        val into = ArrayList<Throwable>()
        collectCauses(into, failure)
        return into
    }

    /** Duplicate-safe: a throwable already collected, by identity, is not visited again. */
    private fun collectCauses(into: ArrayList<Throwable>, throwable: Throwable) {
        // Identity (===) rather than equals is used, so distinct throwables that compare equal are
        // both kept. A cause or suppression cycle stops here instead of recursing forever.
        if (into.any { it === throwable }) return
        into.add(throwable)
        // The search is depth-first: if A has cause B and suppressed C, the result is [A, B, C],
        // with B's own causes listed before C.
        throwable.cause?.let { collectCauses(into, it) }
        // Suppressed exceptions are walked too, so a failure attached with addSuppressed still
        // takes part in type matching.
        throwable.suppressed.forEach { collectCauses(into, it) }
    }

    /**
     * Reached only for an SSLException whose cause chain held no certificate-specific type. The
     * presence of a chain decides whether the handshake failed before or after the certificate
     * stage.
     */
    private fun sslFailure(failure: SSLException, serverChain: List<Certificate>): ConnectivityDiagnosis {
        // Built once for both branches. With an empty chain this is the exception message plus the
        // single line saying no chain was presented.
        val details = listOfNotNull(failure.message) + certificateChainDetails(serverChain)
        // No certificate on the wire: the handshake failed before the server presented one.
        if (serverChain.isEmpty()) return ConnectivityDiagnosis(
            problem = "The TLS handshake failed before the server sent a certificate.",
            details = details,
            fix = "What answers on that port may not be speaking TLS at all — an \"https://\" URL " +
                "against a plaintext port fails exactly like this, and so does a server sharing no " +
                "TLS version or cipher with this Java. Check the scheme and the port, and try the " +
                "same URL with \"http://\" to see whether it is a plaintext service.",
        )
        // A non-empty chain with no certificate exception anywhere in the cause chain means
        // certificate checking raised nothing, which is what this wording relies on.
        return ConnectivityDiagnosis(
            problem = "The TLS connection failed after the server's certificate was accepted.",
            details = details,
            fix = "The certificate above was not the problem. " +
                "A proxy or a firewall closing the connection mid-handshake is the usual cause.",
        )
    }

    /** Diagnosis for a proxy that answered 407, worded by whether credentials are configured. */
    fun proxyAuthRequired(setting: ProxySetting) = ConnectivityDiagnosis(
        problem = "The proxy answered 407: it requires authentication.",
        details = listOf(
            if (hasCredentials(setting)) "Credentials are configured, so the proxy rejected the ones it was given."
            else "No proxy credentials are configured, so none were offered.",
        ),
        fix = if (hasCredentials(setting)) "Check the proxy user name and password."
        else "Configure a proxy user name and password.",
    )

    /**
     * The when has no else and is used as a value, so adding a SocksFailure subtype will not
     * compile until it gets a branch here.
     */
    private fun socksFailure(failure: SocksFailure) = when (failure) {
        is AuthRejected -> ConnectivityDiagnosis(
            problem = "The SOCKS proxy rejected the configured credentials (RFC 1929 status ${failure.status}).",
            fix = "Check the proxy user name and password.",
        )

        is AuthRequired -> ConnectivityDiagnosis(
            problem = "The SOCKS proxy asked for a user name and password, and none is configured.",
            fix = "Configure a proxy user name and password.",
        )

        is ConnectRejected -> ConnectivityDiagnosis(
            problem = "The SOCKS proxy did not open a tunnel to the target (RFC 1928 reply code ${failure.replyCode}).",
            details = listOfNotNull(failure.message),
            fix = "The proxy was reached and declined, so the target host and port, or the proxy's own access rules, are what to check.",
        )

        is NotSocks5Reply -> ConnectivityDiagnosis(
            problem = "What is listening on the proxy's port did not answer as a SOCKS5 proxy.",
            details = listOfNotNull(failure.message),
            fix = "Check the proxy host and port, and that it is a SOCKS proxy rather than an HTTP one.",
        )

        is UnofferedMethod -> ConnectivityDiagnosis(
            problem = "The SOCKS proxy selected an authentication method that was never offered (method ${failure.method}).",
            fix = "Only a proxy that does not follow RFC 1928 answers this way; report it to whoever runs it.",
        )

        is RequestTooLarge -> ConnectivityDiagnosis(
            problem = "The request cannot be expressed within SOCKS5's limits.",
            details = listOfNotNull(failure.message),
        )

        is AmbiguousAddress -> ConnectivityDiagnosis(
            problem = "The target address [${failure.target}] reads as an address but is not an unambiguous one.",
            details = listOfNotNull(failure.message),
            fix = "Write it as a plain IPv4 dotted quad or an IPv6 literal, " +
                "or as a host name carrying neither a colon nor a leading zero.",
        )
    }

    /** The proxy accepted none of the offered authentication methods ([ProxyConnectException]). */
    private fun noAcceptableMethod(credentialsOffered: Boolean) = ConnectivityDiagnosis(
        problem = "The SOCKS proxy accepted none of the authentication methods offered.",
        details = socksMethodNotes(credentialsOffered),
        fix = if (credentialsOffered)
            "The credentials in use were not even attempted, so this is the proxy's method list rather than the password. " +
                "Ask whoever runs the proxy which method it requires."
        else "Configure a proxy user name and password — a proxy that demands " +
            "them, and is offered none, answers exactly like this.",
    )

    /**
     * The list always has three notes; only the first depends on whether credentials were offered.
     */
    private fun socksMethodNotes(credentialsOffered: Boolean): List<String> = listOf(
        if (credentialsOffered)
            "A user name and password are configured, so both 'no authentication' and 'username/password' were offered."
        else "No credentials are configured, so 'no authentication' was offered alone.",
        "A proxy that speaks only SOCKS4 answers a SOCKS5 greeting exactly as a SOCKS5 proxy sharing no method does, " +
            "so SOCKS4 is a possible cause here and cannot be ruled in or out. SOCKS4 is not supported.",
        "An automatically detected or PAC-resolved proxy is reached through the JDK's own SOCKS client, which falls back to SOCKS4 " +
            "by itself — so a proxy that works when detected can fail when configured by hand.",
    )

    /**
     * The message from the UnknownHostException is kept as the first detail, and any SOCKS note
     * follows it.
     */
    private fun unknownHostFailure(failure: UnknownHostException, setting: ProxySetting) =
        ConnectivityDiagnosis(
            problem = "A host name could not be resolved.",
            details = listOfNotNull(failure.message).let {
                // Over a SOCKS proxy the name the JDK asked for is the proxy's, never the target's.
                if (setting is SocksProxySetting)
                    // Appended only for SocksProxySetting; every other setting keeps the exception
                    // message alone.
                    it + "A SOCKS proxy resolves the target name itself, so the name that failed is the proxy's own."
                else it
            },
            fix = "Check the name's spelling and the machine's DNS configuration.",
        )

    /**
     * The returned phrase is inserted into a sentence, which is why some variants end in a comma.
     * For example, DetectedProxySetting yields "Check that the server, or the detected proxy, is
     * correct and listening."
     */
    private fun describeProxy(setting: ProxySetting): String = when (setting) {
        is HttpProxySetting -> "the proxy [${setting.hostname}:${setting.port}]"
        is SocksProxySetting -> "the proxy [${setting.hostname}:${setting.port}]"
        // DirectSetting and DetectedProxySetting are matched by equality, not with is, so they are
        // singleton values. The when has no else, so a new ProxySetting variant needs a branch
        // here; hasCredentials, by contrast, falls back to false.
        DirectSetting -> "the server"
        // Detection may or may not have chosen a proxy, so both the server and a proxy are named.
        DetectedProxySetting -> "the server, or the detected proxy,"
        is PacProxySetting -> "the server, or the proxy the script chose,"
    }

    /** Whether the proxy setting carries a user name and password. */
    private fun hasCredentials(setting: ProxySetting): Boolean = when (setting) {
        is HttpProxySetting -> setting.authentication is PasswordAuth
        is SocksProxySetting -> setting.authentication is PasswordAuth
        else -> false
    }

    /**
     * Every certificate is cast to X509Certificate so its subject, issuer and notAfter can be
     * read.
     */
    private fun certificateChainDetails(chain: List<Certificate>): List<String> = when {
        // This line is the only output for an empty chain; a non-empty chain gets a header line
        // plus one line per certificate. For example, a two-certificate chain gives three lines
        // numbered from 1, each with its expiry printed as a UTC Instant.
        chain.isEmpty() -> listOf(
            "The server presented no certificate chain — the failure came before one was seen.",
        )

        else -> listOf("The server presented this chain:") + chain.mapIndexed { index, certificate ->
            val x509 = certificate as X509Certificate
            "  ${index + 1}. subject [${x509.subjectX500Principal.name}], " +
                "issuer [${x509.issuerX500Principal.name}], expires ${x509.notAfter.toInstant()}"
        }
    }
}
