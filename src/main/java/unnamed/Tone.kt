package unnamed

/**
 * One palette tone: the tone's hue (for matching a logo's dominant color) and the
 * ARGB it is drawn with in the theme's own palette.
 */
data class Tone(val name: String, val argb: Int, val hue: Double)
