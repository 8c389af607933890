package unnamed

/** A mutable string assembled from concurrently arriving fragments, guarded by a lock. */
class TextBuffer {

    private val lock = Any()

    private val buffer = StringBuilder()

    /**
     * Returns the buffer itself so appends can be chained.
     */
    fun append(text: String) = synchronized(lock) { buffer.append(text) }.let { this }

    fun clear() = synchronized(lock) { buffer.setLength(0) }

    override fun toString(): String = synchronized(lock) { buffer.toString() }
}
