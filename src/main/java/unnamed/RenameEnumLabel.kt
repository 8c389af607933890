/*
 * Records that an existing enum label is renamed in place.
 */
package unnamed

internal data class RenameEnumLabel(val from: String, val to: String) : SyncDecision {
    override fun toString(): String = "Rename(from=$from, to=$to)"
}
