package unnamed

/**
 * A reasoning level written in the vendor's own vocabulary, passed through unchanged.
 */
data class Level(
    val vendorValue: String,
) : ReasoningLevel {
    init {
        // Blank input is rejected because describe() returns the value unchanged.
        require(vendorValue.isNotBlank()) {
            "a reasoning level needs the vendor's word for it, such as \"high\""
        }
    }

    override fun describe(): String = vendorValue
}
