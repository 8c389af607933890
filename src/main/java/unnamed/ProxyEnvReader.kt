package unnamed

/** Reads the conventional proxy variables of one environment snapshot. */
object ProxyEnvReader {

    /**
     * Reads the proxy variables found in the [environment] and decides which of them defines the proxy.
     *
     * When more than one variable holds a proxy, the first one is used and a warning is added if their values differ.
     */
    fun readConfig(environment: Map<String, String>): PartGroup {
        val warnings = mutableListOf<String>()
        // The order sets precedence: https_proxy wins over all_proxy, which wins over http_proxy.
        val winners = listOfNotNull( // known spellings in descending order
            EnvironmentVariableLookup.lookup(environment, "https_proxy", warnings),
            EnvironmentVariableLookup.lookup(environment, "all_proxy", warnings),
            EnvironmentVariableLookup.lookup(environment, "http_proxy", warnings),
        )
        // Looked up before the winner is known so its warnings are collected even when no proxy is
        // set.
        val noProxy = EnvironmentVariableLookup.lookup(environment, "no_proxy", warnings)

        val winner = winners.firstOrNull()
        if (winner == null) {
            if (noProxy != null) warnings.add(
                "[${noProxy.name}] is set, but no proxy variable is, so it applies to nothing. " +
                    "A proxy configured in the settings carries its own bypass list."
            )
            return UnsetProxySettings(warnings)
        }

        // Compares every proxy value, including blank ones, so an empty https_proxy next to a set
        // http_proxy still warns.
        checkMultipleProxies(winners, warnings)
        // A blank value still wins over the lower variables, so it cannot fall through to a later
        // spelling.
        if (winner.value.isBlank()) { // An empty proxy variable asks for a direct connection.
            if (noProxy != null) warnings.add(
                "[${noProxy.name}] is set, but [${winner.name}] is empty and so asks for a direct connection, " +
                    "which no host needs to be excepted from."
            )
            return NamedProxySettings(proxyConfig = DirectSetting, variableName = winner.name, warnings)
        }
        // Parser warnings are appended after the reader's own, so lookup and conflict warnings
        // come first.
        return ProxyUrlParser.parse(winner).run {
            warnings.addAll(this.warnings)
            NamedProxySettings(
                proxyConfig = definition.toProxyConfig(parseBypassList(noProxy, warnings)),
                variableName = winner.name,
                warnings
            )
        }
    }

    /** Warns when the proxy variables hold different values; the first of them is used. */
    private fun checkMultipleProxies(winners: List<EnvironmentVariable>, warnings: MutableList<String>) {
        val defined = winners.map { it.value.trim() }.distinct()
        // Values differing only in surrounding whitespace count as one, since they are trimmed
        // before comparison.
        if (defined.size < 2) return
        warnings.add(
            "The proxy environment variables hold different values: " +
                "${winners.joinToString { "[${it.name}]=[${UrlCredentialMasker.maskSecrets(it.value)}]" }}. " +
                "[${winners.first().name}] is used — Tablewright has one proxy, applied to every scheme."
        )
    }

    /** The entries that cannot be parsed are dropped with a warning and the rest is kept. */
    private fun parseBypassList(noProxy: EnvironmentVariable?, warnings: MutableList<String>): List<ProductScope> {
        if (noProxy == null) return emptyList()
        // A bad entry costs only itself; the valid entries still form the bypass list.
        return TokenSplitter.split(noProxy.value).mapNotNull { scope ->
            try {
                BypassRuleParser.parseRule(scope)
            } catch (e: BypassSyntaxException) {
                warnings.add("[${noProxy.name}]: ${e.message}. That entry is ignored; the rest of the list is kept.")
                null
            }
        }
    }
}
