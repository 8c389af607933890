package unnamed

import java.util.concurrent.ConcurrentHashMap

/** A registry to provide a unique execution per key. */
internal class OnceRegistry {
    /**
     * A concurrent set makes addOnce atomic, so only one caller wins for a key.
     */
    private val keys: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Registers [key], returning `true` only when the key is added the first time. */
    fun addOnce(key: String): Boolean = keys.add(key)

    /**
     * Keys are never removed, so each key succeeds once for the life of the process.
     */
    companion object {
        /** A registry shared by all users. */
        val shared = OnceRegistry()
    }
}
