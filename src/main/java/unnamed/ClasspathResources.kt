package unnamed

/**
 * Reads text resources from a classpath folder, with a configurable [prefix] shared by all lookups.
 */
class ClasspathResources(private val prefix: String) {
    fun findResource(relPath: String): java.net.URL? =
        ClasspathResources::class.java.classLoader.getResource(prefix + relPath)

    fun readResourceText(relPath: String): String {
        // The class loader resolves names without a leading slash, so prefix should not start with
        // one.
        val stream =
            ClasspathResources::class.java.classLoader.getResourceAsStream(prefix + relPath)
                ?: throw IllegalArgumentException("Classpath resource not found: [$prefix$relPath]")
        // Reads with the platform default charset and closes the stream afterwards.
        return stream.bufferedReader().use { it.readText() }
    }
}
