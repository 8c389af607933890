package unnamed

/** What went wrong, in words an administrator can act on: the problem, its details and a fix. */
data class ConnectivityDiagnosis(
    val problem: String,
    val details: List<String> = emptyList(),
    val fix: String? = null,
)
