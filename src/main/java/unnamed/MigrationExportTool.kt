/*
 * Defines the migration_export_open tool, which opens the Flyway migrations dialog for a project.
 * processWith resolves the project by id, reports a DialogOpenedResult labelled Flyway migrations,
 * then gives the session to onOpen; no feature check comes first.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dialog.DialogOpenedResult
import com.alravia.dbschema.ai.domain.tool.project.dialog.MigrationExportOpenArguments

class MigrationExportTool(
    private val projectLookup: ProjectResolver,
    private val onOpen: (Workspace) -> Unit,
) : ProcessingToolDefinition<MigrationExportOpenArguments, DialogOpenedResult> {
    override val name = "migration_export_open"
    override val description = "Opens DbSchema's Flyway migrations dialog for the project, where the user picks a folder and writes the next numbered SQL migration file."
    override val tags: Set<ToolPermission> = setOf(ToolPermission.OpenUi)
    override val area = ToolCategory.Project

    override fun processWith(arguments: MigrationExportOpenArguments, progress: Observer): DialogOpenedResult {
        // If the lookup throws, nothing is reported and the dialog callback never runs.
        val context = projectLookup.findById(arguments.projectId)
        val result = DialogOpenedResult(opened = "Flyway migrations")
        // The observer receives the result before onOpen runs, and the same object is then
        // returned.
        progress.onNext(result)
        onOpen(context.session)
        return result
    }

    companion object
}
