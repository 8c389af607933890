package unnamed

/** A theme's tone set, with its background and fallback stone. */
internal class TonePalette(
    val backgroundArgb: Int,
    val tones: List<Tone>,
    val stone: Tone
) {
    /**
     * The stone is searched last, so an override may name it as well as one of the hued tones.
     */
    fun findTone(name: String): Tone? = (tones + stone).firstOrNull { it.name == name }
}
