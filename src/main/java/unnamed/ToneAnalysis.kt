package unnamed

/** Supporting class for LogoRecolorer. */
internal class ToneAnalysis(
    val dominant: Tone,
    val minLuma: Double,
    val maxLuma: Double
)
