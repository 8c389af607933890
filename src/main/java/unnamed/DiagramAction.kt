package unnamed

import com.alravia.dbschema.diagram.model.Drawing
import javafx.scene.Node

/**
 * Read-only diagram pane for AI answers, docked as the "Preview" tab: dropping tree units on it is
 * refused, and its relations are drawn with arrows.
 */
class DiagramAction(drawing: Drawing) : DiagramPane2(drawing, false), Dockable2 {

    override fun getKey(): String = "Center"

    override fun getSide(): DockSide = DockSide.TOP

    override fun getTitle(): String = "Preview"

    fun content(): DiagramAction = this

    init { id = "ai-diagram" }

    override fun getIcon(): Node = IconFactory.aiDiagram().createNode()

    override fun isDraggable(): Boolean = false

    override fun isClosable(): Boolean = true


    init {
        // A small preferred height lets the dock layout size the pane instead of its content.
        prefHeight = 10.0
        setZoom(0.9)
    }

    override fun canEdit(): Boolean = false

    override val lineStyler: IconStyle
        get() = ArrowsNotation

    /**
     * Works because content() returns this pane, which the cast treats as the node.
     */
    override fun getContent(): Node = content() as Node
}
