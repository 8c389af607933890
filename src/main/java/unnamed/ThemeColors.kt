package unnamed

import javafx.scene.paint.Color
import kotlin.math.max

object ThemeColors {
    /** Returns true if the color is dark (brightness < 0.5). */
    fun isDark(color: Color): Boolean = color.brightness < 0.5

    /**
     * Returns an accent color for a given base color. Preserves hue, raises
     * saturation to at least 55% (nearly grey colors stay grey), and picks
     * brightness by whether the base color is dark.
     */
    fun accentOf(color: Color): Color {
        // Dark bases get the brighter accent so it stands out against a dark background; light
        // bases get a dimmer one.
        val brightness = if (isDark(color)) 0.75 else 0.62
        return Color.hsb(color.hue, clampSaturation(color, max(color.saturation, 0.55)), brightness)
    }

    /**
     * Below 0.02 saturation the hue is meaningless, so the result is forced grey instead of
     * tinting it with an arbitrary hue.
     */
    private fun clampSaturation(color: Color, minSaturation: Double): Double =
        if (color.saturation < 0.02) 0.0 else minSaturation

    /**
     * Returns a variant of the color that is lighter for dark colors and
     * slightly darker for light ones, with saturation scaled into 0.28..0.6
     * (nearly grey colors stay grey).
     */
    fun adjustForContrast(color: Color): Color {
        val brightness = (if (isDark(color)) color.brightness + 0.22
        else color.brightness - 0.04).coerceIn(0.0, 1.0)
        // Tripling saturation before clamping: 0.05 becomes 0.28, 0.15 becomes 0.45, and anything
        // above 0.2 caps at 0.6.
        val saturation = (color.saturation * 3.0).coerceIn(0.28, 0.60)
        return Color.hsb(color.hue, clampSaturation(color, saturation), brightness)
    }
}
