/*
 * Loads fonts from files or classpath resources and caches them at two levels: one Font per
 * location, then one per location and size. A file is read only on the first request for its
 * location, and later sizes are built from that font's name. Failures are logged and give the
 * platform default font.
 */
package unnamed

import java.io.InputStream
import java.nio.file.Files
import java.util.concurrent.ConcurrentHashMap
import javafx.scene.text.Font
import org.apache.logging.log4j.LogManager

object FontLoader2 {

    private val logger = ServiceLogger(LogManager.getLogger(classNameOf(FontLoader2::class.java)))

    private val fontCache = ConcurrentHashMap<FontPath, Font>()

    private val sizedFontCache = ConcurrentHashMap<FontKey, Font>()

    /**
     * loads a font by name and size or falls back to the default font on error
     *
     * @param name the font to load
     * @param sizeInPixels font size
     */
    @JvmStatic
    fun loadFont(name: FontName, sizeInPixels: Double): Font {
        val key = FontKey(path = name.path, size = sizeInPixels)
        val font = fontCache.getOrPut(name.path) { loadFontFile(key) }
        // For example, asking for 12 and then 20 reads the file once at 12, then builds Font(name,
        // 20).
        return sizedFontCache.getOrPut(key) { Font(font.name, sizeInPixels) }
    }

    private fun loadFontFile(key: FontKey) = try {
        key.path.openStream().use { stream -> Font.loadFont(stream, key.size) }.also {
            // A null from Font.loadFont is logged and replaced by the default font.
            if (it == null) logger.error { missingFontMessage(key) }
        } ?: Font.getDefault()
    } catch (e: Exception) {
        logger.error(e) { errorMessage(key) }
        Font.getDefault()
    }

    private fun FontPath.openStream(): InputStream = when (this) {
        is FilesystemFontPath -> Files.newInputStream(path)
        is ResourceFontPath -> Thread.currentThread().contextClassLoader.getResourceAsStream(path)
    }

    private fun missingFontMessage(key: FontKey) = "could not load font [$key], using default font"

    private fun errorMessage(key: FontKey) = "error loading font [$key]"
}
