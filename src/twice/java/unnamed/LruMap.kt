package unnamed

import java.util.LinkedHashMap

// Access-order map drops the least recently used entry once it grows beyond its budget.
class LruMap(
    private val config: ExpiringMap,
) : LinkedHashMap<Any, CacheEntry>(16, 0.75f, true) {
    /**
     * Returning true after an insert evicts the eldest entry, so the map never holds more than
     * config.maxSize() entries.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Any, CacheEntry>): Boolean =
        size > config.maxSize()
}
