package com.alravia.dbschema.data.model.data

import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicInteger

/**
 * A 12-byte document id as document databases use it: 4 bytes of seconds since the epoch (big-endian),
 * 5 random bytes fixed for this process, and a 3-byte counter. Its text form is 24 hex characters.
 *
 * The seconds are kept byte-swapped in [Companion.setTime]; ObjectIdTimeFixer refreshes them, and
 * when nothing has set them the clock is read.
 */
class ObjectId : Comparable<ObjectId>, Serializable {

    private val bytes: ByteArray

    /** A new id for the current second. */
    constructor() {
        val buffer = ByteBuffer.allocate(12)
        buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(currentIdentifier())
        buffer.order(ByteOrder.BIG_ENDIAN)
        buffer.put(processBytes)
        val count = counter.getAndIncrement() and 0xffffff
        buffer.put((count shr 16).toByte()).put((count shr 8).toByte()).put(count.toByte())
        bytes = buffer.array()
    }

    /** Parses the 24-character hex form. */
    constructor(hex: String) {
        require(hex.length == 24 && hex.all { Character.digit(it, 16) >= 0 }) { "invalid object id: $hex" }
        bytes = ByteArray(12) { ((Character.digit(hex[it * 2], 16) shl 4) + Character.digit(hex[it * 2 + 1], 16)).toByte() }
    }

    fun toByteArray(): ByteArray = bytes.copyOf()

    /** Seconds since the epoch at which the id was made. */
    val timestamp: Int get() = ByteBuffer.wrap(bytes, 0, 4).order(ByteOrder.BIG_ENDIAN).getInt()

    override fun toString(): String {
        val sb = StringBuilder(24)
        for (b in bytes) {
            val v = b.toInt() and 0xff
            sb.append(HEX[v shr 4]).append(HEX[v and 0x0f])
        }
        return sb.toString()
    }

    override fun equals(other: Any?): Boolean = other is ObjectId && bytes.contentEquals(other.bytes)

    override fun hashCode(): Int = bytes.contentHashCode()

    override fun compareTo(other: ObjectId): Int {
        for (i in 0 until 12) {
            val c = (bytes[i].toInt() and 0xff).compareTo(other.bytes[i].toInt() and 0xff)
            if (c != 0) return c
        }
        return 0
    }

    companion object {
        private const val serialVersionUID = 1L
        private const val HEX = "0123456789abcdef"
        private val processBytes = ByteArray(5).also { SecureRandom().nextBytes(it) }
        private val counter = AtomicInteger(SecureRandom().nextInt())

        @Volatile
        private var time = 0

        /** Stores the byte-swapped seconds that new ids take. */
        @JvmStatic
        fun setTime(swappedSeconds: Int) {
            time = swappedSeconds
        }

        /** The byte-swapped seconds new ids take: the stored value, or the clock when none is stored. */
        @JvmStatic
        fun currentIdentifier(): Int {
            val t = time
            return if (t != 0) t else swapEndian((System.currentTimeMillis() / 1000).toInt())
        }

        @JvmStatic
        fun swapEndian(i: Int): Int = Integer.reverseBytes(i)
    }
}
