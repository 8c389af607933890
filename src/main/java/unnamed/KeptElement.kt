package unnamed

/**
 * An XML element kept as read, with its attributes, text and children, so that parts of a file
 * this version does not model are written back unchanged.
 */
data class KeptElement(
    val name: String,
    val attributes: List<Pair<String, String>>,
    val text: String?,
    val children: List<KeptElement>,
) {
    /** The element name, as the dashboard reader calls it. */
    val tag: String get() = name

    fun attribute(attrName: String): String? = attributes.firstOrNull { it.first == attrName }?.second
}
