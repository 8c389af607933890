package unnamed

import javafx.geometry.Bounds
import javafx.scene.control.Label
import javafx.scene.control.PopupControl
import javafx.scene.control.TextField
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.VBox
import javafx.stage.Screen
import javafx.stage.Window
import javafx.stage.WindowEvent

/**
 * The canvas's palette of widget kinds, grouped by their [ChartSection], with a search field that
 * filters them.
 *
 * It hides on a click outside it, as well as on Escape.
 */
class NodePalette : PopupControl()
{
    internal val bundle = Localizer2(NodePalette::class, this)
    private val searchField: TextField = bundle.textField("paletteSearch")
    private val noMatchesLabel: Label = bundle.label("noKindMatches")
    /** One group per [ChartSection]; the palette only filters its visibility, never the structure. */
    private val groups: List<PaletteGroup> = ChartSection.entries.map { PaletteGroup(this, it, ViewType.entries.filter { builder -> builder.category == it }) }
    val content = VBox()

    /** Set per [showAt] call; receives the picked kind. */
    internal var onPick: ((ViewType) -> Unit)? = null

    init
    {
        content.id = "dashboardPalette"
        content.styleClass += "dashboard-palette"

        noMatchesLabel.styleClass += "text-muted"
        // A label not shown keeps no height in the layout, so the popup contains no blank space
        noMatchesLabel.managedProperty().bind(noMatchesLabel.visibleProperty())

        content.children += searchField
        content.children += groups.map(PaletteGroup::box)
        content.children += noMatchesLabel

        // A null text counts as an empty query, which shows every kind.
        searchField.textProperty().addListener { _, _, text -> applyFilter(text ?: "") }
        applyFilter("")

        // The pick callback is dropped once the palette hides
        addEventHandler(WindowEvent.WINDOW_HIDDEN) { onPick = null }

        // Escape hides the palette
        content.addEventFilter(KeyEvent.KEY_PRESSED) { if (it.code == KeyCode.ESCAPE) { hide(); it.consume() } }

        // Auto-fix keeps the popup on screen should the chosen position still overflow.
        isAutoHide = true
        // Escape is already caught above
        isHideOnEscape = false
        isAutoFix = true
        consumeAutoHidingEvents = false // A click outside is passed on, not consumed

        skin = ChartSkin(this)
    }

    /**
     * Shows the palette beside [anchorBounds], wherever the screen has room, and registers the
     * target of the pick in [onPick].
     */
    fun showAt(window: Window, anchorBounds: Bounds, onPick: (ViewType) -> Unit)
    {
        hide() // Closes the palette if it is still open

        searchField.clear()

        // Shown first on the right so the popup has a measured width and anchor before the room
        // checks below.
        show(window, anchorBounds.maxX + 6.0, anchorBounds.minY)
        // Set after show, since show after hide would otherwise run into the WINDOW_HIDDEN handler
        // clearing it.
        this.onPick = onPick

        // The screen holding the anchor, falling back to the primary screen when the anchor lies
        // on none.
        val screenBounds = Screen.getScreensForRectangle(anchorBounds.minX, anchorBounds.minY, anchorBounds.width, anchorBounds.height)
                .firstOrNull()
                ?.visualBounds
                ?: Screen.getPrimary().visualBounds

        // The gap between the visible anchor and the window position, from the popup's skin
        // margin; the width minus twice this gap is the palette's visible width.
        val beyondRight = anchorX - x

        // For example, with width 300 and a gap of 10 the visible width is 280; it must fit
        // between the anchor's right edge plus 6 and the screen's right edge.
        if (anchorBounds.maxX + 6.0 + (width - 2 * beyondRight) > screenBounds.maxX)
        {
            // Left of the node if the right has no room for it
            if (anchorBounds.minX - 6.0 - (width - 2 * beyondRight) >= screenBounds.minX)
                moveTo(anchorBounds.minX - 6.0 - (width - 2 * beyondRight), anchorBounds.minY)
            else // Under the node if neither side has room
                moveTo(anchorBounds.minX, anchorBounds.maxY + 6.0)
        }

        searchField.requestFocus()
    }

    private fun moveTo(visibleX: Double, visibleY: Double)
    {
        // The visible position offset of the popup's position
        val popupVisibleOffsetX = anchorX - x
        val popupVisibleOffsetY = anchorY - y

        // The popup's x and y include the skin offset, so the offset is subtracted to place the
        // visible edge at the requested point.
        x = visibleX - popupVisibleOffsetX
        y = visibleY - popupVisibleOffsetY
    }

    /** Keeps the kinds whose visible title contains [query], along with the groups holding any. */
    private fun applyFilter(query: String)
    {
        groups.forEach { it.applyFilter(query) }
        // The no-matches label shows only when every group is hidden.
        noMatchesLabel.isVisible = groups.none { it.box.isVisible }
    }

    companion object
}
