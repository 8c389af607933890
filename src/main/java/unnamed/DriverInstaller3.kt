/*
 * Reinstalls one driver into its install folder, either from a registry export or from the bundled
 * copy. Both paths wipe and recreate the folder first and write the completion marker last, so the
 * marker appears only after the files are in place.
 */
package unnamed

import java.nio.file.Files

import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.copyToRecursively
import kotlin.io.path.deleteRecursively
import kotlin.io.path.writeText

import org.apache.logging.log4j.LogManager

@OptIn(ExperimentalPathApi::class)
object DriverInstaller3 {

    private val log = ServiceLogger(LogManager.getLogger(classNameOf(DriverInstaller3::class.java)))

    fun install(versions: DriverVersions) {
        // With no descriptor, nothing is deleted: the update is logged and skipped.
        val descriptorFile = DriverDescriptorRegistry.findDescriptor(versions.dbId) ?: return log.error { "Could not find server descriptor for [${versions.dbId}]; ignoring update." }

        val driverDir = DriverFolders.installFolder(versions.dbId)
        driverDir.deleteRecursively()
        Files.createDirectories(driverDir)

        // The export goes through a temporary zip, which is then extracted into the emptied
        // folder.
        val zipFile = Files.createTempFile("dbsd-", ".zip")
        DriverDescriptorRegistry.exportDriver(versions.dbId, zipFile)
        ZipExtractor.extract(zipFile, driverDir)

        driverDir.resolve("driver-descriptor.json").writeText(DriverDescriptorCodec.encode(descriptorFile))
        DriverInstaller2.writeCompleteMarker(driverDir)
    }

    /** Replaces the installed driver with the copy bundled with the application. */
    fun copyBundled(versions: DriverVersions) {
        val driverDir = DriverFolders.installFolder(versions.dbId)
        driverDir.deleteRecursively()
        Files.createDirectories(driverDir)
        DriverFolders.bundledFolder(versions.dbId).copyToRecursively(driverDir, followLinks = false, overwrite = true)
        DriverInstaller2.writeCompleteMarker(driverDir)
    }

}
