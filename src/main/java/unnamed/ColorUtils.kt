package unnamed

import javafx.scene.paint.Color
import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt

/**
 * Colors of the diagram: the theme's colors mixed with the colors the user gives to units, their
 * text forms, and a palette that numbers the colors met, so a color fits into a few bits.
 */
object ColorUtils {

    private val palette = mutableListOf<Color>()

    /** [base] turned a little toward [color]; [base] itself when there is no color. */
    @JvmStatic
    fun tint(base: Color?, color: Color?): Color? = if (base == null || color == null) base else base.interpolate(color, 0.3)

    /** [base] and [color] mixed half and half; [base] itself when there is no color. */
    @JvmStatic
    fun blend(base: Color?, color: Color?): Color? = if (base == null || color == null) base else base.interpolate(color, 0.5)

    /** "rrggbb", without the alpha channel. */
    @JvmStatic
    fun toHex(color: Color): String {
        fun channel(value: Double) = (value * 255).roundToInt()
        return "%02x%02x%02x".format(channel(color.red), channel(color.green), channel(color.blue))
    }

    /** "#rrggbb" as the model files keep it; null for no color. */
    @JvmStatic
    fun format(color: Color?): String? = color?.let { "#" + toHex(it) }

    /** Hue, saturation and brightness of an ARGB pixel, each 0 to 1, into [hsv]. */
    @JvmStatic
    fun rgbToHsv(argb: Int, hsv: FloatArray) {
        java.awt.Color.RGBtoHSB((argb shr 16) and 0xff, (argb shr 8) and 0xff, argb and 0xff, hsv)
    }

    /** The palette number of [color], 1 and up; 0 for no color. */
    @JvmStatic
    @Synchronized
    fun paletteIndex(color: Color?): Int {
        if (color == null) return 0
        val index = palette.indexOf(color)
        if (index >= 0) return index + 1
        palette.add(color)
        return palette.size
    }

    /** The color of palette number [index]; null for 0 or a number never given out. */
    @JvmStatic
    @Synchronized
    fun colorAt(index: Int): Color? = palette.getOrNull(index - 1)
}
