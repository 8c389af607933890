/*
 * Collects items each time a supplied version number changes, then hands out the ones that pass a
 * check once the version has stayed unchanged for the ttl. refreshFrom tracks the last version
 * seen and the time of that change, and takeExpired waits on that time.
 */
package unnamed

import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.util.Collections
import java.util.WeakHashMap

class VersionedCache<T : Any>(
    private val versionSupplier: () -> Long,
    private val clock: Clock,
    private val ttl: Duration
) {
    private var lastVersion = versionSupplier()
    private var lastChanged: Instant = clock.instant()
    /**
     * Weak keys let items collected elsewhere drop out of the set by themselves; an item added
     * twice is stored once.
     */
    private val items = Collections.newSetFromMap(WeakHashMap<T, Boolean>())

    /**
     * Accepts the current version without collecting anything, so refreshFrom fires only on a
     * later change.
     */
    fun syncVersion() { lastVersion = versionSupplier() }

    fun refreshFrom(source: () -> Collection<T>): Boolean {
        val currentVersion = versionSupplier()
        if (currentVersion == lastVersion) return false
        lastVersion = currentVersion
        lastChanged = clock.instant()
        // Adds to the items already held rather than replacing them.
        items.addAll(source())
        return true
    }

    // Items are only handed out once the ttl has passed since the last version change.
    fun takeExpired(isReferenced: (T) -> Boolean): List<T> {
        if (items.isEmpty()) return emptyList()
        // With a ttl of 5 s, a call 3 s after the last change returns nothing; a call at exactly 5
        // s goes ahead.
        if (Duration.between(lastChanged, clock.instant()) < ttl) return emptyList()
        // Items for which isReferenced is false stay in the set for a later call.
        val expired = items.filter(isReferenced)
        items.removeAll(expired.toSet())
        return expired
    }
}
