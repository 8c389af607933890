package unnamed

import javafx.scene.paint.Color
import kotlin.math.roundToInt

/**
 * Converts between the colors the model keeps and the hex the tools speak.
 */
internal object ColorHexCodec {
    /** Always #rrggbb; the alpha channel is dropped. */
    fun toHex(color: Color): String {
        // Scales a 0 to 1 channel to 0 to 255; for example 0.5 gives 128 after rounding.
        fun channel(value: Double) = (value * 255).roundToInt()
        return "#%02x%02x%02x".format(channel(color.red), channel(color.green), channel(color.blue))
    }

    fun parse(text: String): Color {
        // Only # followed by exactly six hex digits is accepted, so short forms and named colors
        // are refused before Color.web sees them.
        if (!hexPattern.matches(text)) {
            throw toolError("\"$text\" is not a color; write a color as #rrggbb, such as #3986c1.")
        }
        return Color.web(text)
    }

    private val hexPattern = Regex("^#[0-9a-fA-F]{6}$")
}
