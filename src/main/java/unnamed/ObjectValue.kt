/*
 * Wraps a map from string keys to ResponseMode values, prints entries comma-joined as key: value
 * pairs, and compares by map contents.
 */
package unnamed

class ObjectValue(val map: Map<String, ResponseMode>) : ChatMode {

    override fun toString(): String =
        map.entries.joinToString(",", prefix = "Object(", postfix = ")", transform = ::formatEntry)

    private fun formatEntry(entry: Map.Entry<String, ResponseMode>): CharSequence = entry.key + ": " + entry.value

    override fun hashCode(): Int = map.hashCode()

    /**
     * Equal only to another ObjectValue with an equal map, consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is ObjectValue -> false
            map != other.map -> false
            else -> true
        }
}
