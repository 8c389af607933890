/*
 * Recolors a logo into one tone of the current theme's palette while keeping its shading and
 * transparency. recolor leaves logos named in the choices' vendor-colored set untouched. For other
 * logos, analyzePixels makes one pass that gathers a saturation-and-brightness weighted circular
 * mean hue plus the luminance range, and pickTone turns that into a forced or nearest-hue Tone. A
 * second pass then rewrites every pixel, keeping its alpha and mapping its relative luminance onto
 * a ramp that runs from a background-mixed shade through the tone to a white-mixed highlight. The
 * choices come from a properties resource read once while the object initializes.
 */
package unnamed

import java.util.Properties
import javafx.scene.image.Image
import javafx.scene.image.PixelReader
import javafx.scene.image.WritableImage
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import org.apache.logging.log4j.LogManager

/**
 * Recolors a database vendor logo into the theme's tones.
 * It uses the dominant color in the logo to pick a matching tone for the theme.
 */
object LogoRecolorer {

    private val logger = ServiceLogger(LogManager.getLogger(classNameOf(LogoRecolorer::class.java)))

    /**
     * Tones are matched to a logo by their hue field. Stone sits outside the tones list, so its
     * hue is never compared and it serves only as the fallback.
     */
    private val darkPalette = TonePalette(
        backgroundArgb = 0xFF1E1E1E.toInt(),
        tones = listOf(
            Tone("teal", 0xFF4FC3BD.toInt(), 178.0),
            Tone("blue", 0xFF7AA7E2.toInt(), 218.0),
            Tone("violet", 0xFFA794DD.toInt(), 266.0),
            Tone("green", 0xFF8FBF85.toInt(), 108.0),
            Tone("amber", 0xFFD9A55F.toInt(), 36.0),
            Tone("coral", 0xFFDD8F76.toInt(), 12.0)
        ),
        stone = Tone("stone", 0xFFA9B3BD.toInt(), 0.0)
    )

    /**
     * Uses the same tone names and hues as darkPalette, which matters because loadChoices
     * validates override names only against darkPalette.
     */
    private val lightPalette = TonePalette(
        backgroundArgb = 0xFFEBF2F2.toInt(),
        tones = listOf(
            Tone("teal", 0xFF148F89.toInt(), 178.0),
            Tone("blue", 0xFF35709F.toInt(), 218.0),
            Tone("violet", 0xFF6A55B0.toInt(), 266.0),
            Tone("green", 0xFF4C8A43.toInt(), 108.0),
            Tone("amber", 0xFF9C6A1C.toInt(), 36.0),
            Tone("coral", 0xFFB15738.toInt(), 12.0)
        ),
        stone = Tone("stone", 0xFF5C6772.toInt(), 0.0)
    )

    /**
     * Declared after both palettes and the logger because loadChoices reads darkPalette and logger
     * while this object initializes; placed above them, they would still be unset during that
     * call.
     */
    private val defaultChoices = loadChoices()

    /** Returns the source image unchanged for vendor-colored logos. */
    fun recolor(name: String, source: Image, isDark: Boolean, choices: PaletteChoices = defaultChoices): Image {
        // The name is lowercased before the lookup, matching the lowercased names loadChoices
        // stores.
        if (name.isVendorColored(choices)) return source

        // A null reader means the pixels can't be read, so the logo is shown as supplied.
        val reader = source.pixelReader ?: return source
        val width = source.width.toInt()
        val height = source.height.toInt()
        if (width <= 0 || height <= 0) return source

        val palette = isDark.paletteFor()
        val analysis = reader.analyzePixels(name, width, height, palette, choices)
        val dominant = analysis.dominant

        // The shadow end of the ramp is the tone pulled halfway toward the theme background; the
        // highlight end is the tone moved 55% of the way to white.
        val background = lerpArgb(dominant.argb, palette.backgroundArgb, 0.50)
        val highlight = lerpArgb(dominant.argb, 0xFFFFFFFF.toInt(), 0.55)

        // With no pixel at alpha 128 or more, minLuma stays 1.0 and maxLuma 0.0, giving a range of
        // -1.0, which takes the flat branch below.
        val lumaRange = analysis.maxLuma - analysis.minLuma
        val result = WritableImage(width, height)
        val writer = result.pixelWriter

        for (yCoordinate in 0 until height) {
            for (xCoordinate in 0 until width) {
                val argb = reader.getArgb(xCoordinate, yCoordinate)
                val alpha = (argb ushr 24)
                // Fully transparent pixels are written as 0, so no RGB from the source survives in
                // them.
                if (alpha == 0) {
                    writer.setArgb(xCoordinate, yCoordinate, 0)
                    continue
                }

                // A flat logo takes the dominant tone; otherwise luminance maps onto background, tone and highlight.
                val mapped = if (lumaRange < 0.16) {
                    dominant.argb
                } else {
                    val luma = luminance(argb)
                    // Places this pixel's luminance within the logo's own range; pixels under
                    // alpha 128 were left out of that range, so their value is clamped to 0..1.
                    val t = ((luma - analysis.minLuma) / lumaRange).coerceIn(0.0, 1.0)
                    // The ramp starts at 0.32, so the darkest pixel lands 64% of the way from the
                    // shadow to the tone and never on the pure shadow; the bare tone is reached
                    // near t = 0.26, and t = 1 gives the highlight.
                    pickMixedArgb(0.32 + (1.0 - 0.32) * t, background, dominant.argb, highlight)
                }
                // Mixed colors carry no alpha and the tone's own alpha is masked off, so the
                // source pixel's alpha is put back here.
                writer.setArgb(xCoordinate, yCoordinate, (alpha shl 24) or (mapped and 0x00FFFFFF))
            }
        }
        return result
    }

    private fun String.isVendorColored(choices: PaletteChoices): Boolean = lowercase() in choices.vendorColored

    private fun Boolean.paletteFor(): TonePalette = if (this) darkPalette else lightPalette

    /**
     * One pass over the opaque pixels: tally the circular mean of hue (weighted by
     * saturation × brightness, so the dominant color wins) and the luminance range.
     */
    private fun PixelReader.analyzePixels(
        name: String, width: Int, height: Int, palette: TonePalette, choices: PaletteChoices
    ): ToneAnalysis {
        var sinSum = 0.0
        var cosSum = 0.0
        var weightSum = 0.0
        var opaque = 0.0
        var minimumLuma = 1.0
        var maximumLuma = 0.0
        val hsv = FloatArray(3)

        for (yCoordinate in 0 until height) {
            for (xCoordinate in 0 until width) {
                val argb = getArgb(xCoordinate, yCoordinate)
                // Pixels below half opacity are skipped, so soft edges don't move the hue or the
                // luminance range.
                if ((argb ushr 24) < 128) continue
                ColorUtils.rgbToHsv(argb, hsv)
                val saturation = hsv[1]
                val brightness = hsv[2]
                val luma = luminance(argb)
                minimumLuma = minOf(minimumLuma, luma)
                maximumLuma = maxOf(maximumLuma, luma)
                opaque++
                if (saturation > 0.25f && brightness > 0.15f) {
                    // The hue from rgbToHsv is multiplied by 360 here, so it is taken as a 0–1
                    // fraction.
                    val angle = Math.toRadians(hsv[0].toDouble() * 360.0)
                    val weight = saturation.toDouble() * brightness
                    // Summing weighted unit vectors rather than raw hues avoids the 0/360 wrap:
                    // equal weights at 350° and 10° average to 0°, not 180°.
                    cosSum += cos(angle) * weight
                    sinSum += sin(angle) * weight
                    weightSum += weight
                }
            }
        }

        val dominant = pickTone(name, palette, choices, sinSum, cosSum, weightSum, opaque)
        return ToneAnalysis(dominant, minimumLuma, maximumLuma)
    }

    private fun pickTone(
        name: String, palette: TonePalette, choices: PaletteChoices,
        sinSum: Double, cosSum: Double, weightSum: Double, opaque: Double
    ): Tone {
        // A forced tone wins over the analysis; a forced name that is missing from this palette
        // falls back to stone.
        choices.toneOverrides[name.lowercase()]?.let { return palette.findTone(it) ?: palette.stone }

        // A near-monochrome logo has no hue worth copying - it renders as stone.
        if (opaque == 0.0 || weightSum / opaque < 0.06) return palette.stone

        // atan2 yields −180..180 degrees; adding 360 and taking the remainder folds the result
        // into 0..360, so −20 becomes 340.
        val meanHue = (Math.toDegrees(atan2(sinSum, cosSum)) + 360.0) % 360.0
        // minByOrNull keeps the first tone on a tie, so list order breaks ties; stone is returned
        // only if tones is empty.
        return palette.tones.minByOrNull { hueDistance(meanHue, it.hue) } ?: palette.stone
    }

    /**
     * Shortest distance around the hue circle: 350° and 12° differ by 338 directly but by 22 the
     * other way, so 22 is returned.
     */
    private fun hueDistance(firstHue: Double, secondHue: Double): Double {
        val separation = abs(firstHue - secondHue)
        return minOf(separation, 360.0 - separation)
    }

    /**
     * At t = 0.5 both branches give exactly the midtone, so the ramp has no jump.
     */
    private fun pickMixedArgb(t: Double, shadow: Int, midtone: Int, highlight: Int): Int =
        // shadow → midtone over the lower half, then midtone → highlight over the upper half.
        if (t < 0.5) lerpArgb(shadow, midtone, t * 2.0)
        else lerpArgb(midtone, highlight, (t - 0.5) * 2.0)

    /** Mixes the RGB channels of two colors; the result carries no alpha. */
    private fun lerpArgb(from: Int, to: Int, fraction: Double): Int {
        // Only red, green and blue are mixed, and bits 24–31 stay 0. Each channel is rounded and
        // clamped: red 0x4F (79) toward 0x1E (30) at 0.5 gives 54.5, which rounds to 55.
        var mixed = 0
        for (shift in intArrayOf(16, 8, 0)) {
            val start = (from shr shift) and 0xFF
            val end = (to shr shift) and 0xFF
            mixed = mixed or ((start + (end - start) * fraction).roundToInt().coerceIn(0, 255) shl shift)
        }
        return mixed
    }

    /**
     * Applies the Rec. 709 luma weights to the raw 0–255 channels and divides by 255, giving a
     * value from 0.0 to 1.0.
     */
    private fun luminance(argb: Int): Double {
        val red = (argb shr 16) and 0xFF
        val green = (argb shr 8) and 0xFF
        val blue = argb and 0xFF
        return (0.2126 * red + 0.7152 * green + 0.0722 * blue) / 255.0
    }

    private fun loadChoices(): PaletteChoices {
        val properties = Properties()
        // The stream is closed by use once the properties are loaded.
        val stream = Thread.currentThread().contextClassLoader.getResourceAsStream("icons/dbms/logo-palette.properties")
        stream.use { loadProperties(properties, it) }

        // Entries may be separated by spaces, commas, tabs or newlines; blanks are dropped and
        // names are lowercased so they match isVendorColored.
        val vendorColored = properties.getProperty("vendor-color", "")
            .split(' ', ',', '\n', '\t')
            .map { it.trim().lowercase() }
            .filter { it.isNotEmpty() }
            .toSet()

        // Keys of the form tone.<product> force a tone; product and tone are both lowercased to
        // match pickTone's lookup and the palette's names.
        val toneOverrides = properties.stringPropertyNames()
            .filter { it.startsWith("tone.") }
            .mapNotNull { key ->
                val product = key.removePrefix("tone.").lowercase()
                val tone = properties.getProperty(key).trim().lowercase()
                // An unknown tone name is logged and dropped, which leaves that product to hue
                // matching.
                if (darkPalette.findTone(tone) == null) {
                    logger.warn { "icons/dbms/logo-palette.properties gives $product the tone $tone, which is not a palette tone" }
                    null
                } else {
                    product to tone
                }
            }
            .toMap()

        return PaletteChoices(vendorColored, toneOverrides)
    }
}
