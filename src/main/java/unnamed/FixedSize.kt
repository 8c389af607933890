package unnamed

/**
 * Absolute size in pixels.
 */
internal data class FixedSize(val px: Double) : SourceSpec() {
    // Adds a "px" suffix, so a shared formatter output of 120 becomes "120px".
    override val label: String
        get() = LengthParser.formatNumber(px) + "px"

    override fun toString(): String = "Fixed(px=$px)"
}
