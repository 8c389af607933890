package unnamed

import java.time.Instant
import java.util.EnumMap
import java.util.concurrent.CopyOnWriteArrayList

class InFlightToolCalls {

    private val lock = Any()
    private val calls: MutableList<LedgerEntry> = ArrayList()
    /**
     * Keeps a kind's latest start even after all its calls end, so latestChangeOf stays non-null
     * once a kind has begun.
     */
    private val latestInstantByCategory: MutableMap<CallerRole, Instant> = EnumMap(CallerRole::class.java)
    private val listeners: MutableList<() -> Unit> = CopyOnWriteArrayList()

    /**
     * Records that [toolName] of [kind] has begun at [startedAt], with an optional [detail], and tells the
     * listeners. The caller keeps the returned [LedgerEntry] to close this same call via [end].
     */

    fun begin(kind: CallerRole, toolName: String, detail: String?, startedAt: Instant): LedgerEntry {
        val entry =
            LedgerEntry(kind = kind, toolName = toolName, detail = detail, startedAt = startedAt)
        synchronized(lock) {
            calls.add(entry)
            // Keeps the maximum, so a call begun with an older instant never moves the latest
            // start backwards.
            latestInstantByCategory.merge(kind, startedAt) { a, b -> maxOf(a, b) }
        }
        // Listeners are told outside the lock, so a listener can call callsOf without deadlocking;
        // it may see later changes too.
        notifyListeners()
        return entry
    }

    /**
     * Closes the [entry] that [begin] returned — the one call's own record, not a matching pair. A
     * call minted in the same instant, including one that is still under way, is a different
     * object, so ending this one can never close it in its place.
     */
    fun end(entry: LedgerEntry) {
        synchronized(lock) {
            // Matches by identity rather than equality, so only this entry is removed; ending an
            // entry already removed changes nothing but still notifies.
            calls.removeIf { candidate -> candidate === entry }
        }
        notifyListeners()
    }

    /**
     * The calls of the [kind] that are currently under way, in the order they began.
     */

    fun callsOf(kind: CallerRole): List<LedgerEntry> {
        return synchronized(lock) {
            // Returns a copy taken under the lock, so callers can iterate it while calls begin and
            // end.
            calls.filter { it.kind == kind }
        }
    }

    /**
     * The latest start instant among the calls of [kind] ever begun, or null if none has begun.
     */

    fun latestChangeOf(kind: CallerRole): Instant? {
        return synchronized(lock) {
            latestInstantByCategory[kind]
        }
    }

    /**
     * Registers [listener] to be told whenever a call begins or ends. It runs on whichever thread
     * made the change.
     */
    fun addListener(listener: () -> Unit): Unit {

        listeners.add(listener)
    }

    /**
     * Stops telling [listener] of changes.
     */

    fun removeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    private fun notifyListeners() {

        // The copy-on-write list lets listeners be added or removed during notification without
        // breaking the loop.
        for (listener in listeners) {

            try {
                listener()
            } catch (e: Exception) {
                logger.error(e) { "a listener of the AI's tool calls in progress threw while it was told of a change" }
            }
        }
    }

    companion object {

        private val logger by lazy { ServiceLogger<InFlightToolCalls>() }
    }
}
