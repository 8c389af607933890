package unnamed

/**
 * A control without an address: the window it is in, its role, and, when known, its text and an
 * ancestor.
 */
data class UnaddressedControl(
    val window: String,
    val role: String,
    val text: String?,
    val ancestor: String?,
) {
    /**
     * Empty, so extension functions can hang off the companion.
     */
    companion object
}
