package unnamed

import java.security.MessageDigest

/**
 * Maps tool-call ids to nine alphanumeric characters: ids already in that
 * shape are kept, others become the first nine hex digits of their SHA-256 digest.
 */
internal object ToolCallIds {
    private val shortIdPattern = Regex("[a-zA-Z0-9]{9}")

    @OptIn(ExperimentalStdlibApi::class)
    fun shortId(value: String): String = when {
        // Ids of exactly nine ASCII letters or digits pass through; any other length or character
        // is hashed.
        value.matches(shortIdPattern) -> value
        else -> MessageDigest.getInstance("SHA-256")
            .digest(value.toByteArray())
            .toHexString()
            .take(9)
    }
}
