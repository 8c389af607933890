/*
 * A ValueGroup carrying only warnings, which toString labels Unset.
 */
package unnamed

internal data class UnsetWarnings(
    override val warnings: List<String>
) : ValueGroup {
    override fun toString() = "Unset(warnings=$warnings)"
}
