/*
 * A schema import task. On success it finishes the dialog's import and, when the target table's
 * project is an ImportedProject, builds one arranged diagram per schema and adds it to the
 * workspace. It then appends the imported items to the result table and reports success. A failure
 * shows the exception.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.loader.engine.AbstractLoader
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Project

class ImportTask(val owner: DatabaseExportDialog,
                 consumer: TableImportConsumer,
                 loader: AbstractLoader) : SchemaImportTask(consumer, loader){

    override fun succeeded() {
        val pr: Project = owner.target().table().schema.project
        owner.finishImport()
        if (pr is ImportedProject) {
            for (schema in pr.getSchemas()) {
                val g: Diagram = pr.createDiagram(schema.name)
                for (table in schema.entities) {
                    // Each entity goes to the diagram's current free point, and autoArrange then
                    // repositions them while keeping their groups.
                    g.attachRecursive(table as Entity, g.freePlacePoint, false)
                }
                g.autoArrange(GroupMode.KEEP_GROUPS)
                owner.workspaceProvider().workspace.addDiagram(g)
            }
        }
        owner.resultTable().items.addAll(importedItems())
        owner.resultTable().refresh()
        owner.showInformation("Import Successfully Done.")
    }

    override fun failed() {
        (owner as BaseDialog).showError(exception.localizedMessage, exception)
    }
}
