/*
 * Defines the git_open tool, which opens the Git dialog for a project. processWith looks the
 * project up by id, checks the Git feature through the registry, reports a DialogOpenedResult
 * labelled Git to the observer, then passes the project's session to onOpen.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dialog.DialogOpenedResult
import com.alravia.dbschema.ai.domain.tool.project.dialog.GitOpenArguments

class GitOpenTool(
    private val projectLookup: ProjectResolver,
    private val dialogRegistry: FeatureLicense,
    private val onOpen: (Workspace) -> Unit,
) : ProcessingToolDefinition<GitOpenArguments, DialogOpenedResult> {
    override val name = "git_open"
    override val description = "Opens DbSchema's Git dialog for the project, where the user commits, pulls and pushes it."
    override val tags: Set<ToolPermission> = setOf(ToolPermission.OpenUi)
    override val area = ToolCategory.Project

    override fun processWith(arguments: GitOpenArguments, progress: Observer): DialogOpenedResult {
        val context = projectLookup.findById(arguments.projectId)
        // Runs before any result is built, so if this check or the lookup throws, nothing is
        // reported and onOpen is not called.
        dialogRegistry.requireFeature(Workspace::class.java, "git", "Git")
        val result = DialogOpenedResult(opened = "Git")
        // The observer receives the result before onOpen runs.
        progress.onNext(result)
        onOpen(context.session)
        return result
    }

    companion object
}
