/*
 * Builds a SourceTreeClient bound to DetachedTarget, with an empty name lookup, the caller's
 * callback in two slots, null and a no-op action.
 */
package unnamed

class ChartDataFactory private constructor() {
    fun create(callback: (Any?) -> Unit): SourceTreeClient =
        SourceTreeClient(DetachedTarget,
                         { emptyNames(it) },
                         callback,
                         callback,
                         null,
                         ::noop)

    companion object {
        private fun emptyNames(s: String): List<Any> = emptyList()
        private fun noop() {}
    }
}
