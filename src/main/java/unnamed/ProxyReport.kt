/*
 * Turns the proxy and TLS trust settings into readable report lines. The proxy section comes
 * first, then the trust section. Each describe function maps one configuration type to fixed text
 * through an exhaustive when. Helpers add source notes, such as which environment variables
 * supplied a value, and one indented line per user certificate. Proxy passwords appear only as a
 * fixed mask.
 */
package unnamed

/** Builds the report lines describing the proxy and TLS trust configuration. */
object ProxyReport {

    fun describeProxyConfig(settings: EnvironmentResult, trust: CertificateTrust): List<String> =
        describeProxySettings(settings) + describeCertificateTrust(trust)

    fun describeProxySettings(settings: EnvironmentResult): List<String> {
        // The list starts with the proxy lines and is made mutable so that notes can be appended.
        // For example, an HTTP proxy gives three lines before any note.
        val lines = describeProxy(settings.proxySettings).toMutableList()
        val source = settings.destinations
        // A source line is added only when the setting came from environment variables; the
        // settings screen adds nothing.
        if (source is EnvironmentVariables) {
            lines += "Proxy source: ${describeEnvVars(source.variableNames)}"
        }
        // A non-null skipReason names an environment variable that the configured proxy overrides.
        val ignoredVariable = settings.skipReason
        if (ignoredVariable != null) {
            lines += "Proxy: the environment variable [$ignoredVariable] is ignored, because a proxy is configured in the settings"
        }
        return lines
    }

    fun describeCertificateTrust(source: CertificateTrust): List<String> {
        // A non-empty sources list takes precedence over trustSource and also reports where each
        // anchor came from.
        val lines =
            if (source.sources.isEmpty()) describeTrust(source.trustSource)
            else describeSourcedAnchors(source.sources)
        // Named certificate variables add one line after the trust lines; with none, the lines are
        // returned unchanged.
        if (source.certificateNames.isEmpty()) return lines
        return lines + ("TLS trust: the authorities named by ${describeEnvVars(source.certificateNames)} " +
                "add nothing here, every certificate being trusted already")
    }

    /**
     * HTTP and SOCKS proxies each produce three lines: the address, the authentication and the
     * no-proxy hosts. The other kinds produce a single line.
     */
    fun describeProxy(proxy: ProxySetting): List<String> = when (proxy) {
        DirectSetting ->
            listOf("Proxy: none, connecting directly")

        DetectedProxySetting ->
            listOf("Proxy: detected from the operating system and the JVM settings")

        is PacProxySetting ->
            listOf("Proxy: resolved for each request by the PAC script at [${proxy.proxyAutoConfigurationUrl}]")

        is HttpProxySetting ->
            listOf(
                "Proxy: HTTP, [${proxy.hostname}:${proxy.port}]",
                describeProxyAuth(proxy.authentication),
                describeNoProxy(proxy.noProxyForHosts),
            )

        is SocksProxySetting ->
            listOf(
                "Proxy: SOCKS5, [${proxy.hostname}:${proxy.port}], host names resolved by the proxy",
                describeProxyAuth(proxy.authentication),
                describeNoProxy(proxy.noProxyForHosts),
            )
    }

    /**
     * An empty custom anchor list gets its own warning line instead of an empty list.
     */
    fun describeTrust(source: ProxyFilter): List<String> = when (source) {
        AllFilter ->
            listOf("TLS trust: every server certificate is accepted — server authentication is disabled")

        is CustomAnchorSource ->
            if (source.sources.isEmpty()) listOf("TLS trust: nothing — every TLS connection will fail")
            else describeAnchors(source.sources)
    }

    private fun describeAnchors(sources: List<SettingsSource>): List<String> {
        // The first line joins every anchor, for example "TLS trust: the JVM trust store, 2
        // certificate(s) of your own". One indented line follows for each certificate.
        val diagnosis = mutableListOf("TLS trust: ${sources.joinToString(", ") { anchorText(it) }}")
        sources.forEach { diagnosis += describeCertificates(it) }
        return diagnosis
    }

    private fun describeSourcedAnchors(sources: List<VariableSource>): List<String> {
        val diagnosis =
            mutableListOf("TLS trust: ${sources.joinToString(", ") { anchorText(it.certificateSource) + describeSource(it.variablesDestination) }}")
        sources.forEach { diagnosis += describeCertificates(it.certificateSource) }
        return diagnosis
    }

    private fun describeSource(source: Destination): String = when (source) {
        SettingsScreen -> ""
        is EnvironmentVariables -> " from ${describeEnvVars(source.variableNames)}"
    }

    /**
     * For ["A","B"] this gives "the environment variables [A], [B]"; a single name uses the
     * singular form.
     */
    private fun describeEnvVars(names: List<String>): String =
        (if (names.size > 1) "the environment variables" else "the environment variable") + " " +
                names.joinToString(", ") { "[$it]" }

    /**
     * Only user certificate lists produce subject lines; the JVM and operating system stores add
     * none.
     */
    private fun describeCertificates(source: SettingsSource): List<String> =
        if (source is CertificateListAnchors) source.certificates.map { "  - ${it.subjectX500Principal.name}" }
        else emptyList()

    private fun anchorText(source: SettingsSource): String = when (source) {
        JvmSource -> "the JVM trust store"
        OsSource -> "the operating system trust store"
        is CertificateListAnchors -> "${source.certificates.size} certificate(s) of your own"
    }

    private fun describeProxyAuth(source: ProxyAuth) = when (source) {
        // The real password is never printed; the mask has the same length whatever the password
        // is.
        NoProxyAuth -> "Proxy authentication: none configured"
        is CredentialsProxyAuth -> "Proxy authentication: user [${source.username}], password [********]"
    }

    private fun describeNoProxy(hosts: List<ProductScope>) =
        if (hosts.isEmpty()) "No proxy for: nothing — every host goes through the proxy"
        else "No proxy for: ${hosts.joinToString(", ") { it.host }}"
}
