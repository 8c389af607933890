package unnamed

/** Decides the [UpdateStatus] from the installed driver versions and whether the server was reachable. */
class UpdateStatusResolver private constructor() {

    /**
     * The order matters: a pending restart is reported even when the server is unreachable, and an
     * unreachable server hides any available update.
     */
    fun resolveStatus(version: DriverVersions?, serverReachable: Boolean): UpdateStatus = when {
        version == null -> UpdateStatus.NOT_INSTALLED
        version.isRestartPending() -> UpdateStatus.UPDATE_AFTER_RESTART
        !serverReachable -> UpdateStatus.SERVER_UNREACHABLE
        version.isUpdateAvailable() -> UpdateStatus.UPDATE_AVAILABLE
        else -> UpdateStatus.UP_TO_DATE
    }

}
