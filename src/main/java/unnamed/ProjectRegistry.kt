/*
 * Keeps the registered windows in a list compared by identity, under one lock. Keys are not
 * stored: each lookup reads them from the window's project.
 */
package unnamed

/**
 * Maps registered project windows to their ids, and resolves ids to windows.
 * All access is synchronized.
 */
class ProjectRegistry {
    private val lock = Any()
    private val windows = mutableListOf<Workspace>()

    fun register(workspace: Workspace) = synchronized(lock) {
        // Registering a window twice keeps one entry.
        if (windows.none { it === workspace }) windows.add(workspace)
    }

    fun unregister(workspace: Workspace) {
        synchronized(lock) {
            windows.removeIf { it === workspace }
        }
    }

    fun keyOf(workspace: Workspace): String? = synchronized(lock) {
        // Null for a window that is not registered.
        if (windows.any { it === workspace }) workspace.project().key else null
    }

    /**
     * May return none or several windows, because keys need not be unique.
     */
    fun findByKey(key: String): List<Workspace> = synchronized(lock) { windows.filter { it.project().key == key } }

    fun snapshot(): List<OpenProjectRef> = synchronized(lock) {
        // A new list, so callers may use it outside the lock.
        windows.map { OpenProjectRef(it.project().key, it) }
    }
}
