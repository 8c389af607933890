package unnamed

/**
 * Attribute pairs and elements, each kept as its own copied list.
 */
class BiKeptValue(
    attributes: List<Pair<String, String?>> = emptyList(),
    elements: List<KeptElement> = emptyList(),
) : ListPair2 {
    /**
     * The lists are copied, so later changes to the caller's lists do not reach this value; the copies are
     * array lists, as the [attributes] and [elements] views of an element model take them.
     */
    private val primary: List<Pair<String, String?>> = attributes.toMutableList()
    private val secondary: List<KeptElement> = elements.toMutableList()

    override fun getPrimary(): List<Pair<String, String?>> = primary
    override fun getSecondary(): List<KeptElement> = secondary

    /**
     * Removing keys affects only attributes, and elements are kept unchanged.
     */
    fun withoutKeys(keys: Set<String>): BiKeptValue = BiKeptValue(
        attributes = primary.filter { (name, _) -> name !in keys },
        elements = secondary,
    )

    override fun equals(other: Any?): Boolean = other is BiKeptValue &&
        primary == other.primary &&
        secondary == other.secondary

    /**
     * This agrees with equals because it combines the same two lists.
     */
    override fun hashCode(): Int = 31 * primary.hashCode() + secondary.hashCode()

    override fun toString(): String = "BiKeptValue(attributes=$primary, elements=${secondary.map { it.name }})"
}

/** The attribute pairs of a kept element model, as the list that holds them. */
@Suppress("UNCHECKED_CAST")
val ListPair2.attributes: MutableList<Pair<String, String?>>
    get() = primary as MutableList<Pair<String, String?>>

/** The kept child elements of an element model, as the list that holds them. */
@Suppress("UNCHECKED_CAST")
val ListPair2.elements: MutableList<KeptElement>
    get() = secondary as MutableList<KeptElement>

/** A kept element model: its attribute pairs and its child elements. */
typealias ElementModel = ListPair2

/** The values kept for a chart channel that its own properties don't hold. */
typealias SeriesOptions = BiKeptValue
