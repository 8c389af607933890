package unnamed

import com.alravia.dbschema.schema.Diagram
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane

/**
 * The tab of one diagram in the workspace: a dock of its own whose center holds the diagram's
 * canvas, where panes that belong to this diagram can be docked beside it.
 */
class DiagramEntry2(val workspace: Workspace, val diagram: Diagram) : BorderPane() {

    val editor = DiagramPane2(diagram)

    private val dockManager = DockManager()

    init {
        val canvasPane = AnchorPane(editor)
        AnchorPane.setTopAnchor(editor, 0.0)
        AnchorPane.setRightAnchor(editor, 0.0)
        AnchorPane.setBottomAnchor(editor, 0.0)
        AnchorPane.setLeftAnchor(editor, 0.0)
        dockManager.addDockable(DiagramCenterRegion(canvasPane), false, false, true)
        center = dockManager.rootBranch
    }

    fun dockManager(): DockManager = dockManager

    /** The diagram's canvas. */
    fun editor(): DiagramPane2 = editor
}
