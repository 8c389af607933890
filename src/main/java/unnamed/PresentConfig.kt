package unnamed

internal data class PresentConfig(
    val url: String?,
    val token: String?,
) : LookupResult {
    // Leaves the token out.
    override fun toString(): String = "Present(url=$url)"
}
