/*
 * Keeps attribute pairs and elements as read-only copies, so later changes to the caller's lists
 * don't show here; equality and hash go by both lists' contents, and withoutKeys builds a new
 * value from them.
 */
package unnamed

/**
 * Attribute pairs and elements, each kept as its own copied list.
 */
internal class BiKeptValue(
    attributes: List<Pair<String, String?>> = emptyList(),
    elements: List<KeptElement> = emptyList(),
) : ListPair2 {
    override val primary: List<Pair<String, String?>> = attributes.toList()
    override val secondary: List<KeptElement> = elements.toList()

    /**
     * Every pair whose name is in keys is dropped, repeated names included; an empty set gives an
     * equal copy.
     */
    fun withoutKeys(keys: Set<String>): BiKeptValue = BiKeptValue(
        attributes = primary.filter { (name, _) -> name !in keys },
        elements = secondary,
    )

    override fun equals(other: Any?): Boolean = other is BiKeptValue &&
        primary == other.primary &&
        secondary == other.secondary

    override fun hashCode(): Int = 31 * primary.hashCode() + secondary.hashCode()

    override fun toString(): String = "BiKeptValue(attributes=$primary, elements=${secondary.map { it.describe() }})"
}
