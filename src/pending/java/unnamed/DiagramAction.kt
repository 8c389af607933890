package unnamed

import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.TreeUnit
import javafx.scene.Node
import javafx.scene.input.MouseEvent

/**
 * Read-only diagram pane for AI answers: editing and dragging are refused, and the click, drop,
 * tool and menu hooks do nothing.
 */
class DiagramAction(drawing: Drawing) : DiagramWindow(drawing, false), AiAnswerView {

    override val dockLocation: String = "Center"

    override val alignment: DockSide = DockSide.TOP

    override val title: String = "Preview"

    fun content(): DiagramAction = this
    override val viewId: String = "ai-diagram"

    override val icon: Node get() = IconFactory.aiDiagram().createNode()

    override val isPinned: Boolean = false
    override val isCloseable: Boolean = true


    init {
        // A small preferred height lets the dock layout size the pane instead of its content.
        prefHeight = 10.0
        setRatio(0.9)
    }

    override fun refresh() { }

    override fun onElementClicked(hit: ElementHit, event: MouseEvent, target: SelectionTarget) { }

    override fun onUnitClicked(unit: TreeUnit, event: MouseEvent) {}

    override fun onUnitDropped(unit: TreeUnit, target: TreeUnit) {}

    override fun onAttributeClicked(entity: Entity, attribute: Attribute) {}

    override fun onAttributesDropped(entity: Entity, attributes: Collection<*>) {}

    override fun onMouseEvent(event: MouseEvent) {}

    override fun onTool(tool: DiagramTool) {
    }

    override fun canEdit(): Boolean = false

    override fun canDrag(): Boolean = false
    /**
     * Foreign-key columns get the hint line followed by the key tooltip; any other column falls
     * back to the plain attribute tooltip.
     */
    override fun tooltipText(attribute: Attribute): String {
        return StringBuilder().apply {
            ItemText2.foreignKeyTooltip(attribute, drawing().isShowSchemaName())?.let {
                append("Click to show the other foreign key table").append("\n")
                append(it)
            } ?: run {
                append(ItemText2.tooltip(attribute))
            }
        }.toString()
    }

    override fun contextMenuItems(
        entity: Entity,
        attribute: Attribute?,
        isShift: Boolean,
        isAlt: Boolean
    ): List<*> { return emptyList<Any>() }

    override fun onForeignKeyDrop(
        entity: Entity,
        attribute: Attribute,
        foreignKeyAttribute: Attribute
    ) {}

    override fun lineStyler(): LineStyler =
        ArrowsNotation.DEFAULT

    override fun onClosed() {
    }

    override fun onCalloutMoved(
        hit: ElementHit,
        point: CalloutPoint
    ) {}

    /**
     * Works because content() returns this pane, which the cast treats as the node.
     */
    override fun contentNode(): Node = content() as Node
}
