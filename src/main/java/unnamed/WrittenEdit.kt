/*
 * Holds the full edited config text; toString gives only its length.
 */
package unnamed

internal data class WrittenEdit(val text: String) : LookupOutcome {
    override fun toString(): String = "Written(${text.length} characters)"
}
