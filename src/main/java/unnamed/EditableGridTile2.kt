package unnamed

import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.ButtonBase
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.control.Tooltip
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region

/**
 * Header row of an editable grid tile: title, decorations and menu button. */
class EditableGridTile2(
    tile: GridTile,
    private val model: TileHandler,
    private val provider: () -> GridTile
) : HBox() {

    private val title = Label(model.getTileLabel(tile))
    private val menuButton = Button(null, IconRegistry.tileMenuIcon().createNode())

    init {
        styleClass += "editable-grid-tile-header"
        alignment = Pos.CENTER_LEFT
        title.styleClass += "editable-grid-tile-title"
        menuButton.id = "tile-menu"
        menuButton.styleClass += "editable-grid-tile-menu"
        menuButton.isFocusTraversable = false
        menuButton.tooltip = Tooltip(bundle.getString("tileMenu.tooltip"))
        menuButton.setOnAction { showMenu() }

        // The spacer keeps the tile actions anchored at the far right.
        val spacer = Region().apply { HBox.setHgrow(this, Priority.ALWAYS) }
        // A tile with no controls hides the menu button and removes it from layout, so it takes no
        // space.
        val hasControls = model.getTileControls(tile).isNotEmpty()
        menuButton.isVisible = hasControls
        menuButton.isManaged = hasControls

        // The title and spacer are added first so that decorations and the menu button sit at the
        // right end.
        children.addAll(title, spacer)
        children += model.getTileDecorations(tile)
        children += menuButton
    }

    /** Updates the displayed tile label after model metadata changes. */
    fun refresh() {
        // The label is read from the provider rather than the construction-time tile, so it
        // reflects the tile's current state.
        title.text = model.getTileLabel(provider())
    }

    /** Returns a visible, non-disabled tile control hit by the scene point. */
    fun buttonAt(sceneX: Double, sceneY: Double): ButtonBase? = children
        .filterIsInstance<ButtonBase>()
        .firstOrNull { button ->
            val local = button.sceneToLocal(sceneX, sceneY)
            // sceneToLocal can return null while the button is detached from a scene, and such a
            // button never counts as hit.
            button.isVisible && !button.isDisabled && local != null && button.contains(local)
        }

    /** Checks whether the scene point lands on the header. */
    fun containsScenePoint(sceneX: Double, sceneY: Double): Boolean {
        // A header that is not in a scene cannot be hit.
        val local = sceneToLocal(sceneX, sceneY) ?: return false
        return contains(local)
    }

    /** Shows contextual menu. */
    private fun showMenu() {
        // Controls are fetched again on every open, so an empty list shows no menu even if the
        // button is visible.
        val items = model.getTileControls(provider())
        if (items.isEmpty()) return
        val menu = ContextMenu()
        menu.items += items
        // The menu drops below the button, and is skipped when the button is not on screen.
        val bounds = menuButton.localToScreen(menuButton.boundsInLocal) ?: return
        menu.show(menuButton, bounds.minX, bounds.maxY)
    }

    companion object {
        /** Localized strings for the tile header. */
        private val bundle = PropertyBundle(TileGrid::class)
    }
}
