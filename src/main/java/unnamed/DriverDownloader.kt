/*
 * Downloads one JDBC driver's zip archive into that driver's folder, then unpacks and installs it
 * there. The archive URL comes from the repository key that DriverDescriptorRegistry gives for the
 * driver name. The download method always clears the folder first, so each attempt starts from an
 * empty directory. Progress, status and cancellation go through the caller's callbacks. Download
 * failures become RuntimeException, with a classified message when one is found, while install
 * failures become DriverInstallException.
 */
package unnamed

import com.alravia.common.jdbc_driver_descriptor.model.DriverDescriptor
import org.apache.logging.log4j.LogManager
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.deleteRecursively

object DriverDownloader {

    private val log = ServiceLogger(LogManager.getLogger(classNameOf(DriverDownloader::class.java)))

    // Downloads the driver archive into a fresh startup folder and installs it there.
    // Returns quietly when the download is canceled; throws RuntimeException on error.
    @OptIn(ExperimentalPathApi::class)
    fun download(driver: String, isCanceled: () -> Boolean, onStatus: (String) -> Unit, onProgress: (Long, Long) -> Unit) {
        val directory = AppPaths.downloadedDriverDir(driver)

        log.info { downloadingMessage(driver, directory) }
        try {
            // Any files from an earlier or partial install are removed before the new download
            // starts, so old and new jars are never mixed; if this fails, nothing is downloaded.
            directory.deleteRecursively()
        } catch (e: Exception) {
            log.error(e) { deleteFailedMessage(directory) }
            throw RuntimeException("Failed to prepare JDBC driver download for [$driver].", e)
        }
        // deleteRecursively also removes the folder itself, so the folder has to be created again
        // before the archive can be written into it.
        Files.createDirectories(directory)

        val archive = directory.resolve("driver.zip")
        // The user-facing driver name is mapped to a repository key, and the archive URL is built
        // from that key.
        val repositoryKey = DriverDescriptorRegistry.resolveKey(driver)
        val archiveUrl = DriverUrls.driverArchiveUrl(repositoryKey)

        try {
            // Only the CANCELLED state is handled here; any other returned state goes on to the
            // install steps below.
            if (AppConfig.resumableDownloader().downloadWithRetry(
                    archiveUrl,
                    archive,
                    cancelCheck = isCanceled,
                    progressListener = { progress ->
                        when (progress) {
                            is PartialRead -> onProgress(progress.bytesRead, progress.totalBytes)
                            is TotalUnknown -> onProgress(-1L, -1L)
                        }
                    }) == CompletionState2.CANCELLED) {
                log.warn { canceledMessage(driver) }
                // A cancel returns normally, without throwing and without installing, so the
                // caller cannot tell it apart from success by exceptions alone.
                return
            }
        } catch (e: Exception) {
            ZipExtractor.delete(archive) // drop the partial download
            // When the classifier finds a message, that message is logged with OriginKind.USER and
            // becomes the exception text; otherwise the generic text below is used.
            DownloadErrorClassifier.downloadFailureMessage(driver, e)?.let {
                log.error(e, OriginKind.USER) { message(it) }
                throw RuntimeException(it, e)
            }
            log.error(e) { downloadFailedMessage(driver, archiveUrl) }
            throw RuntimeException("Failed to download JDBC driver for [$driver] from DbSchema repository.", e)
        }

        onStatus("Installing JDBC driver...")
        try {
            // The completion marker is written only after extraction and the descriptor have
            // succeeded, and the previous driver is released before the new one is installed.
            ZipExtractor.extract(archive, directory)
            writeDescriptor(driver, directory)
            DriverInstaller2.writeCompleteMarker(directory)
            DriverInstaller2.releaseInstalledDriver(driver)
            DriverInstaller2.installDownloadedDriver(driver)
            log.info { installedMessage(driver, directory) }
        } catch (e: DriverInstallException) {
            // The downloaded driver is left for the next start; logged without a stack trace.
            log.info { leftForNextStartMessage(driver, e) }
            // This exception is rethrown unchanged, so the caller keeps the list of connections
            // that are using the driver.
            throw e
        } catch (e: Exception) {
            // Extracting or installing the downloaded driver failed.
            log.error(e, DownloadErrorClassifier.classify(e)) { installFailedMessage(driver) }
            // With an empty connection list, the DriverInstallException message says that the
            // driver files are in use by another program.
            throw DriverInstallException(listOf(driver), e, emptyList())
        }
    }

    // Writes the driver's descriptor, if it has one, into the driver folder as driver-descriptor.json.
    private fun writeDescriptor(userDriverName: String, directory: Path) {
        val descriptor: DriverDescriptor = DriverDescriptorRegistry.findDescriptor(userDriverName)
            ?: return // no descriptor for this driver
        val destination: Path = directory.resolve("driver-descriptor.json")
        // The descriptor is encoded by DriverDescriptorCodec and replaces any file already at that
        // path.
        Files.writeString(destination, DriverDescriptorCodec.encode(descriptor))
    }

    private fun downloadingMessage(driver: String, directory: Path) =
        "Downloading the $driver JDBC driver into the startup folder '$directory'"

    private fun deleteFailedMessage(directory: Path) = "Failed to delete existing startup driver directory: $directory"

    private fun canceledMessage(driver: String) = "Canceled the download of the $driver JDBC driver"

    /**
     * The text is returned unchanged, so a precomputed message can be passed in the lambda form
     * that the logger expects.
     */
    private fun message(text: String) = text

    private fun downloadFailedMessage(driver: String, archiveUrl: String) =
        "Failed to download the $driver JDBC driver from $archiveUrl"

    private fun installedMessage(driver: String, directory: Path) =
        "Installed the $driver JDBC driver in the startup folder '$directory'"

    private fun leftForNextStartMessage(driver: String, e: DriverInstallException) =
        "Left the downloaded $driver JDBC driver for the next start: ${e.message}"

    private fun installFailedMessage(driver: String) =
        "Failed to install the downloaded $driver JDBC driver"
}
