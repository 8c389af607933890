package unnamed

import java.nio.file.Path

/** The folders a driver update writes to and restores from. */
object DriverFolders {

    /**
     * A driver installed by the update dialog goes into the download folder, and replaces the
     * driver in use at the next start.
     */
    fun installFolder(dbId: String): Path = AppPaths.downloadedDriverDir(dbId)

    /** The copy of the driver that a newer download replaced, which a restore installs again. */
    fun bundledFolder(dbId: String): Path = AppPaths.backupDriversDir().resolve(dbId)
}
