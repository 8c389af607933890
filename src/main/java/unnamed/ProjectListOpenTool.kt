/*
 * Handles the project_list_open tool call by describing each project that ProjectResolver reports
 * as open. process reads the active project once, maps each open entry to an OpenProject and wraps
 * the list in a ProjectListOpenResult. buildProjectConnection supplies each entry's connection.
 * Nothing is kept between calls, and no open projects gives an empty list.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.OpenProject
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectConnection
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListOpenArguments
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListOpenResult
import com.alravia.dbschema.schema.Project

internal class ProjectListOpenTool(
  private val projects: ProjectResolver,
) : AiToolHandler<ProjectListOpenArguments, ProjectListOpenResult> {
  public companion object;

  private val toolName: String = "project_list_open"

  override val name: String
    get() = toolName

  override val description: String =
      "Lists the projects open in DbSchema, each with its id, file, DBMS and connection."

  override val tags: Set<ToolPermission> = setOf(ToolPermission.ReadModel)

  override val area: ToolCategory = ToolCategory.Project

  override fun process(arguments: ProjectListOpenArguments): ProjectListOpenResult {
    // This is read once, before mapping, so every entry is compared against the same front
    // project.
    val active = projects.activeProject()
    val openProjects =
        projects.openProjects().map { sync ->
          val project = sync.project
          OpenProject(
              id = sync.title,
              name = project.name,
              file = project.getFile()?.path,
              dbms = project.dbId,
              logicalDesign = TreeUnitHelper.isLogicalDesign(project),
              connection = buildProjectConnection(project),
              online = sync.isConnected,
              unsavedChanges = sync.canCommit(),
              front = sync == active,
          )
        }
    return ProjectListOpenResult(projects = openProjects)
  }
  /**
   * This gives null when there is no operative connector or ConnectorSupport.isAiAllowed rejects
   * it, so that connection is left out of the listing.
   */
  private fun buildProjectConnection(project: Project): ProjectConnection? =
      project.getOperativeConnector()?.takeIf { ConnectorSupport.isAiAllowed(it) }?.let {
        connector ->
        ProjectConnection(id = connector.id, name = connector.getName())
      }}
