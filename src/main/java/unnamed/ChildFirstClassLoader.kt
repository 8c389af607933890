package unnamed

import java.net.URL
import java.util.Collections
import java.util.Enumeration

/**
 * Resolves classes from its own URL first,
 * then falls through to the configured class loader.
 */
class ChildFirstClassLoader(
    url: URL,
    parentLoader: NativeLibClassLoader
) : NativeLibClassLoader(arrayOf(url), parentLoader, parentLoader.root) {

    /**
     * Child-first lookup: this loader's URL is searched before the parent, except for platform
     * packages.
     */
    override fun loadClass(name: String, resolve: Boolean): Class<*> {
        // Always delegate JVM/platform classes to the parent.
        if (SYSTEM_PACKAGE_PREFIXES.any { name.startsWith(it) }) {
            return super.loadClass(name, resolve)
        }

        // Holds the per-name lock so two threads cannot define the same class twice.
        synchronized(getClassLoadingLock(name)) {
            // Already loaded by this loader?
            var c = findLoadedClass(name)

            if (c == null) {
                // Try loading from this loader's URL first.
                try {
                    c = findClass(name)
                } catch (e: ClassNotFoundException) {
                    // Fall through to parent for dependency classes.
                    return super.loadClass(name, resolve)
                }
            }

            if (resolve) {
                resolveClass(c)
            }
            return c
        }
    }

    /**
     * A resource from this loader's own URL hides one of the same name in the parent.
     */
    override fun getResource(name: String): URL? =
        findResource(name) ?: super.getResource(name)

    /**
     * Local matches are listed before inherited ones, keeping the child-first order.
     */
    override fun getResources(name: String): Enumeration<URL> {
        val local = findResources(name).toList()
        val inherited = parent?.getResources(name)?.toList() ?: emptyList()
        return Collections.enumeration(local + inherited)
    }

    companion object {
        private val SYSTEM_PACKAGE_PREFIXES = listOf(
            "java.", "javax.", "jdk.", "sun.", "com.sun."
        )
    }
}
