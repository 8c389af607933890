package unnamed

import java.nio.file.Path

enum class JdbcDriverType(
    val displayName: String,
    private val driverClass: String,
    private val urlPrefix: String
) {
    H2("H2", "org.h2.Driver", "jdbc:h2:file:"),
    SQLITE("Sqlite", "org.sqlite.JDBC", "jdbc:sqlite:");

    /**
     * The fully-qualified JDBC driver class name.
     */
    val driverClassName: String
        get() = driverClass

    /**
     * Builds the JDBC connection URL for the given embedded database file.
     *
     * Backslashes in the absolute path are replaced by forward slashes.
     */
    fun buildUrl(databaseFile: Path): String {
        // Forward slashes keep Windows paths valid in the URL, e.g. C:\db\x becomes
        // jdbc:h2:file:C:/db/x.
        val absolutePath = databaseFile.toAbsolutePath().toString().replace('\\', '/')
        return "$urlPrefix$absolutePath"
    }
}
