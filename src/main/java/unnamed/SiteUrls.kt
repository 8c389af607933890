/*
 * Holds the site's base URL, which is the local dev server in dev mode and the public host
 * otherwise, and derives fixed page links from it.
 */
package unnamed

internal object SiteUrls {

    /**
     * Chosen once, when the object is first used, so a later change in dev mode does not affect
     * it.
     */
    private val baseUrl: String = if (DevModeFlag.instance.isDevMode()) "http://localhost:8080" else "https://vendor.example"

    fun getBaseUrl(): String = baseUrl

    internal fun getFeaturesUrl(): String = "$baseUrl/features.html"

    internal fun getEvaluateUrl(): String = "$baseUrl/evaluate.html"

    internal fun getTutorialsUrl(): String = "$baseUrl/tutorials.html"

    internal fun getJavadocUrl(): String = "$baseUrl/javadoc/"

    internal fun getReleaseNotesUrl(): String = "$baseUrl/blog/release-notes/"

    internal fun getDriversUrl(): String = "$baseUrl/drivers.html"

    internal fun getArchiveUrl(): String = "$baseUrl/archive"

    /**
     * A leading slash is dropped, so "/a.html" and "a.html" give the same URL.
     */
    internal fun getPageUrl(pagePath: String): String = "$baseUrl/${pagePath.removePrefix("/")}"

    internal fun getJdbcSetupUrl(driverId: String): String = "$baseUrl/jdbc-driver/$driverId.html#setup"

}
