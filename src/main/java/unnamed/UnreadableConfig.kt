/*
 * Lookup result for unreadable config text, carrying the reason.
 */
package unnamed

internal data class UnreadableConfig(val problem: String) : LookupResult {
    override fun toString(): String = "Unreadable(problem=$problem)"
}
