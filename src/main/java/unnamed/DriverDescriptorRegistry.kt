/*
 * Keeps the server's JDBC driver descriptors and maps driver ids onto them. The list is fetched
 * once, on the first lookup, and each non-blank line is decoded as one descriptor keyed by dbId.
 * If fetching or parsing fails, the error is logged and the map stays empty, so every lookup
 * returns null for the rest of the run.
 */
package unnamed

import com.alravia.common.jdbc_driver_descriptor.model.DriverDescriptor
import java.nio.file.Path
import kotlin.jvm.JvmStatic
import org.apache.logging.log4j.LogManager

object DriverDescriptorRegistry {
    /**
     * The first access blocks on the network request, and every later access reuses the result.
     */
    private val cache: Map<String, DriverDescriptor> by lazy { fetchDescriptors() }

    @JvmStatic
    fun findDescriptor(driverId: String): DriverDescriptor? {
        return cache[resolveKey(driverId)]
    }

    fun exportDriver(driverId: String, archive: Path) {
        val key = resolveKey(driverId)
        // The archive is downloaded under the resolved key, so a driver that has only a parent
        // entry uses the parent's archive.
        DownloadClient.downloadWithRetry(AppConfig.client(), DriverUrls.driverArchiveUrl(key), archive)
    }

    private fun loadRemoteDescriptors(): Map<String, DriverDescriptor> {
        return try {
            val body = runBlocking(AppConfig.client()) { DriverListDownloader.invokeWithClient(this) }
            body.lineSequence()
                .filter(String::isNotBlank)
                .map { parseDescriptor(it) }
                .associateBy { it.dbId }
        } catch (e: Exception) {
            log.error(e, DownloadErrorClassifier.classify(e)) { "Failed to load server JDBC driver list" }
            emptyMap()
        }
    }

    /**
     * An id missing from the cache resolves to its parent's name if the parent is present.
     * Otherwise the id comes back unchanged, even when it is not in the cache.
     */
    fun resolveKey(driverId: String): String {
        if (cache.containsKey(driverId)) {
            return driverId
        }
        val parentName = JdbcDriver.getOrCreate(driverId).parentName
        if (parentName != null && cache.containsKey(parentName)) {
            return parentName
        }
        return driverId
    }

    private val logger = LogManager.getLogger(classNameOf(DriverDescriptorRegistry::class.java))
    private val log = ServiceLogger(logger)

    private fun fetchDescriptors(): Map<String, DriverDescriptor> = loadRemoteDescriptors()

    private fun parseDescriptor(line: String) =
        DriverDescriptorCodec.decode(line)

}
