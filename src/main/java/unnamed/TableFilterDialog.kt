/*
 * Narrows the tree selection dialog to tables. allowsUnit admits tables, schemas and folders whose
 * child class is Table, while acceptsUnit turns down any AbstractTable. The provider's workspace
 * is cast to Scene for the dialog's parent.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Folder
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import javafx.scene.Scene

class TableFilterDialog(
    provider: WorkspaceProvider,
    title: String,
    project: Project,
    subtitle: String?
) : TreeSelectionDialog(provider.getWorkspace() as Scene, title, project, subtitle, false) {

    override fun acceptsUnit(unit: TreeUnit): Boolean {
        return unit !is AbstractTable
    }

    override fun allowsUnit(unit: TreeUnit): Boolean {
        return unit is Table || unit is Schema || unit is Folder<*> && unit.getChildClass() == Table::class.java
    }
}
