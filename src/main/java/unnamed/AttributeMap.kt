package unnamed

/**
 * A writable view over a retained element's attributes: taking a recognised attribute removes
 * it, so whatever is still [toPairList]ed afterwards is exactly what the structured model does
 * not understand and must keep.
 */
internal class AttributeMap(lm: KeptElement) {

    /**
     * Built from a map, so when a key repeats only its last value is kept and the earlier ones are
     * dropped.
     */
    private val attributes = lm.attributes.toMap().toMutableMap()

    fun takeString(key: String): String? = attributes.remove(key)

    /**
     * A value that is present but fails to parse stays in the map, so it is still retained
     * verbatim by toPairList.
     */
    fun <T> takeParsed(key: String, parse: (String) -> T?): T? {
        val raw = attributes[key] ?: return null
        val parsed = parse(raw) ?: return null
        attributes.remove(key)
        return parsed
    }

    fun takeInt(key: String): Int? = takeParsed(key) { it.toIntOrNull() }

    /**
     * Only the exact strings "true" and "false" in lower case parse; any other value stays
     * unclaimed.
     */
    fun takeBoolean(key: String): Boolean? = takeParsed(key) { it.toBooleanStrictOrNull() }

    fun toPairList(): List<Pair<String, String>> = attributes.toList()
}
