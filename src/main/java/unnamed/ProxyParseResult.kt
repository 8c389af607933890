package unnamed

/**
 * A parsed proxy URL together with the warnings raised while reading it.
 */
class ProxyParseResult(
    /** The parsed endpoint, without the bypass part, which comes from the bypass list. */
    val definition: ProxyDefinition,
    /** Empty when the URL was used exactly as written. */
    val warnings: List<String>,
)
