/*
 * Applies a project_update tool call to one project, changing its name, its comment or its comment
 * tags. process finds the project by id and rejects a blank name, or a call that would leave all
 * three values as they are, before it edits anything. It then applies the edits, calls goOffline
 * on the found item and returns the project's name as it stands afterwards. changesProject does
 * the comparison and uses isDifferent for the name and the tags.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectUpdateArguments
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectUpdateResult
import com.alravia.dbschema.schema.Project

internal class ProjectUpdateTool(private val projects: ProjectResolver) : AiToolHandler<ProjectUpdateArguments, ProjectUpdateResult> {

    override val name: String = "project_update"

    override val description: String = "Renames the project, or changes its comment or comment tags."

    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)

    override val area: ToolCategory = ToolCategory.Project

    override val isReadOnly: Boolean = false

    override fun process(arguments: ProjectUpdateArguments): ProjectUpdateResult {
        val item = projects.findById(arguments.projectId)
        val project = item.project

        // A null name means the name stays as it is, so only a name that is given but blank is
        // rejected; this check runs before the no-change check.
        if (arguments.name != null && arguments.name.isBlank()) {
            throw toolError("A project's name cannot be blank.")
        }
        if (!changesProject(arguments, project)) {
            throw toolError("The call changes nothing: give a name, comment or commentTags that differs from the project's own.")
        }

        // Tags are applied first, then the name, then the comment, and any argument left null
        // leaves that part alone.
        arguments.commentTags?.let { applyCommentTags(project, it) }
        if (arguments.name != null) project.rename(arguments.name)
        if (arguments.comment != null) project.comment = arguments.comment

        // Runs only after every edit, and never for a call rejected by the checks above.
        goOffline(item)

        // The name is read after rename, so the result shows the name that rename left on the
        // project.
        return ProjectUpdateResult(name = project.name)
    }

    /** Does the call change the project's name, comment or comment tags? */
    private fun changesProject(arguments: ProjectUpdateArguments, project: Project): Boolean =
        isDifferent(arguments.name, project.name)
                || (arguments.comment != null && arguments.comment.trimToNull() != project.comment)
                || isDifferent(arguments.commentTags?.associate { it.name to it.value }, project.commentTags)

    companion object
}
