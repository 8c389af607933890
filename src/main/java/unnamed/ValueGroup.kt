package unnamed

/**
 * Certificates read from the environment are either named or unset; both expose what was noticed while reading
 * them.
 */
sealed interface ValueGroup {
    val warnings: List<String>
}
