package unnamed

/**
 * Names a row by its zero-based position, so 0 is allowed. Two indices are equal only when they
 * hold the same number.
 */
data class RowIndex(val index: Int) : RowReference {
    init {
        // Negative indices are rejected at construction, so every RowIndex holds zero or more.
        require(index >= 0) { "row index must not be negative: $index" }
    }

    override fun describe(): String = "row index $index"

    override fun toString(): String = "Index(index=$index)"
}
