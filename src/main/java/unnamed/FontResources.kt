package unnamed

import java.awt.Color
import java.io.File

import org.apache.logging.log4j.LogManager
import org.openpdf.text.Font
import org.openpdf.text.pdf.BaseFont

/**
 * The fonts a PDF document is written with: [regularFont] for text and styled [font]s, [altFont]
 * for text the regular one is not meant for. The font files live in the program's "fonts" folder:
 * the downloaded Unicode font ([fontFile]) and the one installed with the program ([defaultFontFile]).
 */
class FontResources(
    private val regular: BaseFont,
    private val alternate: BaseFont = regular,
) {
    fun regularFont(): BaseFont = regular

    fun altFont(): BaseFont = alternate

    /** A font of the regular face in the given size, [Font] style bits and color. */
    fun font(size: Float, style: Int, color: Color): Font = Font(regular, size, style, color)

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(FontResources::class.java)))

        @JvmStatic
        fun logger(): ServiceLogger = logger

        @JvmStatic
        fun fontsFolder(): File = AppPaths.root().resolve("fonts").toFile()

        /** The downloaded Unicode font, which FontLoader checks and removes when it is damaged. */
        @JvmStatic
        fun fontFile(): File = File(fontsFolder(), "unicode.ttf")

        /** The font installed with the program. */
        @JvmStatic
        fun defaultFontFile(): File = File(fontsFolder(), "default.ttf")
    }
}
