/*
 * Carries the reason why an edit of the config text was refused.
 */
package unnamed

internal data class RefusedEdit(val problem: String) : LookupOutcome {
    override fun toString(): String = "Refused(problem=$problem)"
}
