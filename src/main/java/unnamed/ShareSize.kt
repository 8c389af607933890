package unnamed

/**
 * Relative size given as a weight.
 */
internal data class ShareSize(val weight: Double) : SourceSpec() {
    // Shown without a unit, which tells it apart from FixedSize's "px".
    override val label: String
        get() = LengthParser.formatNumber(weight)

    override fun toString(): String = "Share(weight=$weight)"
}
