/*
 * Configures a TreeSelectionDialog that rejects table units. When given a workspace, it seeds the
 * tree with entities from the workspace's diagram editor. Entities selected in the editor take
 * priority; otherwise every entity depicted in the drawing is used.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project
import javafx.scene.Scene

/**
 * Tree selection dialog that excludes tables.
 */
open class NonTableTreeView(scene: Scene, dialogTitle: String?, selectedProject: Project, caption: String?, workspace: Workspace? = null) :
    TreeSelectionDialog(scene, dialogTitle, selectedProject, caption, false) {
    init {
        if (workspace != null) {
            applyEntities(workspace)
        }
    }

    private fun applyEntities(workspace: Workspace) {
        val depicts = entitiesOf(workspace)
        if (depicts.isNotEmpty()) {
            tree.setEntities(depicts)
        }
    }

    override fun acceptsUnit(unit: TreeUnit): Boolean {
        return unit !is AbstractTable
    }

    companion object {
        /**
         * Returns an empty list when there is no diagram entry or editor, and applyEntities then
         * leaves the tree untouched.
         */
        private fun entitiesOf(workspace: Workspace): List<TreeUnit?> {
            val editor = workspace.diagramEntry()?.editor()
            if (editor != null) {
                val selected = editor.selection.items().filterIsInstance<Entity>()
                if (selected.isNotEmpty()) {
                    return selected.toList()
                }
                // This is the fallback when the selection holds no Entity.
                return editor.drawing.depicts.map { it.entity }
            }
            return emptyList()
        }
    }
}
