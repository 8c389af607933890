package unnamed

class ByteArrayCache(
    private val capacity: Int = 4096,
) {
    private companion object
    private val lock = Any()

    // Access-ordered map that drops the least recently used host once capacity is exceeded.
    private val cache: LinkedHashMap<String, ByteArray> = object : LinkedHashMap<String, ByteArray>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ByteArray>): Boolean = size > capacity
    }
    private var nextId: Int = 0

    fun idFor(host: String): ByteArray = synchronized(lock) {
        cache.getOrPut(host, ::generateId)
    }

    // Builds an address in the 240.0.0.0/4 range from a wrapping 28-bit counter.
    private fun generateId(): ByteArray {
        val sequence = nextId and 0xFFFFFFF
        nextId++
        val id = 0xF0000000.toInt() or sequence
        return byteArrayOf(
            (id ushr 24).toByte(),
            (id ushr 16 and 0xFF).toByte(),
            (id ushr 8 and 0xFF).toByte(),
            (id and 0xFF).toByte(),
        )
    }
}
