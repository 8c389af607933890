/*
 * Resolves the project a tool call targets through three functions, each called afresh per
 * request. findById throws a ToolException when no title matches the id and when several do; the
 * latter lists the matches by project name and file.
 */
package unnamed

import com.alravia.dbschema.schema.Project

/**
 * Resolves the project targeted by a tool call, from the registered windows.
 */
class ProjectResolver(
    private val openProjectsSupplier: () -> List<SyncContext>,
    private val activeProjectSupplier: () -> SyncContext?,
    private val projectWindowFinder: (Project) -> SyncContext?,
) {
    /** The open project that [id] names, matched against [SyncContext.title]. */
    fun findById(id: String): SyncContext {
        // Exact, case-sensitive equality with each title.
        val matches = openProjects().filter { it.title == id }
        return when (matches.size) {
            0 -> throw ToolException("There is no open project \"$id\"; project_list_open lists the open projects.")
            1 -> matches.single()
            else -> throw ToolException(buildAmbiguityMessage(id, matches.map {
                // A null file path is listed as never saved.
                OpenProjectInfo(it.project.name, it.project.file?.path)
            }))
        }
    }

    fun openProjects(): List<SyncContext> = openProjectsSupplier()

    fun activeProject(): SyncContext? = activeProjectSupplier()

    /**
     * A null from the finder becomes a ToolException with the license message.
     */
    fun findByProject(project: Project): SyncContext = projectWindowFinder(project)
        ?: throw ToolException("DbSchema opened no window for the project, because this machine's license lacks the edition that it needs; tell the user.")

    companion object {
        val FACTORY = ProjectResolverFactory()
    }
}
