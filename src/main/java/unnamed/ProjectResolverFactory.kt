/*
 * Wires a ProjectResolver to a ProjectRegistry. Each lookup builds new OpenProject wrappers from
 * the registry's current windows and keys; the active or found window counts only when it is
 * registered.
 */
package unnamed

import com.alravia.dbschema.schema.Project

class ProjectResolverFactory {
    fun create(registry: ProjectRegistry) = ProjectResolver(
        openProjectsSupplier = { openProjects(registry) },
        activeProjectSupplier = { findActiveOpen(registry) },
        projectWindowFinder = { project -> findProjectWindow(registry, project) },
    )

    private fun findActiveOpen(registry: ProjectRegistry): SyncContext? {
        // A null active window or an unregistered one both yield null.
        val workspace = Workspace.activeWorkspace() ?: return null
        val id = registry.keyOf(workspace) ?: return null
        return OpenProject(id, workspace)
    }

    private fun findProjectWindow(registry: ProjectRegistry, project: Project): SyncContext? {
        // The current scene's window, possibly null, is passed on to Workspace.find.
        val window = LicenseBadge.currentScene()?.window
        val workspace = Workspace.find(project, window) ?: return null
        // A window that is found but not registered raises an IllegalStateException, unlike no
        // window at all, which returns null.
        val id = registry.keyOf(workspace)
            ?: error("the window of the project that an AI tool opened is not among the open projects")
        return OpenProject(id, workspace)
    }

    private fun openProjects(registry: ProjectRegistry): List<SyncContext> =
        registry.snapshot().map { ref -> OpenProject(ref.id, ref.window) }
}
