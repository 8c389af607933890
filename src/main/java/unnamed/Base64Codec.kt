/*
 * Converts strings to and from standard Base64 over their UTF-8 bytes, using '=' padding and no
 * line breaks. Encoding walks the bytes three at a time; encodeChunk packs each group into a
 * 24-bit value and splits it into four sextets that encodeSextet maps to characters. Decoding
 * counts the trailing '=' to size the output, then rebuilds a 24-bit value from each four
 * characters through decodeSextet and writes up to three bytes from it. Null input gives null, and
 * empty input gives an empty string.
 */
package unnamed

import java.nio.charset.StandardCharsets

public object Base64Codec {

    private const val BASE64_PADDING_CHAR = '='

    fun encode(value: String?): String? {
        if (value == null) { return null }
        if (value.isEmpty()) { return "" }
        return value.toByteArray(StandardCharsets.UTF_8).encodeBase64()
    }

    /**
     * Encodes a byte array as RFC 4648 Base64 without line breaks and whitespace.
     *
     * @receiver the bytes to encode
     * @return null when the bytes are null, otherwise the Base64 text
     */
    private fun ByteArray?.encodeBase64(): String? {
        if (this == null) return null

        val output = StringBuilder()
        for (index in indices step 3) {
            output.append(encodeChunk(this, index))
        }
        return output.toString()
    }

    fun decode(base64Value: String?): String? {
        if (base64Value == null) { return null }
        if (base64Value.isEmpty()) { return "" }

        var padding = 0
        var padIndex = base64Value.length - 1
        while (base64Value[padIndex] == BASE64_PADDING_CHAR) {
            padding++
            padIndex--
        }

        // Each character carries 6 bits, and each '=' removes one byte, so "TWE=" gives 4 * 6 / 8
        // - 1 = 2 bytes.
        val decoded = ByteArray(base64Value.length * 6 / 8 - padding)
        var outputIndex = 0
        for (index in base64Value.indices step 4) {
            val value = ((decodeSextet(base64Value[index]) shl 18)
                + (decodeSextet(base64Value[index + 1]) shl 12)
                + (decodeSextet(base64Value[index + 2]) shl 6)
                + decodeSextet(base64Value[index + 3]))

            for (offset in 0..2) {
                // The break skips the bytes that padding sextets would produce, which would
                // otherwise overrun the array.
                if (outputIndex + offset >= decoded.size) {
                    break
                }
                decoded[outputIndex + offset] = ((value shr (8 * (2 - offset))) and 0xFF).toByte()
            }
            outputIndex += 3
        }
        return decoded.toString(StandardCharsets.UTF_8)
    }

    private fun encodeChunk(bytes: ByteArray, index: Int): CharArray {
        var value = 0
        // This counts the bytes after index: with 5 bytes and index 3 it is 1, so two bytes are
        // read and only the last character becomes '='.
        val remaining = bytes.size - index - 1
        for (offset in 0..minOf(remaining, 2)) {
            val byte = bytes[index + offset]
            // The signed byte is widened to 0..255 first, so a negative byte cannot set bits above
            // its own 8.
            value += (if (byte < 0) byte + 256 else byte.toInt()) shl (8 * (2 - offset))
        }
        val result = CharArray(4)
        for (offset in 0..3) {
            // Shifting by 18, 12, 6 and 0 takes the 6-bit groups from the most significant down.
            result[offset] = encodeSextet((value ushr (6 * (3 - offset))) and 0x3F)
        }
        if (remaining < 1) {
            result[2] = BASE64_PADDING_CHAR
        }
        if (remaining < 2) {
            result[3] = BASE64_PADDING_CHAR
        }
        return result
    }

    private fun encodeSextet(value: Int): Char = when (value) {
        in 0..25 -> 'A' + value
        in 26..51 -> 'a' + (value - 26)
        in 52..61 -> '0' + (value - 52)
        62 -> '+'
        63 -> '/'
        else -> '?'
    }

    private fun decodeSextet(char: Char): Int = when (char) {
        in 'A'..'Z' -> char - 'A'
        in 'a'..'z' -> char - 'a' + 26
        in '0'..'9' -> char - '0' + 52
        '+' -> 62
        '/' -> 63
        // Padding decodes as 0 so that it adds no bits; the size check drops the bytes it would
        // fill.
        BASE64_PADDING_CHAR -> 0
        else -> -1
    }
}
