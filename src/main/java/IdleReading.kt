/**
 * Wraps a list of pending entries; isEmpty is true exactly when that list is empty.
 */
data class IdleReading(val pending: List<Any?>) {
    fun isEmpty(): Boolean = pending.isEmpty()
}
