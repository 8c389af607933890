package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Depictable
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.Group
import javafx.event.EventHandler
import javafx.scene.Cursor
import javafx.scene.Node
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

/**
 * The canvas's mouse: a press selects the unit under the pointer (Shift or Ctrl adds it to the selection, or takes it
 * out) or, over open space, starts a rubber band that selects the tables it touches; dragging moves the selected
 * tables, callouts, shapes and groups, or from a shape's lower right corner resizes it; the middle button drags the
 * drawing about; a double click opens the table
 * editor on a table, or asks for a callout's new text.
 */
class DiagramMouseHandler(private val pane: DiagramPane2) : EventHandler<MouseEvent> {
    private var lastX = 0.0
    private var lastY = 0.0
    private var resized: Depictable? = null
    private var banding = false
    private var moved = false

    /** Set while the middle button drags the drawing about; the last pointer place, in pane pixels. */
    private var panning = false
    private var panX = 0.0
    private var panY = 0.0

    /** Whether the gesture under way began on the drawing, not on a scroll bar of the pane. */
    private var active = false

    override fun handle(e: MouseEvent) {
        val onCanvas = generateSequence(e.target as? Node) { it.parent }.any { it === pane.viewport }
        if (e.eventType == MouseEvent.MOUSE_PRESSED) active = onCanvas
        if (e.eventType != MouseEvent.MOUSE_MOVED && !active) return
        when (e.eventType) {
            MouseEvent.MOUSE_PRESSED -> pressed(e)
            MouseEvent.MOUSE_DRAGGED -> dragged(e)
            MouseEvent.MOUSE_RELEASED -> released()
            MouseEvent.MOUSE_MOVED -> if (onCanvas) pane.cursor = if (cornerAt(modelX(e), modelY(e)) != null) Cursor.SE_RESIZE else Cursor.DEFAULT
            MouseEvent.MOUSE_CLICKED -> if (e.button == MouseButton.PRIMARY && e.clickCount == 2) doubleClicked(e)
        }
    }

    private fun modelX(e: MouseEvent) = (e.x + pane.viewState.x) / pane.zoom
    private fun modelY(e: MouseEvent) = (e.y + pane.viewState.y) / pane.zoom

    /** The place of a selectable unit: an entity's depict, a callout, a shape, a group. */
    private fun placeOf(unit: Any): Depictable? = when (unit) {
        is Entity -> pane.drawing.getDepictFor(unit)
        is Shape3 -> unit.depict()
        is Depictable -> unit
        else -> null
    }

    /** The unit drawn at the point, in diagram units: callouts and tables above shapes, shapes above groups. */
    fun unitAt(x: Double, y: Double): Any? {
        pane.drawing.callouts.lastOrNull { it.position.contains(x, y) }?.let { return it }
        pane.drawing.depicts.lastOrNull { it.entity !is Shape3 && it.position.contains(x, y) }?.let { return it.entity }
        pane.drawing.shapes.lastOrNull { it.depict().position.contains(x, y) }?.let { return it }
        return pane.drawing.groups.lastOrNull { it.position.contains(x, y) }
    }

    /**
     * The selected shape whose lower right corner is at the point, which a drag from there resizes; tables, callouts
     * and groups take the size of what they hold (Depict.pack, Callout2.refresh).
     */
    private fun cornerAt(x: Double, y: Double): Depictable? {
        val reach = CORNER / pane.zoom
        return pane.selection.items().filterIsInstance<Shape3>().mapNotNull { placeOf(it) }.lastOrNull {
            val r = it.position
            x in r.maxX - reach..r.maxX + reach && y in r.maxY - reach..r.maxY + reach
        }
    }

    private fun pressed(e: MouseEvent) {
        pane.requestFocus()
        panning = e.button == MouseButton.MIDDLE
        panX = e.x
        panY = e.y
        if (panning) return
        val x = modelX(e)
        val y = modelY(e)
        lastX = x
        lastY = y
        moved = false
        resized = if (e.button == MouseButton.PRIMARY) cornerAt(x, y) else null
        if (resized != null) return
        val unit = unitAt(x, y)
        val items = pane.selection.items()
        val adding = e.isShiftDown || e.isShortcutDown
        when {
            unit == null -> {
                if (!adding) items.clear()
                banding = e.button == MouseButton.PRIMARY
                if (banding) pane.selectionRect.set(Bounds2(x, y, 0.0, 0.0))
            }
            adding && e.button == MouseButton.PRIMARY -> if (!items.remove(unit)) items.add(unit)
            unit !in items -> {
                items.clear()
                items.add(unit)
            }
        }
        pane.requestUpdate()
    }

    private fun dragged(e: MouseEvent) {
        if (panning) {
            pane.setScrollX(pane.scrollX() - (e.x - panX))
            pane.setScrollY(pane.scrollY() - (e.y - panY))
            panX = e.x
            panY = e.y
            pane.requestUpdate()
            return
        }
        if (!e.isPrimaryButtonDown) return
        val x = modelX(e)
        val y = modelY(e)
        val dx = x - lastX
        val dy = y - lastY
        val resizing = resized
        when {
            resizing != null -> resizing.position.setSize(maxOf(MIN_SIZE, resizing.position.width + dx), maxOf(MIN_SIZE, resizing.position.height + dy))
            banding -> {
                val r = pane.selectionRect
                r.width = x - r.x
                r.height = y - r.y
            }
            pane.canEdit() -> for (place in pane.selection.items().mapNotNull { placeOf(it) }) {
                place.moveTo(maxOf(0.0, place.position.x + dx), maxOf(0.0, place.position.y + dy))
            }
        }
        lastX = x
        lastY = y
        moved = true
        pane.requestUpdate()
    }

    private fun released() {
        if (banding) {
            val r = pane.selectionRect
            // A band dragged up or left is the same rectangle from its other corner.
            val band = Bounds2(minOf(r.x, r.x + r.width), minOf(r.y, r.y + r.height), Math.abs(r.width), Math.abs(r.height))
            pane.drawing.depicts.filter { it.position.overlaps(band) }.forEach { pane.selection.items().add(it.entity) }
            r.x = Int.MIN_VALUE.toDouble()
            banding = false
            pane.requestUpdate()
        } else if (moved) {
            pane.needSave()
        }
        resized = null
        moved = false
    }

    private fun doubleClicked(e: MouseEvent) {
        val workspace = pane.scene as? Workspace ?: return
        when (val unit = unitAt(modelX(e), modelY(e))) {
            is AbstractTable -> {
                TableDetailPane(workspace, unit).showDialog()
                pane.drawing.getDepictFor(unit)?.pack()
                pane.needSave()
            }
            is Callout2 -> {
                val text = workspace.localizer.promptWithDefault(workspace, "calloutText", unit.comment) ?: return
                unit.comment = text
                pane.needSave()
            }
            // A shape opens what it stands for (createTab); one that stands for nothing has its text edited.
            is Shape3 -> when (val tab = createTab(unit)) {
                is DiagramTab -> workspace.openDiagram(tab.diagram)
                is ScriptEditor -> workspace.openSqlEditor(tab.script)
                is CodeEditor -> workspace.openSqlEditor(tab.code.text ?: "")
                is UnitEditor -> {
                    unit.comment = workspace.localizer.promptWithDefault(workspace, "shapeText", unit.comment) ?: return
                    pane.needSave()
                }
            }
        }
    }

    companion object {
        /** How near, in pixels, the pointer must be to a selected unit's lower right corner to resize it. */
        private const val CORNER = 6.0

        /** The least width and height a resized unit keeps, in diagram units. */
        private const val MIN_SIZE = 20.0
    }
}
