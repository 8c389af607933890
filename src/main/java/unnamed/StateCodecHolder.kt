package unnamed

/**
 * The codec that the license state stores encode their value with.
 */
internal object StateCodecHolder {
    /**
     * Every store sharing this holder encodes with the same key bytes, so a copy written by one
     * decodes in another.
     */
    private val CODEC = EncodedText(
        "LICENSE_STATE_KEY_PLACEHOLDER".encodeToByteArray()
    )

    fun codec(): EncodedText = CODEC
}
