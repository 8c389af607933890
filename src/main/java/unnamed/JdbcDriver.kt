/*
 * Keeps the state of one named JDBC driver: its declarations, with their urls and driver class
 * names, the jar files found for it and the class loaders opened on them. A driver with no
 * declarations of its own borrows its parent's through jarsOrParent, which most lookups use.
 * getJarDriverClasses and containsClass read only the driver's own jars. Files are scanned
 * whenever getFiles finds the list empty, and are kept sorted by compareJars. rescan and
 * closeClassLoaders drop the files and reset each jar's verified and scanned flags. Instances live
 * in the shared DRIVERS_BY_NAME map, filled from DriverRegistry and extended by getOrCreate.
 */
package unnamed

import com.alravia.dbschema.schema.Connector
import java.io.File
import java.io.IOException
import java.net.URLClassLoader
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList
import org.apache.logging.log4j.LogManager

/**
 * A named JDBC driver: its declared jars, the jar files scanned for it and
 * the class loaders opened on them.
 */
class JdbcDriver(val name: String) {

    /**
     * Its declarations stand in when this driver has none; it is resolved through getOrCreate, so
     * an unknown parent name creates an empty driver.
     */
    var parentName: String? = null
    /**
     * A disabled driver adds its class names to excludedClassNames.
     */
    var enabled: Boolean = true
    private val files: MutableList<DriverJar> = CopyOnWriteArrayList()
    private val classLoaders: MutableList<URLClassLoader> = CopyOnWriteArrayList()
    val jars: MutableList<DriverDeclaration> = mutableListOf()

    fun addJar(declaration: DriverDeclaration) {
        jars.add(declaration)
    }

    /**
     * Only this driver's own declarations count here, never the parent's, unlike
     * getAllDriverClasses.
     */
    fun getJarDriverClasses(): List<DriverUrl> = jars.flatMap { it.dependencies }

    val jarsOrParent: List<DriverDeclaration>
        get() = if (jars.isEmpty() && parentName != null) getOrCreate(parentName!!).jars else jars

    fun getClassNames(): Set<String> {
        // The set drops class names repeated across declarations and keeps the order in which they
        // were first seen.
        val result = LinkedHashSet<String>()
        for (declaration in jarsOrParent)
            result.addAll(declaration.driverClassNames)
        return result
    }

    fun findJarClass(className: String?, variant: String?): DriverUrl? {
        // a url of a declaration holding the class, of the asked variant if one is given
        for (declaration in jarsOrParent) {
            if (!declaration.hasDriverClass(className)) continue
            for (url in declaration.dependencies) {
                // With no variant, the first url of the first matching declaration wins.
                if (variant != null && variant != url.variant) continue
                return url
            }
        }
        // otherwise a url of the variant that the labels map the asked one to
        if (variant == null) return null
        for (declaration in jarsOrParent) {
            if (!declaration.hasDriverClass(className)) continue
            // The label found for the declaration's name and the asked variant is compared with
            // each url's variant; a null label skips the declaration. For example, if no url is
            // tagged 'x' but the label for 'x' is 'y', the url tagged 'y' is returned.
            val dependencyVariant = AuthMethodLabels.lookupLabel(declaration.name, variant) ?: continue
            for (url in declaration.dependencies) {
                if (dependencyVariant == url.variant) return url
            }
        }
        return null
    }

    // The declaration holding the given driver class; without a class, the
    // first declaration with a usable url, else the first one
    fun findJarContaining(declaredDriverClass: String?): DriverDeclaration? {
        val candidates = jarsOrParent
        if (declaredDriverClass != null) {
            // When a class is given there is no fallback: the result is null if no declaration
            // holds it.
            return candidates.firstOrNull { it.hasDriverClass(declaredDriverClass) }
        }
        return candidates.firstOrNull { it.dependencies.any { url -> url.isUsable } }
            ?: candidates.firstOrNull()
    }

    // the files are scanned on first use
    fun getFiles(): List<DriverJar> {
        // An empty list triggers a rescan on each call, so a driver for which nothing is found
        // rescans every time.
        if (files.isEmpty()) rescan()
        return files
    }

    fun getAllDriverClasses(): List<DriverUrl> = jarsOrParent.flatMap { it.dependencies }

    // The driver classes found in the scanned files
    fun getFileDriverClasses(): List<DriverJarClass> = getFiles().flatMap { it.drivers }

    // Scanned classes that one of the declared jars holds
    fun getResolvableClasses(): List<DriverJarClass> {
        val result = ArrayList<DriverJarClass>()
        for (file in getFiles()) {
            for (dc in file.drivers) {
                // findJarClass searches jarsOrParent with no variant, so the parent's declarations
                // also count when this driver has none.
                if (findJarClass(dc.className, null) != null) result.add(dc)
            }
        }
        return result
    }

    fun findDriverClass(connector: Connector): DriverJarClass? {
        getFiles()
        var result: DriverJarClass? = null
        for (dc in getFileDriverClasses()) {
            // Names match ignoring case. With no jar name the first match is returned; with one, a
            // match in that jar returns at once, otherwise the last match found is kept.
            if (dc.className.equals(connector.driverJarClassName, true)) {
                if (connector.driverJarFileName == null || connector.driverJarFileName == dc.jar.jar.name)
                    return dc
                result = dc
            }
        }
        return result
    }

    fun pickBestClass(
        localClasses: List<DriverJarClass>,
        declaredJarName: String?,
        declaredDriverClass: String?,
    ): DriverJarClass? {
        // The steps are tried in order: the declared class in the named jar, then the declared
        // class in any jar, then any class in the named jar, then a class that a usable own
        // declaration lists, and finally the first class. For example, if 'x.Driver' is found only
        // in 'b.jar' while the named jar is 'a.jar', the second step picks it.
        return localClasses.firstOrNull {
            declaredJarName != null && it.jar.jar.name == declaredJarName && it.className.equals(declaredDriverClass, true)
        }
            ?: localClasses.firstOrNull { declaredDriverClass != null && it.className.equals(declaredDriverClass, true) }
            ?: localClasses.firstOrNull { declaredJarName != null && it.jar.jar.name == declaredJarName }
            ?: localClasses.firstOrNull { containsClass(it) }
            ?: localClasses.firstOrNull()
    }

    fun addFile(path: Path): DriverJar {
        val result = DriverJar(name, path.toFile())
        files.add(result)
        // Sorting after each add keeps the files in compareJars order for every reader of
        // getFiles.
        files.sortWith { a, b -> compareJars(a, b) }
        return result
    }

    fun rescan() {
        // The old files are dropped first, so loadDrivers starts from an empty list.
        clearFiles()
        DriverLoader.loadDrivers(this)
    }

    fun hasFiles(): Boolean = files.isNotEmpty()

    fun addClassLoader(loader: URLClassLoader) {
        classLoaders.add(loader)
    }

    fun closeClassLoaders() {
        for (loader in classLoaders) {
            try {
                // A loader that fails to close is logged, and the remaining loaders are still
                // closed.
                loader.close()
            } catch (e: IOException) {
                LOG.warn(e) { "Could not close a JDBC driver class loader of $name." }
            }
        }
        // Loaders are forgotten even when closing failed, and the files go too, so the next
        // getFiles rescans.
        classLoaders.clear()
        clearFiles()
    }

    private fun clearFiles() {
        for (jar in files) {
            // The flags are reset on the objects themselves, so anyone still holding a removed
            // DriverJar sees it as neither verified nor scanned.
            jar.isVerified = false
            jar.isScanned = false
        }
        files.clear()
    }

    /**
     * File.equals compares path names as given, so an equal file reached through a different path
     * does not match.
     */
    fun findFile(file: File): DriverJar? = files.firstOrNull { it.jar == file }

    fun containsClass(driverClass: DriverJarClass): Boolean {
        for (declaration in jars) {
            // Only own declarations with at least one usable url count, and names are compared
            // exactly, unlike the case-insensitive checks in pickBestClass.
            if (!declaration.dependencies.any { it.isUsable }) continue
            for (s in declaration.driverClassNames)
                if (s == driverClass.className) return true
        }
        return false
    }

    companion object {
        private val LOG: ServiceLogger =
            ServiceLogger(LogManager.getLogger(classNameOf(JdbcDriver.Companion::class.java)))

        val DRIVERS_XML: File = AppPaths.dataDirectory().resolve("drivers.xml").toFile()

        /**
         * The map is filled from DriverRegistry when the companion is first used; a later driver
         * with a repeated name replaces the earlier one.
         */
        internal val DRIVERS_BY_NAME: HashMap<String, JdbcDriver> = run {
            val result = HashMap<String, JdbcDriver>()
            for (driver in DriverRegistry.loadDrivers()) result[driver.name] = driver
            result
        }

        /**
         * An unknown name gets a new, empty, enabled driver, which then stays in the map.
         */
        fun getOrCreate(name: String): JdbcDriver = DRIVERS_BY_NAME.getOrPut(name) { JdbcDriver(name) }

        /** The driver classes of the disabled databases: a jar that declares one of them does not load it. */
        fun excludedClassNames(): Set<String> =
            DRIVERS_BY_NAME.values.filter { !it.enabled }.flatMapTo(HashSet()) { it.getClassNames() }

        /**
         * The result is negated, so the files sort in the reverse of FileNameComparator2's order.
         */
        private fun compareJars(first: DriverJar, second: DriverJar): Int =
            -1 * FileNameComparator2.compareNames(first.jar, second.jar)
    }
}
