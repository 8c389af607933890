package unnamed

import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Sql
import javafx.scene.Node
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

    /** Docks a SQL editor of [script] beside the canvas; it runs its statements in a session of its own on the project's connection. */
    fun addEditor(script: Sql): SqlEditor {
        val sqlEditor = SqlEditor(script)
        sqlEditor.executor = workspace.connector?.startEnvoy(script.name)
        dockManager.addDockable(object : Dockable2 {
            override fun getKey(): String = "Center"
            override fun getSide(): DockSide = DockSide.CENTER
            override fun getTitle(): String = script.name
            override fun getContent(): Node = sqlEditor
            override fun isClosable(): Boolean = true
            override fun isDraggable(): Boolean = true
            override fun getIcon(): Node? = null
            override fun getId(): String = FxSupport.slugId("sql-editor", script.name)
        }, true, true, true)
        return sqlEditor
    }
}
