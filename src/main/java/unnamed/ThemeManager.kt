package unnamed

import javafx.scene.Scene
import javafx.stage.Window

object ThemeManager {

    val isDark: Boolean
        get() = Theme.darkMode.value

    /**
     * Reads the persisted "theme" preference and maps retired names onto current ones before
     * resolving the enum; any name that still fails to resolve yields Classic instead of throwing.
     */
    fun currentTheme(): Theme {
        return try {
            // Migrate legacy persisted names gracefully
            val stored = PreferenceStore2.getStringOrDefault("theme", Theme.Dark.toString())
            val name = when (stored) {
                "Default", "Oxygen", "Caspian" -> "Architect"
                "Astral" -> "Dark"
                else -> stored
            }
            // valueOf throws IllegalArgumentException for an unknown name, which the catch below
            // turns into the Classic fallback.
            Theme.valueOf(name)
        } catch (e: IllegalArgumentException) {
            Theme.Classic
        }
    }

    /**
     * Swaps theme sheets only on scenes that already carry a known theme sheet, so scenes with no
     * theme styling are left alone.
     */
    fun reapplyStylesheets() {
        val newSheets = currentTheme().stylesheets()

        // Collect all known theme stylesheet URLs across all themes and extras
        val allKnownUrls = collectStylesheetUrls()

        // Find scenes that have at least one of these stylesheets
        val scenesToUpdate = findScenesWith(allKnownUrls)

        // Remove known theme sheets from those scenes
        for (scene in scenesToUpdate) {
            // Removal covers every theme's sheets plus the custom and user sheets, so nothing from
            // the previous theme survives the switch.
            scene.stylesheets.removeAll(allKnownUrls)
        }

        // Add new theme stylesheets
        for (scene in scenesToUpdate) {
            // Sheets are added after all removals, so the new list ends up in the order returned
            // by stylesheets().
            scene.stylesheets.addAll(newSheets)
        }

        // Listeners run only after every scene has its new sheets.
        Theme.listeners.forEach { it() }
    }

    fun addThemeListener(listener: () -> Unit) {
        Theme.listeners.add(listener)
    }

    /**
     * The URLs are built with toASCIIString so they compare equal to entries in Scene.stylesheets.
     */
    private fun collectStylesheetUrls(): Set<String> {
        val urls = Theme.allThemes.flatMap { it.stylesheets() }.toMutableSet()
        val custom = AppPaths.stylesheetDir.resolve("custom-stable.css").toUri().toASCIIString()
        urls.add(custom)
        val user = AppPaths.userStylesheet.toUri().toASCIIString()
        urls.add(user)
        return urls
    }

    private fun findScenesWith(urls: Set<String>): List<Scene> {
        return Window.getWindows()
            .mapNotNull { it.scene }
            .filter { scene -> scene.stylesheets.any { it in urls } }
    }
}
