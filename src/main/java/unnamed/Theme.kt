package unnamed

import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.image.Image

/**
 * The look of the program: each theme names its stylesheets under /styles on the class path. The
 * chosen theme is stored under the "theme" preference; [refresh] applies it to the open windows.
 */
enum class Theme(val isDark: Boolean, private vararg val sheets: String) {
    Classic(false, "base.css", "classic.css"),
    Architect(false, "base.css", "architect.css"),
    Dark(true, "base.css", "dark.css"),
    Moonlight(true, "base.css", "dark.css", "moonlight.css");

    /** The variant of pictures shown with this theme. */
    val variant: String get() = if (isDark) "dark" else "light"

    /**
     * The theme's own sheets, then the custom and user stylesheets that exist in
     * [AppPaths.stylesheetDir].
     */
    fun stylesheets(): List<String> =
        sheets.map { requireNotNull(Theme::class.java.getResource("/styles/$it")) { "missing stylesheet $it" }.toExternalForm() } +
            buildStylesheetUrls(AppPaths.stylesheetDir, AppPaths.userStylesheet, emptyArray(), false, true)

    /** The preview picture of the theme. */
    fun icon(): Image = Image(requireNotNull(Theme::class.java.getResource("/styles/${name.lowercase()}.png")).toExternalForm())

    /** Makes this the theme of the program, kept for the next start. */
    fun select() {
        PreferenceStore2.setString("theme", name)
        darkMode.value = isDark
    }

    companion object {
        val allThemes: List<Theme> get() = entries

        /** The chosen theme. */
        val current: Theme get() = ThemeManager.currentTheme()

        /** Whether the chosen theme is dark. */
        val darkMode = SimpleBooleanProperty(ThemeManager.currentTheme().isDark)

        /** Run after a theme change has been applied to the open windows. */
        val listeners = mutableListOf<() -> Unit>()

        fun addChangeListener(listener: () -> Unit) {
            listeners.add(listener)
        }

        /** Applies the chosen theme to the open windows. */
        fun refresh() {
            darkMode.value = current.isDark
            ThemeManager.reapplyStylesheets()
        }
    }
}
