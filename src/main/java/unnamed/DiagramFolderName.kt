package unnamed

/**
 * Trims a diagram folder's name; a blank name is rejected.
 */
fun String.normalizeName(): String {
    // "  Sales " becomes "Sales"; a name of only spaces trims to empty.
    val name = trim()
    if (name.isEmpty()) throw newToolError("A diagram folder's name cannot be blank.")
    return name
}
