/*
 * Serves the project_get tool call. process fetches the project by the argument's id through the
 * injected ProjectResolver, then copies the project's own settings and some counts into a
 * ProjectGetResult. The name, description, permission tags and category properties describe the
 * tool to the AiToolHandler framework. ReadModel is the only permission the tool asks for, and the
 * method only reads the project.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetArguments
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetResult
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema

internal class ProjectGetTool(private val projectService: ProjectResolver)
    : AiToolHandler<ProjectGetArguments, ProjectGetResult> {

    override val name = "project_get"

    override val description =
        "Reads a project's own details: name, file, DBMS, comment and comment tags, its " +
                "pre/post scripts, sync filter and sync init script as text, notation, and how " +
                "many schemas, tables and diagrams it holds."

    override val tags: Set<ToolPermission> =
        setOf(ToolPermission.ReadModel)

    override val area: ToolCategory = ToolCategory.Project

    override fun process(arg: ProjectGetArguments): ProjectGetResult {
        val project: Project = projectService.findById(arg.projectId).project
        // dataNotice keeps its default value
        return ProjectGetResult(
            name = project.name,
            file = project.file?.path,
            dbms = project.dbId,
            logicalDesign = TreeUnitHelper.isLogicalDesign(project),
            comment = project.comment,
            commentTags = toTagValues(project),
            preScript = project.ddlPreScript?.takeIf { it.isNotBlank() },
            postScript = project.ddlPostScript?.takeIf { it.isNotBlank() },
            syncFilter = project.syncFilter,
            syncInitScript = project.syncInitScript,
            migrationFolder = project.migrationFolder,
            notation = project.notation.toString(),
            notationStrict = project.isNotationStrict,
            databaseVersion = project.databaseVersion,
            schemas = project.schemas.size,
            tables = project
                .schemas
                .stream()
                .mapToInt { obj: Schema -> obj.tables.size }
                .sum(),
            diagrams = project.diagrams.size)
    }

    companion object

}
