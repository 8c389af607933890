package unnamed

/**
 * Proxy settings are either named or unset; both expose what was noticed while reading them.
 */
sealed interface PartGroup {
    val warnings: List<String>
}
