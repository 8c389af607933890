package unnamed

import java.nio.file.Files
import javafx.concurrent.Task
import org.apache.logging.log4j.LogManager

/**
 * Downloads the sample models ([DownloadUrls.getSamplesUrl]) and unpacks them where
 * [SampleDatabases] looks for them, [AppPaths.root]. What follows the download is the
 * subclass's: opening a sample ([ActionTask]), or offering a retry ([RetryDownloadTask]).
 */
open class BackgroundTask2 : Task<Unit?>() {

    override fun call(): Unit? {
        updateMessage("Downloading the sample models...")
        val archive = Files.createTempFile("samples", ".zip")
        try {
            val outcome = AppConfig.resumableDownloader().downloadWithRetry(
                DownloadUrls.getSamplesUrl(),
                archive,
                cancelCheck = { isCancelled },
                progressListener = { progress ->
                    when (progress) {
                        is PartialRead -> updateProgress(progress.bytesRead, progress.totalBytes)
                        is TotalUnknown -> updateProgress(-1L, -1L)
                    }
                },
            )
            if (outcome == CompletionState2.COMPLETED) ZipExtractor.extract(archive, AppPaths.root())
        } finally {
            Files.deleteIfExists(archive)
        }
        return Unit
    }

    override fun failed() {
        log.error(exception)
    }

    private companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(BackgroundTask2::class.java)))
    }
}
