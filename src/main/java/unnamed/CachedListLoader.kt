package unnamed

/**
 * Returns a stored value, caching it against a snapshot of the source list.
 * While the list has not changed since the last snapshot, the stored value is served; once the list
 * differs, or while nothing is stored yet, the value is re-fetched and replaced.
 */
class CachedListLoader(
    private val store: StringSetting,
    private val fetchValue: () -> String,
    private val currentList: () -> List<Any?>,
    private val onFetched: () -> Unit,
) {

    private var cachedList: List<Any?>? = null


    /**
     * Marks the current list as seen, so a later resolveValue keeps the stored value until the
     * list changes again.
     */
    @Synchronized
    fun refreshSnapshot() {
        cachedList = currentList()
    }

    @Synchronized
    fun resolveValue(): String {
        val list = currentList()
        val stored = store.getValue()
        // With no snapshot yet, a change cannot be detected, so only a missing stored value forces
        // a fetch.
        val listChanged = cachedList != null && cachedList != list
        return if (stored == null || listChanged) {
            val fetched = fetchValue()
            store.setValue(fetched)
            cachedList = list
            // Runs only after the new value is stored and the snapshot updated, never on the
            // cached path.
            onFetched()
            fetched
        }
        else {
            cachedList = list
            stored
        }
    }
}
