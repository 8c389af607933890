package unnamed

/**
 * Singleton action meaning the updater should run.
 */
data object RunTheUpdaterAction : UpdaterAction {
    override fun toString(): String = "RunTheUpdater"
}
