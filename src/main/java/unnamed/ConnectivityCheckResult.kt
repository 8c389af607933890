package unnamed

/**
 * The result of probing a URL: the configuration report and a structured [Resolution] outcome.
 */
data class ConnectivityCheckResult(
    val settings: List<String>,
    val outcome: Resolution,
)
