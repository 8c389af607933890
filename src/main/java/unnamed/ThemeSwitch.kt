/*
 * A row of toggle buttons, one for each theme, that shows and changes a theme selection stored
 * elsewhere. selectedProvider reports the current theme and onThemeSelected applies a new one.
 * updateSelection re-syncs every button to the provider, so callers should run it after the theme
 * changes outside this control.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ToggleButton
import javafx.scene.layout.HBox

class ThemeSwitch(
    localizer: Localizer2,
    themes: List<Theme>,
    selectedProvider: () -> Theme,
    onThemeSelected: (Theme) -> Unit,
) : HBox() {
    private val selectedProvider: () -> Theme
    private val onThemeSelected: (Theme) -> Unit
    private val buttonsByTheme: Map<Theme, ToggleButton>

    init {
        this.selectedProvider = selectedProvider
        this.onThemeSelected = onThemeSelected
        buttonsByTheme = themes.associateWith { theme ->
            localizer.toggleButton("theme" + theme.name, false, false).also { button ->
                button.contentDisplay = ContentDisplay.GRAPHIC_ONLY
                button.setOnAction { handleSelection(theme, event = it) }
            }
        }
        styleClass.add("theme-switch")
        children.addAll(buttonsByTheme.values)
        updateSelection()
    }

    fun updateSelection() {
        val selected = selectedProvider()
        buttonsByTheme.forEach { (theme, button) -> button.isSelected = theme == selected }
    }

    private fun handleSelection(theme: Theme, event: ActionEvent) {
        // Clicking the theme that is already selected fires no callback. updateSelection still
        // runs, because the click has just toggled that button off and this turns it back on.
        if (theme !== selectedProvider()) {
            onThemeSelected(theme)
        }
        updateSelection()
    }
}
