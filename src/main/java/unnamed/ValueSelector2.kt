package unnamed

object ValueSelector2 {
    /** Returns [current] if [after] equals [before], otherwise [after]. */
    fun chooseValue(current: String?, before: String, after: String): String? {
        // revert if nothing changed
        return if (after == before) {
            // Keeping the current text stops an unchanged dialog from overwriting manual edits.
            current
        } else { // something changed, so select it
            after
        }
    }
}
