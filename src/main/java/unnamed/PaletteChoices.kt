package unnamed

/** The committed choices from [logo-palette.properties]: vendor colors and forced tones. */
data class PaletteChoices(
    val vendorColored: Set<String>,
    val toneOverrides: Map<String, String>
) {
    /**
     * Printed with the label Choices rather than the class name.
     */
    override fun toString(): String = "Choices(vendorColored=$vendorColored, toneOverrides=$toneOverrides)"
}
