@file:OptIn(ExperimentalPathApi::class)

package unnamed

import com.alravia.dbschema.schema.ConnectorManager
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.deleteRecursively
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.io.path.writeText
import org.apache.logging.log4j.LogManager

object DriverInstaller2 {

    private val log = ServiceLogger(LogManager.getLogger(classNameOf(DriverInstaller2::class.java)))

    /**
     * Files.move without options fails when the target already exists.
     */
    private val fileMover: (Path, Path) -> Unit = { source, target -> Files.move(source, target) }

    @JvmStatic
    fun installStartupDrivers() {
        installDrivers(AppPaths.startupDriversDir(), AppPaths.installedDriversDir(), AppPaths.backupDriversDir())
    }

    fun installDrivers(startupRoot: Path, installedRoot: Path, backupRoot: Path, installDriver: (Path, Path) -> Unit = fileMover) {
        try {
            // Each failing driver is logged and skipped, so one bad download never stops the
            // others or the application start.
            scanDriverDirectory(startupRoot, installedRoot, backupRoot, installDriver, { }) { d, e -> log.error(e, DownloadErrorClassifier.classify(e)) { "Could not install the downloaded JDBC driver in [$d]. The application starts with the current driver and retries on the next start." } }
        } catch (e: Exception) {
            log.error(e) { "Could not process the startup drivers directory [$startupRoot]." }
        }
    }

    // Collects the failure of every driver instead of stopping at the first one.
    // After the scan, one DriverInstallException names all failed drivers, keeps the first failure as cause
    // and lists the open connections reported by the failures.
    fun installDriversCollectingErrors(startupRoot: Path, installedRoot: Path, backupRoot: Path, release: (String) -> Unit, installDriver: (Path, Path) -> Unit = fileMover) {
        val problems = LinkedHashMap<String, Exception>()
        scanDriverDirectory(startupRoot, installedRoot, backupRoot, installDriver, release) { d, e -> recordError(problems, d, e) }
        // Only failures that are DriverInstallException contribute connections; other failures add
        // their driver name only.
        if (problems.isNotEmpty()) throw DriverInstallException(problems.keys, problems.values.first(), problems.values.filterIsInstance<DriverInstallException>().flatMap { it.connections })
    }

    // Installs each complete driver directory, deletes incomplete ones and continues with the next on failure
    private fun scanDriverDirectory(startupRoot: Path, installedRoot: Path, backupRoot: Path, installDriver: (Path, Path) -> Unit, release: (String) -> Unit, reportProblem: (Path, Exception) -> Unit) {
        if (Files.notExists(startupRoot)) return
        // Every entry of the startup directory is treated as one driver directory named after the
        // driver.
        Files.newDirectoryStream(startupRoot, "*").use { drivers ->
            for (driver in drivers) {
                try {
                    if (isDriverComplete(driver)) {
                        // Releasing happens before the move, so a driver with open connections
                        // throws here and its download stays in place for the next start.
                        release(driver.name)
                        installDriverDirectory(driver, installedRoot, backupRoot, installDriver)
                    } else {
                        // A directory without the marker file is a partial download and is removed
                        // rather than installed.
                        deleteIncompletePath(driver)
                    }
                } catch (e: Exception) {
                    reportProblem(driver, e)
                }
            }
        }
    }

    // Installs one downloaded driver; fails when its download is incomplete
    @JvmStatic
    fun installDownloadedDriver(driverName: String) {
        val driverDir = AppPaths.downloadedDriverDir(driverName)
        if (!isDriverComplete(driverDir)) {
            throw IllegalStateException("Driver download for [$driverName] is incomplete.")
        }
        installDriverDirectory(driverDir, AppPaths.installedDriversDir(), AppPaths.backupDriversDir(), fileMover)
    }

    // Installs the startup drivers, releasing each driver's connections and class loaders before its downloaded copy is installed
    fun releaseInstalledDrivers() {
        installDriversCollectingErrors(AppPaths.startupDriversDir(), AppPaths.installedDriversDir(), AppPaths.backupDriversDir(), ::releaseInstalledDriver)
    }

    // Given a driver name, releases its connections and class loaders
    // Refuses when the driver holds a connection the caller has not closed.
    fun releaseInstalledDriver(driverName: String) {
        // Only connectors currently holding an open connection block the release.
        val leasedConnections = ConnectorManager.getConnectors(driverName).filter { it.activeEnvoyCount + it.idleEnvoyCount > 0 }
            .map { ConnectionInfo(it.id ?: it.name, it.name, it.dbId, it.environment) }
        if (leasedConnections.isNotEmpty()) {
            throw DriverInstallException(listOf(driverName), null, leasedConnections)
        }
        JdbcDriver.getOrCreate(driverName).closeClassLoaders()
    }

    fun writeCompleteMarker(driverDir: Path) {
        driverDir.resolve(DIR_COMPLETE).writeText("""
            # Complete directory marker file
            
            The presence of this file tells DbSchema that the directory contents is complete.
        """.trimIndent())
    }

    /**
     * The current driver is moved to the backup first; if installing the new one throws, the
     * backup is moved back and the original error is rethrown.
     */
    fun installDriverDirectory(driverDir: Path, installedRoot: Path, backupRoot: Path, installDriver: (Path, Path) -> Unit) {
        val driverName = driverDir.name
        val installedPath = installedRoot.resolve(driverName)
        val backupPath = backupRoot.resolve(driverName)
        var backedUp = false
        if (Files.isDirectory(installedPath)) {
            // Move the currently installed driver into the backup before installing the new one
            backupExistingDriver(backupPath)
            Files.createDirectories(backupPath.parent)
            installDriver(installedPath, backupPath)
            backedUp = true
        }
        try {
            Files.createDirectories(installedPath.parent)
            installDriver(driverDir, installedPath)
        } catch (error: Exception) {
            // Restoring the backup never masks the install failure: a restore error is only logged
            // and the install error is still thrown.
            if (backedUp) runInstallStep(backupPath, installedPath, installDriver)
            throw error
        }
        // The marker is removed only after the move succeeds, so a failed install leaves the
        // downloaded copy marked complete and it is retried on the next start.
        Files.delete(installedPath.resolve(DIR_COMPLETE))
        // After the new driver is in place, backup jars whose drivers it no longer declares are copied over
        if (backedUp) {
            copyMissingDrivers(backupPath, installedPath)
        }
    }

    // Copies jars from the backup driver directory that the installed replacement no longer references
    // A jar that cannot be copied stays in the backup and the failure is only logged.
    private fun copyMissingDrivers(backupDriverDir: Path, installedDriverDir: Path) {
        val referencedDrivers = LinkedHashSet<String>()
        for (installedJar in installedDriverDir.listDirectoryEntries().filter { Files.isRegularFile(it) && it.name.lowercase().endsWith(".jar") }) {
            referencedDrivers.addAll(readDriverNames(installedJar))
        }
        for (backupJar in backupDriverDir.listDirectoryEntries().filter { Files.isRegularFile(it) && it.name.lowercase().endsWith(".jar") }) {
            val drivers = readDriverNames(backupJar)
            val carriedOverJar = installedDriverDir.resolve(backupJar.name)
            // A jar declaring a driver that an installed jar also declares is skipped
            if (drivers.isEmpty() || drivers.any { referencedDrivers.contains(it) } || Files.exists(carriedOverJar)) continue
            try {
                Files.copy(backupJar, carriedOverJar)
            } catch (e: Exception) {
                log.error(e, DownloadErrorClassifier.classify(e)) { "Could not carry the driver [$backupJar] over into [$installedDriverDir]; it stays in the backup." }
            }
        }
    }

    // Reads the driver names a jar declares; empty when they cannot be read
    private fun readDriverNames(jar: Path): List<String> = try {
        DriverServiceReader.readDriverClassNames(jar)
    } catch (e: Exception) {
        log.warn(e) { "Could not read the drivers that [$jar] declares." }
        // An unreadable jar yields no names, so it is never carried over.
        emptyList<String>()
    }

    private fun runInstallStep(path: Path, targetPath: Path, installDriver: (Path, Path) -> Unit) {
        try {
            installDriver(path, targetPath)
        } catch (e: Exception) {
            log.error(e, DownloadErrorClassifier.classify(e)) { "Could not restore the previous driver from [$path] after a failed install." }
        }
    }

    private fun backupExistingDriver(backupPath: Path) {
        // With no earlier backup there is nothing to preserve, so the new backup goes straight to
        // the backup path.
        if (Files.notExists(backupPath)) return
        // Suffix with time stamp for this backup of old backup dir.
        val timeStampedBackup = backupPath.parent.resolve("${backupPath.fileName}-${System.currentTimeMillis()}")
        try {
            Files.move(backupPath, timeStampedBackup)
        } catch (e: Exception) {
            log.warn(e) { "Could not move old backup directory: $backupPath" }
            try {
                backupPath.deleteRecursively()
            } catch (e1: Exception) {
                log.warn(e1) { "Could not delete old backup directory: $backupPath" }
            }
        }
    }

    private fun deleteIncompletePath(path: Path) {
        log.error { "deleting incomplete startup path $path" }
        path.deleteRecursively()
    }

    /**
     * Complete means the driver directory holds the marker file as a regular file.
     */
    private fun isDriverComplete(driver: Path): Boolean = Files.exists(driver) && Files.isRegularFile(driver.resolve(DIR_COMPLETE))

    // Records a failure and keeps scanning for other failures
    private fun recordError(problems: LinkedHashMap<String, Exception>, driver: Path, error: Exception) {
        if (error is DriverInstallException) {
            log.info { "Left the downloaded JDBC driver in [$driver] for the next start: ${error.message}" }
        } else {
            log.error(error, DownloadErrorClassifier.classify(error)) { "Could not install the downloaded JDBC driver in [$driver]." }
        }
        // Keyed by directory name, so a later failure of the same name replaces the earlier one
        // while keeping insertion order.
        problems[driver.name] = error
    }
}

const val DIR_COMPLETE = "DIR-COMPLETE.md"
