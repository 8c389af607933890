package unnamed

import io.ktor.http.URLBuilder

/**
 * Builds the JDBC driver download URLs.
 */
internal object DriverUrls {
    /** Returns the URL of the JDBC driver list in JSON Lines format. */
    fun driverListUrl(): String = "https://software-vendor.example/jdbc-drivers/jdbc-drivers.jsonl"

    /**
     * Builds the download URL for the named driver's archive.
     */
    fun driverArchiveUrl(driverName: String): String =
        UrlUtils.buildUrl("https://software-vendor.example") {
            // The path is added as segments, so the builder encodes any special characters in the
            // driver name.
            addDriverArchiveParams(driverName, this)
        }

    private fun addDriverArchiveParams(
        driverName: String,
        builder: URLBuilder,
    ) {
        // The name is lowercased with the default locale, then suffixed; "Oracle" gives
        // jdbc-drivers/oraclejdbcdriver.zip.
        UrlUtils.appendPathSegments(builder, "jdbc-drivers", "${driverName.lowercase()}jdbcdriver.zip")
    }
}
