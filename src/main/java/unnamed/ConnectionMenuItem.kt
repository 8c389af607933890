/*
 * Builds a popup-menu row for one database connection: a check mark shown while selected, the
 * name, a stretching spacer and right-aligned badges. The companion create takes the name, a
 * slugged id and the badges from a Connector. When the row is placed in a parent, a click handler
 * moves onto that parent. Clicks outside the row content fire the action, and with hide-on-click
 * set they close every enclosing menu and the popup. FillWidthHBox stretches the row so the spacer
 * pushes the badges to the right edge.
 */
package unnamed

import com.alravia.dbschema.schema.Connector
import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.event.EventHandler
import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.CustomMenuItem
import javafx.scene.control.Label
import javafx.scene.control.MenuItem
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import kotlin.math.max

class ConnectionMenuItem(
    name: String,
    id: String,
    badges: List<ConnectionBadge>,
    selected: Boolean,
    onAction: () -> Unit
) : CustomMenuItem() {
    /**
     * Backs isSelected and drives the check mark's visibility through the binding set up in init.
     */
    private val selectedProperty: BooleanProperty = SimpleBooleanProperty(this, "selected", selected)
    private val mouseHandler = EventHandler<MouseEvent> { onMouseClicked(it) }

    val isSelected: Boolean
        get() = selectedProperty.get()

    init {
        text = name
        setId(id)
        isMnemonicParsing = false
        setOnAction { onAction() }
        val checkMark: Node = IconRegistry.checkMark().createNode().apply {
            visibleProperty().bind(selectedProperty)
        }
        val nameLabel = Label(name).apply {
            getStyleClass().add("connection-name")
            // Negative infinity is JavaFX's USE_PREF_SIZE, so the label never shrinks below its
            // preferred width and the name is not clipped.
            minWidth = Double.NEGATIVE_INFINITY
        }
        val spacer = Region()
        HBox.setHgrow(spacer, Priority.ALWAYS)
        val badgeBox = (HBox().spaceHBoxNarrow()).alignHBox(Pos.CENTER_RIGHT).also {
            it.children.setAll(
                badges.map { BadgeFactory.createBadge(it, PropertyBundle(ConnectionMenuItem::class)) }
            )
        }
        val row = (FillWidthHBox().spaceHBoxNarrow()).alignHBox(Pos.CENTER_LEFT).also {
            it.children.setAll(checkMark, nameLabel, spacer, badgeBox)
        }
        content = row
        // clicks are caught on the hosting parent so the whole row reacts, not only the label
        row.parentProperty().addListener { _, oldParent, newParent ->
            swapMouseHandler(oldParent, newParent)
        }
    }

    /**
     * Walks up the parent chain from the click target and returns true once it meets the row
     * content; a target that is not a Node gives false.
     */
    private fun containsNode(target: EventTarget?): Boolean {
        var target = target
        while (target is Node) {
            if (target === content) {
                return true
            }
            target = target.parent
        }
        return false
    }

    /**
     * Hides each ancestor menu from the nearest outward, then the popup owning the topmost item,
     * so a nested submenu closes completely.
     */
    private fun hideParentMenus() {
        var item: MenuItem = this
        while (true) {
            val menu = item.parentMenu
            if (menu == null) {
                break
            }
            menu.hide()
            item = menu
        }
        item.parentPopup?.hide()
    }

    private fun onMouseClicked(event: MouseEvent) {
        // Clicks inside the row content are left alone here, so only clicks elsewhere on the
        // hosting parent fire the item.
        if (isDisable || containsNode(event.target)) {
            return
        }
        fire()
        if (isHideOnClick) {
            hideParentMenus()
        }
    }

    /**
     * Removing before adding keeps the handler only on the current parent when the row moves.
     */
    private fun swapMouseHandler(oldParent: Parent?, newParent: Parent?) {
        oldParent?.removeEventHandler(MouseEvent.MOUSE_CLICKED, mouseHandler)
        newParent?.addEventHandler(MouseEvent.MOUSE_CLICKED, mouseHandler)
    }

    companion object {
        fun create(
            connector: Connector,
            selected: Boolean,
            showLabel: Boolean,
            showCss: Boolean,
            action: () -> Unit
        ): ConnectionMenuItem = ConnectionMenuItem(
            connector.getName(),
            FxSupport.slugId("connection", connector.getName()),
            ConnectionTagResolver.resolveTags(connector, showLabel, showCss),
            selected,
            action
        )
    }
}

/**
 * Widens itself to at least the parent's width minus its left and right insets. For example, a
 * parent 300 wide with insets of 10 and a request of 200 gives 280. Without a Region parent the
 * requested width stands.
 */
private class FillWidthHBox : HBox() {
    override fun resize(width: Double, height: Double) {
        val parent = parent as? Region
        val parentWidth = if (parent == null) {
            0.0
        } else {
            val insets = parent.insets
            parent.getWidth() - insets.left - insets.right
        }
        super.resize(max(width, parentWidth), height)
    }
}
