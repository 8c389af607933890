package unnamed

/**
 * Either a named certificate set or unset warnings; both expose what was noticed while reading them.
 */
sealed interface ValueGroup {
    val warnings: List<String>
}
