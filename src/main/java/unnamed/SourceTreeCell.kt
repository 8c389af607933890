/*
 * Draws the data sources pane's tree rows according to the SourceLabel subtype. Sections appear as
 * muted text, icon labels as an icon row, and sources with a type badge and an optional run or
 * stop button. Typed labels get badges supplied by the pane's callbacks. Drag, context-menu and
 * double-click handlers are attached once per cell, and updateItem clears the previous content
 * first because cells are reused.
 */
package unnamed

import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.Tooltip
import javafx.scene.control.TreeCell
import javafx.scene.input.ContextMenuEvent
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox

internal class SourceTreeCell(
    private val owner: DataSourcesPane,
) : TreeCell<SourceLabel>() {

    init {
        addEventHandler(MouseEvent.DRAG_DETECTED, DragStartHandler(this))
        addEventHandler(ContextMenuEvent.CONTEXT_MENU_REQUESTED, ContextMenuHandler2(this))
        addEventHandler(MouseEvent.MOUSE_CLICKED, DoubleClickHandler(this, owner))
    }

    override fun updateItem(item: SourceLabel?, empty: Boolean) {
        super.updateItem(item, empty)
        graphic = null
        text = null
        tooltip = null
        // A reused cell may still carry the muted class from a section or unavailable item.
        styleClass.remove("text-muted")
        if (empty || item == null) return

        // Any non-empty label with a detail gets a tooltip, whatever its subtype.
        item.detail?.let { tooltip = Tooltip(it) }
        // A label of any other subtype shows only its tooltip, with no text or graphic.
        when (item) {
            is SectionItem -> {
                text = item.name
                styleClass.add("text-muted")
            }
            is IconLabelItem -> graphic = buildRow(item.icon.createNode(), Label(item.name))
            is SourceItem -> graphic = buildSourceNode(item)
            is TypedLabel -> graphic = buildBadgeNode(item)
        }
    }

    private fun buildBadgeNode(item: TypedLabel): Node {
        val hint = item.hint
        val label = Label(item.name)
        // A typed label without a hint is muted, gets no badges and cannot be dragged.
        if (hint == null) label.styleClass.add("text-muted")
        val icon = item.type?.createNode("text-light-gray")
        val row = buildRow(icon, label)
        if (hint != null) {
            // badgesOf returns a function of the hint, and each text it yields becomes a badge
            // appended after the name.
            owner.callbacks.badgesOf()(hint).forEach { badge ->
                val badgeLabel = Label(badge)
                badgeLabel.styleClass.add("dashboard-badge")
                row.children.add(badgeLabel)
            }
        }
        return row
    }

    private fun buildRow(icon: Node?, label: Label): HBox {
        val row = HBox(6.0)
        row.alignment = Pos.CENTER_LEFT
        icon?.let(row.children::add)
        row.children.add(label)
        return row
    }

    private fun buildSourceNode(item: SourceItem): Node {
        val data = item.source
        val elementLabel = Label(data.displayName)
        // IN_USE is highlighted, AVAILABLE and UNAVAILABLE are muted, and IN_SCOPE and LISTED keep
        // the default look.
        when (item.state) {
            AvailabilityState.IN_USE -> elementLabel.styleClass.add("dashboard-source-in-use")
            AvailabilityState.IN_SCOPE, AvailabilityState.LISTED -> {}
            AvailabilityState.AVAILABLE, AvailabilityState.UNAVAILABLE -> elementLabel.styleClass.add("text-muted")
        }

        // Falls back to the lowercased enum name when the type has no label, so a type named FILE
        // shows "file".
        val badgeLabel = Label(data.sourceType.label ?: data.sourceType.name.lowercase())
        badgeLabel.styleClass.add("text-muted")

        // The row reads, in order: source icon, name, type badge, then the optional action button.
        val row = buildRow(data.icon.createNode(), elementLabel)
        row.children.add(badgeLabel)

        val actionNode = buildActionNode(data, item.action)
        if (actionNode != null) row.children.add(actionNode)
        return row
    }

    private fun buildActionNode(data: DataSource, action: RunState): Node? {
        return when (action) {
            RunState.NONE -> null
            // Each button captures the source the cell showed when it was built; it is rebuilt on
            // every updateItem.
            RunState.RUN -> owner.localizer.button("runSource") { owner.startRun(data) }
            RunState.RUNNING -> owner.localizer.button("stopSource") { owner.stopRun(data) }
        }
    }
}
