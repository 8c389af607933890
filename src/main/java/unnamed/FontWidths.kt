package unnamed

import javafx.scene.text.Font
import javafx.scene.text.Text

/**
 * Font-width caches, one [WidthCache] each for the base, bold, italic and small fonts.
 *
 * The `setBaseFont(...)`, `setBoldFont(...)`, `setItalicFont(...)` and
 * `setSmallFont(...)` methods replace the matching font and recreate its
 * `WidthCache`, so all subsequent width measurements use the new font.
 *
 * The methods `baseWidth`, `boldWidth` and `italicWidth` are
 * `@Synchronized` and annotated with `@JvmStatic`.
 */
object FontWidths {
    @Volatile
    private var baseFont: Font = Text().font
    @Volatile
    private var boldFont: Font = baseFont
    @Volatile
    private var italicFont: Font = baseFont
    @Volatile
    private var smallFont: Font = baseFont
    @Volatile
    private var baseCache: WidthCache = WidthCache(TextWidthMeasurer(baseFont))
    @Volatile
    private var boldCache: WidthCache = WidthCache(TextWidthMeasurer(boldFont))
    @Volatile
    private var italicCache: WidthCache = WidthCache(TextWidthMeasurer(italicFont))

    @Volatile
    private var smallCache = WidthCache(TextWidthMeasurer(smallFont))

    /**
     * Set a new base font for width caching.
     *
     * @param font The font to use as the base font. Must not be null.
     * @throws NullPointerException if font is null
     */
    fun setBaseFont(font: Font) {
        // A new cache is built because widths cached for the old font no longer apply.
        FontWidths.baseFont = font
        baseCache = WidthCache(TextWidthMeasurer(FontWidths.baseFont))
    }

    /**
     * Set a new bold font for width caching.
     *
     * @param font The font to use for bold text. Must not be null.
     * @throws NullPointerException if font is null
     */
    fun setBoldFont(font: Font) {
        FontWidths.boldFont = font
        boldCache = WidthCache(TextWidthMeasurer(FontWidths.boldFont))
    }

    /**
     * Set a new italic font for width caching.
     *
     * @param font The font to use for italic text. Must not be null.
     * @throws NullPointerException if font is null
     */
    fun setItalicFont(font: Font) {
        FontWidths.italicFont = font
        italicCache = WidthCache(TextWidthMeasurer(FontWidths.italicFont))
    }

    /**
     * Set a new small font for width caching.
     *
     * @param font The font to use for small text. Must not be null.
     * @throws NullPointerException if font is null
     */
    fun setSmallFont(font: Font) {
        FontWidths.smallFont = font
        smallCache = WidthCache(TextWidthMeasurer(FontWidths.smallFont))
    }

    /**
     * Get the current base font used for width caching.
     *
     * @return The current base font. Never null.
     */
    @JvmStatic
    fun getBaseFont(): Font {
        return baseFont
    }

    /**
     * Get the current small font used for width caching.
     *
     * @return The current small font. Never null.
     */
    @JvmStatic
    fun getSmallFont(): Font {
        return smallFont
    }

    /**
     * Get the width of the specified text string in the base font, cached by [WidthCache].
     *
     * @param str The text to measure. Can be null, in which case returns 0.
     * @return The width of the text in pixels
     */
    @Synchronized
    @JvmStatic
    fun baseWidth(str: String?): Double {
        return baseCache.widthOf(str)
    }

    /**
     * Get the width of the specified text string in bold font, cached by [WidthCache].
     *
     * @param str The text to measure. Can be null, in which case returns 0.
     * @return The width of the text in bold font in pixels
     */
    @JvmStatic
    @Synchronized
    fun boldWidth(str: String?): Double {
        return boldCache.widthOf(str)
    }

    /**
     * Get the width of the specified text string in italic font, cached by [WidthCache].
     *
     * @param str The text to measure. Can be null, in which case returns 0.
     * @return The width of the text in italic font in pixels
     */
    @JvmStatic
    @Synchronized
    fun italicWidth(str: String?): Double {
        return italicCache.widthOf(str)
    }

    @Synchronized
    fun smallWidth(str: String?): Double {
        return smallCache.widthOf(str)
    }
}
