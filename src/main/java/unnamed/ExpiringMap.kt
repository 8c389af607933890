package unnamed

import java.time.Clock
import java.time.Duration

/**
 * A cache of at most [maxSize] entries, each kept for [timeout] after it is put: an older entry
 * reads as absent, and the least recently used entry makes room for a new one.
 */
class ExpiringMap(private val maxSize: Int, private val timeout: Duration, private val clock: Clock) {
    private val entries = object : LinkedHashMap<Any, CacheEntry>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Any, CacheEntry>): Boolean = size > maxSize
    }

    @Synchronized
    operator fun get(key: Any): Any? {
        val entry = entries[key] ?: return null
        if (!clock.instant().isBefore(entry.timestamp.plus(timeout))) {
            entries.remove(key)
            return null
        }
        return entry.value
    }

    @Synchronized
    operator fun set(key: Any, value: Any?) {
        entries[key] = CacheEntry(value, clock.instant())
    }

    @Synchronized
    fun clear() = entries.clear()
}
