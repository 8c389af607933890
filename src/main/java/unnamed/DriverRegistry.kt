/*
 * Loads the JDBC driver declarations, using the cached drivers XML when that file exists and the
 * bundled classpath dbms/drivers.xml when it does not. Both sources are parsed through
 * DriverXmlParser. When the cache is used, the bundled file is parsed as well, and mergeDrivers
 * copies fingerprint ids and artifact signatures into cached declarations that have none. Any
 * exception during loading is logged, and an empty list is returned.
 */
package unnamed

import org.apache.logging.log4j.LogManager
import java.io.FileInputStream
import java.io.InputStream
import kotlin.io.use

object DriverRegistry{

    private val log = ServiceLogger(LogManager.getLogger(classNameOf(DriverRegistry::class.java)))

    @JvmStatic
    fun loadDrivers(): List<JdbcDriver> = try {
        // A cached registry is completed with the driver ids of the bundled registry.
        if (JdbcDriver.DRIVERS_XML.exists()) {
            val fromCache = FileInputStream(JdbcDriver.DRIVERS_XML).use { parseDrivers(it) }
            val bundled = classpathResource("dbms/drivers.xml").use { parseDrivers(it) }
            mergeDrivers(fromCache, bundled)
            // mergeDrivers changes the cached declarations in place, which is why the cached list
            // itself is returned.
            fromCache
        } else {
            // No cached registry — use the bundled one.
            classpathResource("dbms/drivers.xml").use { parseDrivers(it) }
        }
    } catch (e: Exception) {
        log.error(e)
        emptyList()
    }

    // Fills missing driver ids of the cached declarations from the bundled declaration sharing a driver class.
    fun mergeDrivers(fromCache: List<JdbcDriver>, fromResource: List<JdbcDriver>) {
        // If two bundled entries share a name, associateBy keeps the last one.
        val byName = fromResource.associateBy { it.name }
        for (database in fromCache) {
            val bundledEntry = byName[database.name] ?: continue
            for (declaration in database.jars) {
                // A cached declaration that already has a fingerprint id is never overwritten.
                if (declaration.fingerprintId != null) continue
                val bundledOnly =
                    bundledEntry.jars.firstOrNull { bundledDeclaration ->
                        declaration.driverClassNames.any(bundledDeclaration::hasDriverClass)
                    }
                if (bundledOnly != null) {
                    declaration.fingerprintId = bundledOnly.fingerprintId
                    declaration.artifactSignature = bundledOnly.artifactSignature
                } else {
                    log.info { noDriverIdMessage(database, declaration) }
                }
            }
        }
    }

    private fun classpathResource(path: String): InputStream {
        val loader: ClassLoader = Thread.currentThread().contextClassLoader
        // The context class loader of the current thread is used, and a missing resource throws
        // instead of returning null.
        return loader.getResourceAsStream(path)
            ?: throw RuntimeException("cannot find classpath resource at [$path]")
    }

    fun parseDrivers(fileInputStream: InputStream): List<JdbcDriver> {
        val parser = DriverXmlParser()
        parser.parse(fileInputStream)
        return parser.getDatabases()
    }

    private fun noDriverIdMessage(database: JdbcDriver, declaration: DriverDeclaration): String =
        "No bundled driver id for [${database.name}] classes ${declaration.driverClassNames}"

}
