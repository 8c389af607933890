package unnamed

import java.time.Clock
import java.time.Duration
import java.time.Instant

/**
 * A cache of at most [maxSize] entries, each kept for [timeout] after it is put: an older entry
 * reads as absent, and the least recently used entry makes room for a new one.
 */
class ExpiringMap(private val maxSize: Int, private val timeout: Duration, private val clock: Clock) {
    private class Entry(val value: Any?, val expires: Instant)

    private val entries = object : LinkedHashMap<Any, Entry>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Any, Entry>): Boolean = size > maxSize
    }

    @Synchronized
    operator fun get(key: Any): Any? {
        val entry = entries[key] ?: return null
        if (!clock.instant().isBefore(entry.expires)) {
            entries.remove(key)
            return null
        }
        return entry.value
    }

    @Synchronized
    operator fun set(key: Any, value: Any?) {
        entries[key] = Entry(value, clock.instant().plus(timeout))
    }

    @Synchronized
    fun clear() = entries.clear()
}
