/*
 * Lists the recent projects that the settings hold, in the order recentProjects() returns them,
 * and marks which ones are open now. process first maps each open project's path, run through
 * toRealOrAbsolutePath, to its title. It then turns each recent entry into a RecentProject and
 * looks up that entry's path in the map to fill openAs.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListRecentArguments
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListRecentResult
import com.alravia.dbschema.ai.domain.tool.project.whole.RecentProject
import java.time.Instant

internal class ProjectListRecentTool(
    private val projectSource: AiSettings,
    private val fileHistory: ProjectResolver
) : AiToolHandler<ProjectListRecentArguments, ProjectListRecentResult> {

    companion object {}

    override val name = "project_list_recent"

    override val description =
        "Lists the project files opened recently, newest first, as DbSchema's File › Reopen menu lists them."

    override val tags = setOf(ToolPermission.ReadModel)

    override val area = ToolCategory.Project

    override fun process(arguments: ProjectListRecentArguments): ProjectListRecentResult {
        // Titles of the open projects, keyed by their resolved file path; projects without a file are left out
        val openNow = fileHistory.openProjects().mapNotNull { openProject ->
            openProject.project.file?.let { toRealOrAbsolutePath(it.toPath()) to openProject.title }
        }.toMap()
        val projects = mutableListOf<RecentProject>()
        projectSource.recentProjects().toList().forEach { recent ->
            projects += RecentProject(
                name = recent.name,
                file = recent.file.path,
                dbms = recent.dbId,
                lastOpened = recent.lastOpenedEpochMillis?.let { Instant.ofEpochMilli(it).toString() },
                exists = recent.file.isFile,
                openAs = openNow[toRealOrAbsolutePath(recent.file.toPath())]
            )
        }
        return ProjectListRecentResult(projects = projects)
    }
}
