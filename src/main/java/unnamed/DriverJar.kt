/*
 * Wraps a jar file together with the JDBC driver classes registered for it, plus scanned and
 * verified flags that callers set. addDriverClass appends entries to drivers, containsMatch
 * compares those class names against a DriverUrl's jar, and listClassNames reads class names
 * straight from the zip entries.
 */
package unnamed

import java.io.File
import java.sql.Driver
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

class DriverJar(val name: String, val jar: File) {
    val fileName : String
        get() = jar.name

    fun addDriverClass(className: String, minorVersion: Int, majorVersion: Int, driver: Driver) {
        drivers.add(
            DriverJarClass(
                className = className,
                jar = this,
                minorVersion = minorVersion,
                majorVersion = majorVersion,
                driver = driver,
            )
        )
    }

    val drivers = mutableListOf<DriverJarClass>()

    var isScanned: Boolean = false
    var isVerified: Boolean = false

    /**
     * True when any registered class name is accepted by the preset jar's hasDriverClass. With no
     * registered drivers, the result is false.
     */
    fun containsMatch(preset: DriverUrl): Boolean {
        return drivers.any {
            preset.driverJar.hasDriverClass(it.className)
        }
    }



    fun listClassNames() : List<String> {
        return buildList {
            val zf = ZipFile(jar)
            val entries = zf.entries()
            while(entries.hasMoreElements()) {
                val e = entries.nextElement()
                if(e.isDirectory) continue
                val cn = toClassName(e)
                if(cn != null) add(cn)
            }
            zf.close()
        }
    }

    private fun isClassFile(e: ZipEntry) = e.name.endsWith(".class")

    /**
     * For example, entry com/x/Foo.class becomes com.x.Foo, while META-INF entries and module-info
     * return null.
     */
    private fun toClassName(e: ZipEntry): String? {
        if (!isClassFile(e)) return null
        val n = e.name
        if (n.startsWith("META-INF/")) return null
        if (n.endsWith("module-info.class")) return null
        return n.replace('/', '.').replace('\\', '.').removeSuffix(".class")
    }





    override fun toString(): String {
        return "${fileName}"
    }

}
