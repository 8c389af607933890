package unnamed

import javafx.scene.control.Button
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import javafx.scene.control.Tooltip
import javafx.scene.layout.TilePane
import javafx.scene.layout.VBox

/** The heading and kind buttons of one section of the palette. */
internal class PaletteGroup(private val palette: NodePalette, section: ChartSection, kinds: List<ViewType>)
{
    /**
     * Each localized title is kept beside its button for filtering.
     */
    private val buttons: List<Pair<String, Button>> = kinds.map { labelFor(it) to createKindButton(it) }

    internal val box = VBox(4.0)

    init
    {
        val heading = Label(palette.bundle.c("group.${section.key}.text"))
        heading.styleClass += "dashboard-palette-heading"

        val tilePane = TilePane(4.0, 4.0)
        tilePane.prefColumns = 4
        // Tiles are 84 wide, matching the width PaletteKindButton measures its height at.
        tilePane.prefTileWidth = 84.0

        tilePane.children += buttons.map { it.second }
        box.children += heading
        box.children += tilePane
        // A group with no shown buttons keeps no height in the layout, so no blank space shows
        box.managedProperty().bind(box.visibleProperty())
    }

    /** Keeps the buttons whose visible title contains [query], and the group while any remain. */
    fun applyFilter(query: String)
    {
        // Matching ignores case and uses the localized title, so an empty query matches every
        // button.
        buttons.forEach { (title, button) -> button.isVisible = title.contains(query, ignoreCase = true) }
        box.isVisible = buttons.any { it.second.isVisible }
    }

    private fun labelFor(builder: ViewType): String =
        palette.bundle.c("kind.${builder.label}.text")

    private fun createKindButton(builder: ViewType): Button
    {
        val button = PaletteKindButton(labelFor(builder), builder.factory.createNode())

        button.id = "paletteKind-${builder.label}"
        button.styleClass += "dashboard-palette-kind"
        button.contentDisplay = ContentDisplay.TOP
        button.isWrapText = true

        button.maxWidth = Double.MAX_VALUE
        button.maxHeight = Double.MAX_VALUE
        // A hidden button keeps no slot, so the tile grid and the group measure over the shown only
        button.managedProperty().bind(button.visibleProperty())

        // A tooltip is set only when the bundle holds text for the kind.
        val help = palette.bundle.b("kind.${builder.label}.tooltip")
        if (help != null) button.tooltip = Tooltip(help)

        button.setOnAction {
            // The callback is read before hide, because the WINDOW_HIDDEN handler sets onPick to
            // null.
            val pick = palette.onPick

            // After taking the pick, so the target is not cleared from underneath this click
            palette.hide()
            pick?.invoke(builder)
        }

        return button
    }
}
