/*
 * Loads JDBC driver classes from the jar files in a directory and registers them with a
 * JdbcDriver. loadDrivers scans the driver's own path first and a folder under the app root only
 * when no files were added. loadDriversFrom lists each jar's classes and picks candidate driver
 * names for it. It puts jars whose classes clash with another candidate jar behind child-first
 * loaders and all other jars behind one shared loader, then instantiates every candidate that
 * implements Driver. Most failures mark the jar as scanned and are logged, so one bad jar does not
 * stop the rest.
 */
package unnamed

import java.lang.reflect.Modifier
import java.net.URLClassLoader
import java.nio.file.Path
import java.sql.Driver
import java.util.Locale
import kotlin.io.path.exists
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import org.apache.logging.log4j.LogManager

internal object DriverLoader {
    private val log = ServiceLogger(LogManager.getLogger(classNameOf<DriverLoader>()))

    fun loadDrivers(jdbcDriver: JdbcDriver) {
        val excludedClassNames = JdbcDriver.excludedClassNames()
        loadDriversFrom(jdbcDriver, AppPaths.driverPath(jdbcDriver.name), excludedClassNames)
        // The fallback location is tried only if the first pass left the driver with no files, so
        // drivers are not loaded twice from two folders.
        if (!jdbcDriver.hasFiles()) {
            val path = AppPaths.root().resolve(jdbcDriver.name + "/")
            loadDriversFrom(jdbcDriver, path, excludedClassNames)
        }
    }

    fun loadDriversFrom(jdbcDriver: JdbcDriver, path: Path, excludedClassNames: Set<String>) {
        if (path.exists()) {
            val jarPaths: MutableList<Path> = ArrayList()
            for (entry in path.listDirectoryEntries()) {
                // Names starting with a dot are skipped, and the extension check ignores case with
                // Locale.ROOT, so "Driver.JAR" is accepted.
                if (!entry.name.startsWith(".") && entry.name.lowercase(Locale.ROOT).endsWith(".jar")) {
                    jarPaths.add(entry)
                }
            }
            val jars = jarPaths.map { jarPath -> jdbcDriver.addFile(jarPath) }
            val knownClassNames = jdbcDriver.getClassNames()
            val jarClassNames = LinkedHashMap<DriverJar, List<String>>()
            for (jar in jars) {
                // A jar that cannot be listed still gets an empty entry, so the later lookups with
                // !! always find a key.
                jarClassNames[jar] = try {
                    jar.listClassNames()
                } catch (e: Exception) {
                    jar.isScanned = true
                    log.error(e) { readErrorMessage(jar) }
                    emptyList()
                }
            }
            val jarDrivers = LinkedHashMap<DriverJar, List<String>>()
            for (jar in jars) {
                jarDrivers[jar] = filterDriverClasses(jar, jarClassNames[jar]!!, knownClassNames, excludedClassNames)
            }
            val nonEmpty = jarDrivers.filterValues { it.isNotEmpty() }
            // jars sharing class names with another jar get a loader of their own
            val ambiguous = findAmbiguousJars(nonEmpty.keys, jarClassNames)
            // Jars with no candidate classes stay in the shared loader as well, since drivers may
            // need them as libraries; only clashing jars are left out.
            val sharedJars = jars.filter { jar -> !ambiguous.contains(jar) }
            val urls = sharedJars.map { jar -> jar.jar.toURI().toURL() }.toTypedArray()
            val contextClassLoader = Thread.currentThread().contextClassLoader
            // The shared loader is registered with the driver before any class is loaded, and its
            // native-library folder is the "native-win" subfolder of the scanned path.
            val classLoader = NativeLibClassLoader(urls, contextClassLoader, path.resolve("native-win"))
            jdbcDriver.addClassLoader(classLoader)
            try {
                var anyLoaded = false
                val failedJars = mutableSetOf<DriverJar>()
                for ((jar, driverClassNames) in nonEmpty) {
                    try {
                        // Example: if jars A and B both contain p.Util, each gets its own
                        // child-first loader whose parent is the shared loader, so their copies of
                        // p.Util do not clash.
                        val loader = if (ambiguous.contains(jar)) {
                            val url = jar.jar.toURI().toURL()
                            val childLoader = ChildFirstClassLoader(url, classLoader)
                            jdbcDriver.addClassLoader(childLoader)
                            childLoader
                        } else {
                            classLoader
                        }
                        for (className in driverClassNames) {
                            // The load call comes before `or anyLoaded`, so every class is tried
                            // even after one has succeeded.
                            anyLoaded = loadDriverClass(jar, className, loader) or anyLoaded
                        }
                    } catch (e: Exception) {
                        jar.isScanned = true
                        failedJars.add(jar)
                        log.error(e) { loadErrorMessage(jar) }
                    }
                }
                // no declared driver could be loaded: try the classes found in the jars
                if (!anyLoaded) {
                    // Jars whose declared classes threw are skipped, and clashing jars are never
                    // retried in this fallback.
                    for (jar in sharedJars - failedJars) {
                        try {
                            registerDrivers(jar, jarClassNames[jar]!!, classLoader)
                        } catch (e: Exception) {
                            jar.isScanned = true
                            log.error(e) { loadErrorMessageByName(jar) }
                        }
                    }
                }
            } catch (e: Exception) {
                classLoader.close()
            }
        }
    }

    private fun filterDriverClasses(
        jar: DriverJar,
        classNames: List<String>,
        knownClassNames: Set<String>,
        excludedClassNames: Set<String>,
    ): List<String> {
        // Known names are kept in the order of knownClassNames, not the jar's order.
        val knownInJar = knownClassNames.filter { s -> classNames.contains(s) }
        // The jar's own driver declarations are read only when no known class matches and the jar
        // has not been marked scanned by an earlier failure.
        if (knownInJar.isEmpty() && !jar.isScanned) {
            val declared = try {
                val path = jar.jar.toPath()
                DriverServiceReader.readDriverClassNames(path).filter { s -> !excludedClassNames.contains(s) }
            } catch (e: Exception) {
                jar.isScanned = true
                log.error(e) { declarationErrorMessage(jar) }
                emptyList<String>()
            }
            return declared
        } else {
            return knownInJar
        }
    }

    private fun findAmbiguousJars(
        jars: Collection<DriverJar>,
        jarClassNames: Map<DriverJar, List<String>>,
    ): Set<DriverJar> {
        // Names are made distinct per jar so that a duplicate inside one jar is not counted;
        // example: A {p.X, p.Y} and B {p.Y} give p.Y a count of 2, so both jars are returned.
        val allClasses = jars.flatMap { jar -> jarClassNames[jar]!!.distinct() }
        val counts = allClasses.groupingBy { s -> s }.eachCount()
        return jars.filterTo(mutableSetOf()) { jar -> jarClassNames[jar]!!.any { counts[it]!! > 1 } }
    }

    private fun registerDrivers(jar: DriverJar, classNames: List<String>, loader: URLClassLoader) {
        var found = false
        for (className in classNames) {
            // The first pass tries only class names containing "driver" in any case; the second
            // pass, over the other names, runs only if none of those yielded a driver.
            if (className.lowercase(Locale.ROOT).contains("driver") && loadDriverClass(jar, className, loader)) {
                found = true
            }
        }
        if (!found) {
            for (className in classNames) {
                if (!className.lowercase(Locale.ROOT).contains("driver")) {
                    loadDriverClass(jar, className, loader)
                }
            }
        }
    }

    private fun loadDriverClass(jar: DriverJar, element: String, loader: ClassLoader): Boolean {
        var className: String? = element
        var c: Class<*>? = null
        // Each failed load drops the leading name segment: "a.b.C" tries "a.b.C", then "b.C", then
        // "C", and stops when no dot is left.
        while (c == null && className != null && className.isNotEmpty()) {
            try {
                c = loader.loadClass(className)
            } catch (e: SecurityException) {
                throw e
            } catch (e: UnsupportedClassVersionError) {
                if (!jar.isVerified) {
                    log.warn(e) { javaVersionErrorMessage(jar) }
                }
                jar.isVerified = true
                return false
            } catch (throwable: Throwable) {
            }
            // retry with the first name segment dropped
            if (c == null) {
                val i = className.indexOf('.')
                className = if (i > -1) className.substring(i + 1) else null
            }
        }
        // Only concrete classes that implement Driver are instantiated, through their declared
        // no-argument constructor; any failure there is logged and gives false.
        if (c != null && isDriverClass(c)) {
            try {
                val driver = c.getDeclaredConstructor().newInstance()!! as Driver
                // className is the name that actually loaded, which may be shorter than the one
                // passed in; the minor version is passed before the major.
                jar.addDriverClass(className!!, driver.minorVersion, driver.majorVersion, driver)
                return true
            } catch (throwable: Throwable) {
                log.error(throwable) { instantiationErrorMessage(className) }
            }
        }
        return false
    }

    /**
     * Interfaces count as abstract in their modifiers, so only concrete Driver types pass.
     */
    fun isDriverClass(c: Class<*>): Boolean {
        return Driver::class.java.isAssignableFrom(c) && !Modifier.isAbstract(c.modifiers)
    }

    /**
     * The message builders below only format text for the log calls, which take them as lambdas.
     */
    private fun readErrorMessage(jar: DriverJar): String {
        val sb = StringBuilder("Error reading driver ")
        sb.append(jar.jar).append(" ")
        return sb.toString()
    }

    private fun loadErrorMessage(jar: DriverJar): String {
        val sb = StringBuilder("Error loading driver ")
        sb.append(jar.jar).append(" ")
        return sb.toString()
    }

    private fun loadErrorMessageByName(jar: DriverJar): String {
        val sb = StringBuilder("Error loading driver ")
        sb.append(jar.fileName)
        return sb.toString()
    }

    private fun declarationErrorMessage(jar: DriverJar): String {
        val sb = StringBuilder("Error reading the drivers that ")
        sb.append(jar.jar).append(" declares")
        return sb.toString()
    }

    private fun javaVersionErrorMessage(jar: DriverJar): String {
        val sb = StringBuilder("The JDBC driver ")
        // Runtime.version() is the version of the running JVM.
        sb.append(jar.jar).append(" needs a newer Java than ").append(Runtime.version()).append('.')
        return sb.toString()
    }

    /**
     * A null name is appended as "null".
     */
    private fun instantiationErrorMessage(element: String?): String {
        val sb = StringBuilder("DRIVER LOADER: cannot instantiate [")
        sb.append(element).append("].")
        return sb.toString()
    }
}
