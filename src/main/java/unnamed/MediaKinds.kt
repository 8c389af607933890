package unnamed

/** What kind of media a MIME type names, as the providers' converters decide what they can send. */
object MediaKinds {
    /** The MIME type without parameters, lower-cased: "Text/Plain; charset=UTF-8" gives "text/plain". */
    fun baseMimeType(mimeType: String): String = mimeType.substringBefore(';').trim().lowercase()

    /** The kind of [mimeType], or null where it is none the providers take. */
    fun kindOf(mimeType: String): MediaType? {
        val base = baseMimeType(mimeType)
        return when {
            base.startsWith("image/") -> MediaType.IMAGE
            base == "application/pdf" -> MediaType.PDF
            isTextual(base) -> MediaType.TEXT
            base.startsWith("audio/") -> MediaType.AUDIO
            base.startsWith("video/") -> MediaType.VIDEO
            else -> null
        }
    }

    /** Whether the bytes are text that can be folded into a message. */
    fun isTextual(mimeType: String): Boolean {
        val base = baseMimeType(mimeType)
        return base.startsWith("text/") || base in textualApplicationTypes || base.endsWith("+json") || base.endsWith("+xml")
    }

    /** Whether the type says nothing of the content, as a download without a known type does. */
    fun isGenericType(mimeType: String): Boolean = baseMimeType(mimeType) == "application/octet-stream"

    private val textualApplicationTypes = setOf(
        "application/json",
        "application/xml",
        "application/sql",
        "application/x-yaml",
        "application/yaml",
        "application/javascript",
        "application/x-sh",
    )
}
