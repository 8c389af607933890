package unnamed

/**
 * Looks up an [EncodingChannel] by its key.
 */
object DataTypeLookup {

    /** The entry whose key matches, or `null` when none does. */
    fun findType(key: String?): EncodingChannel? = EncodingChannel.entries.firstOrNull { it.channel == key }
}
