package unnamed

/**
 * Sealed: a row is named either by index ([RowIndex]) or by path ([RowPath]).
 */
sealed interface RowReference {
    fun describe(): String
}
