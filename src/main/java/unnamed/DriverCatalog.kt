/*
 * Gathers version information for each DBMS that has a supported driver folder on disk, and
 * returns it ordered by DriverComparators. For each DBMS it reads the installed descriptor, the
 * downloaded descriptor that waits for a restart, the backup descriptor and the server descriptor.
 * It turns each of their driver versions into a DottedVersion and records whether server updates
 * are ignored. A DBMS that has no installed driver directory is left out.
 */
package unnamed

import com.alravia.common.jdbc_driver_descriptor.model.DriverDescriptor
import com.alravia.common.jdbc_driver_descriptor.model.DriverSource
import com.alravia.dbschema.dbms.Dbms
import java.nio.file.Path
import java.time.LocalDateTime
import kotlin.io.path.exists
import kotlin.io.path.isDirectory
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.io.path.notExists
import kotlin.io.path.readText
import kotlin.jvm.JvmStatic

object DriverCatalog {
    @JvmStatic
    fun loadDrivers(): List<DriverVersions> {
        val downloadedDbms = readDriverDirs()
        return downloadedDbms.mapNotNull { dbms ->
            val downloadedDescriptor = resolveDescriptor(AppPaths.driverPath(dbms), dbms) ?: return@mapNotNull null
            val latest = resolveDescriptor(AppPaths.downloadedDriverDir(dbms), dbms)
            val latestLight = resolveDescriptor(AppPaths.backupDriversDir().resolve(dbms), dbms)
            val serverDescriptor = DriverDescriptorRegistry.findDescriptor(dbms)
            val downloaded = DottedVersion.parse(downloadedDescriptor.driverVersion)
            // With no pending download, the version after a restart equals the current local
            // version.
            val available = latest?.let { DottedVersion.parse(it.driverVersion) } ?: downloaded
            val availableLight = latestLight?.let { DottedVersion.parse(it.driverVersion) }
            val serverVersion = serverDescriptor?.let { DottedVersion.parse(it.driverVersion) }
            // When neither an ignored version nor a server version exists, both are null, so
            // ignoreUpdates comes out true.
            val ignoredVersion = Dbms.forName(dbms).driverVersionToIgnore.value()
                ?.let { DottedVersion.parse(it) }
            DriverVersions(
                dbId = dbms,
                localVersion = downloaded,
                localVersionAfterRestart = available,
                serverVersion = serverVersion,
                backupVersion = availableLight,
                // true when the user chose to ignore exactly the version offered by the server
                ignoreUpdates = ignoredVersion == serverVersion
            )
        }.sortedWith(DriverComparators.comparator)
    }

    private fun readDriverDirs(): List<String> {
        val root = AppPaths.driversFolder()
        if (root.notExists()) {
            return emptyList()
        }
        // Plain files and folders whose names Dbms does not know are skipped.
        val supported = Dbms.names().toSet()
        return root.listDirectoryEntries()
            .filter { it.isDirectory() && it.name in supported }
            .map { it.name }
    }

    private fun resolveDescriptor(path: Path, dbms: String): DriverDescriptor? {
        if (path.notExists()) {
            return null
        }
        val descriptorPath = path.resolve("driver-descriptor.json")
        return descriptorPath
            .takeIf { it.exists() }
            ?.let(::parseDescriptorFile)
            ?: defaultDescriptor(dbms)
    }

    private fun parseDescriptorFile(path: Path) =
        DriverDescriptorCodec.decode(path.readText())

    /**
     * This fallback descriptor is used whenever a driver directory exists but holds no
     * driver-descriptor.json.
     */
    private fun defaultDescriptor(dbms: String) = DriverDescriptor(
        "1",
        dbms,
        LocalDateTime.of(2000, 1, 1, 0, 0),
        "0",
        DriverSource.MANUAL
    )
}
