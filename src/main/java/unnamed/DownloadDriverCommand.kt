/*
 * Handles a command that downloads a named database's JDBC driver archive into that database's
 * driver directory and unpacks it there. With empty parameters it only shows usage text. Otherwise
 * the trimmed name goes through resolveDbmsId, which throws SchemaException for an unknown DBMS,
 * before install runs. install creates the directory if needed, deletes any earlier driver.zip,
 * downloads with retries and then extracts into the same directory. installDefaultDrivers calls
 * install for H2 only when neither the user driver path nor the resource driver path holds a .jar
 * file.
 */
package unnamed

import java.nio.file.Path
import kotlin.io.path.createDirectories
import kotlin.io.path.deleteIfExists
import kotlin.io.path.isDirectory
import kotlin.io.path.isRegularFile
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.io.path.notExists
import org.apache.logging.log4j.LogManager

class DownloadDriverCommand : AbstractCommand() {

    override fun execute(view: CommandOutput, command: String, parmas: String) {
        // The view is cleared first, so the usage text or the "Done." message is all that remains
        // shown.
        view.clear()
        if (parmas.isEmpty()) {
            view.showUsage(
                """Usage: download driver <db_name>
                    |Please visit ${SiteUrls.getDriversUrl()} for a list of available database names and drivers.
                    |Alternative you can place the JDBC driver files in the user home directory .DbSchema/drivers/<DB_NAME>/
                    |Sample: C:/Users/<MyUser>/.DbSchema/drivers/MySql""".trimMargin()
            )
        } else {
            val dbms = resolveDbmsId(parmas.trim())
            DriverInstaller.install(dbms)
            view.showMessage("Done. ")
        }
    }


    companion object DriverInstaller {

        @JvmStatic
        fun installDefaultDrivers() {
            val defaultDrivers = "H2"
            // Both locations must lack jars; a jar in either one skips the download.
            if (noDriversPresent(listOf(AppPaths.driverPath(defaultDrivers), AppPaths.resourceDriverPath(defaultDrivers)))) {
                install(defaultDrivers)
            }
        }

        @JvmStatic
        fun install(dbName: String) {
            val driverDir = AppPaths.driverPath(dbName)
            logger.info { downloadingMessage(dbName, driverDir) }
            if (driverDir.notExists()) {
                driverDir.createDirectories()
            }
            val zipFile = driverDir.resolve("driver.zip")
            // Any archive left from an earlier run is removed before the new download writes to
            // the same path.
            zipFile.deleteIfExists()
            DownloadClient.downloadWithRetry(AppConfig.client(), DriverUrls.driverArchiveUrl(dbName), zipFile)
            ZipExtractor.extract(zipFile, driverDir)
            logger.info { installedMessage(dbName, driverDir) }
        }

        fun noDriversPresent(directories: List<Path>): Boolean =
            directories.none { it.containsJar() }

        /**
         * A missing path or a plain file returns false, so it counts as having no drivers. Only
         * direct entries are checked, not subdirectories. The extension test ignores case, so
         * "h2.JAR" matches.
         */
        fun Path.containsJar(): Boolean {
            if (!isDirectory()) {
                return false
            }
            return listDirectoryEntries().any { it.isRegularFile() && it.name.lowercase().endsWith(".jar") }
        }

        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(DriverInstaller::class.java)))

        private fun downloadingMessage(dbName: String, driverDir: Path) = "Downloading the $dbName JDBC driver into '$driverDir'"
        private fun installedMessage(dbName: String, driverDir: Path) = "Installed the $dbName JDBC driver in '$driverDir'"
    }
}
