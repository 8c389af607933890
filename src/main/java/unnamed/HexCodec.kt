/*
 * Renders each byte as two hex digits in either case, with the optional separator only between
 * bytes, so [0x0A, 0xFF] with ":" gives "0a:ff".
 */
package unnamed

internal object HexCodec {
    private val lowerHexDigits = "0123456789abcdef".toCharArray()
    private val upperHexDigits = "0123456789ABCDEF".toCharArray()

    fun toHex(bytes: ByteArray, lowercase: Boolean = true, separator: String = ""): String {
        val hex = if (lowercase) lowerHexDigits else upperHexDigits

        return buildString(bytes.size * 2) {
            for (i in bytes.indices) {
                if (i > 0 && separator.isNotEmpty()) {
                    append(separator)
                }
                // Masking removes sign extension, so byte -1 becomes 255 and yields "ff".
                val v = bytes[i].toInt() and 0xFF
                append(hex[v ushr 4])
                append(hex[v and 0x0F])
            }
        }
    }
}
