package unnamed

/**
 * Where a font file is read from: the file system or the class path.
 */
sealed interface FontPath

/** A font read from the class path. */
data class ResourceFontPath(val path: String) : FontPath

/** A font the program loads by name through [FontLoader2]. */
interface FontName {
    val path: FontPath
}

/** The icon fonts; [FontLoader2] falls back to the default font where a file is missing. */
enum class FontSource(override val path: FontPath) : FontName {
    BOOTSTRAP(ResourceFontPath("fonts/bootstrap-icons.ttf")),
    MATERIAL(ResourceFontPath("fonts/MaterialIcons-Regular.ttf")),
    MATERIAL_SYMBOL(ResourceFontPath("fonts/MaterialSymbolsOutlined.ttf")),
}

/** Text fonts that ship with the program. */
enum class BundledFont(override val path: FontPath) : FontName {
    JETBRAINS_MONO(ResourceFontPath("fonts/JetBrainsMono-Regular.ttf")),
}
