/*
 * Utilities for hex object id strings: checking them, converting values to ObjectId, reordering
 * bytes or hex pairs, and swapping an int's byte order. main prints the current identifier in hex,
 * then byte-swapped, then swapped back.
 */
package unnamed

import com.alravia.dbschema.data.model.data.ObjectId

import java.nio.ByteBuffer
import java.nio.ByteOrder

object ObjectIdHelper {
    fun isObjectIdString(s: String?): Boolean {
        if (s == null) return false
        // Needs at least 18 characters with no upper limit, and each one must be a hex digit of
        // either case.
        if (s.length < 18) return false
        var i = 0
        val l2 = s.length
        while (i < l2) {
            val ch = s.get(i)
            if (ch < '0' || ch > '9') {
                if (ch < 'a' || ch > 'f') {
                    if (ch < 'A' || ch > 'F') {
                        return false
                    }
                }
            }
            i++
        }
        return true
    }

    fun toObjectId(o: Any?): ObjectId? {
        if (o == null) return null
        if (o is ObjectId) return o
        // Other types and strings that fail the check yield null rather than throwing.
        if (o is String && isObjectIdString(o)) return ObjectId(o)
        return null
    }

    /**
     * Reverses in place by swapping ends toward the middle; with an odd length the centre byte
     * stays put.
     */
    fun reverseBytes(bs: ByteArray) {
        var i = 0
        val l2 = bs.size / 2
        while (i < l2) {
            val b = bs[i]
            bs[i] = bs[bs.size - (i + 1)]
            bs[bs.size - (i + 1)] = b
            ++i
        }
    }

    fun hexPairAt(s: String, i: Int): String {
        // Pair i covers characters 2i and 2i+1, so i=3 reads characters 6 and 7.
        return s.substring(i * 2, i * 2 + 2)
    }

    // Reverses the order of the first eight and of the following four hex byte pairs.
    fun reverseObjectIdHex(s: String?): String {
        if (!isObjectIdString(s)) {
            throw IllegalArgumentException("invalid object id: " + s)
        }
        // The result is always 24 characters: pairs p7..p0 followed by p11..p8, and characters
        // past the 24th are dropped.
        val builder = StringBuilder(24)
        for (i in 7 downTo 0) {
            builder.append(hexPairAt(s!!, i))
        }
        for (i in 11 downTo 8) {
            builder.append(hexPairAt(s!!, i))
        }
        return builder.toString()
    }

    fun swapEndian(i: Int): Int {
        // Writes the int little-endian and reads it back big-endian, so 0x12345678 becomes
        // 0x78563412; swapping twice restores it.
        val bbWrite = ByteBuffer.wrap(ByteArray(4))
        bbWrite.order(ByteOrder.LITTLE_ENDIAN)
        bbWrite.putInt(i)
        bbWrite.flip()
        bbWrite.order(ByteOrder.BIG_ENDIAN)
        return bbWrite.getInt()
    }

    @JvmStatic
    fun main(args: Array<String>) {
        val iInt = ObjectId.currentIdentifier()
        val sInt = Integer.toHexString(iInt)
        println(sInt)
        val iIntS = swapEndian(iInt)
        val sIntS = Integer.toHexString(iIntS)
        println(sIntS)
        val iIntSS = swapEndian(iIntS)
        val sIntSS = Integer.toHexString(iIntSS)
        println(sIntSS)
    }
}
