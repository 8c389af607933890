package unnamed

internal object DocumentationUrls {

    /**
     * Captured once at first use, so it stays fixed for the rest of the process.
     */
    private val documentationBase = "${SiteUrls.getBaseUrl()}/documentation"

    internal fun getRootUrl(): String = "$documentationBase/"

    /**
     * Build a documentation page URL from a slug.
     *
     * The slug, without any `#` fragment, must end with either `.html` or `/`;
     * a bare directory path breaks relative image URLs.
     */
    internal fun getPageUrl(slug: String): String {
        val path = slug.substringBefore('#')
        // The check ignores the fragment, so "page.html#section" passes while the full slug,
        // fragment included, is still appended.
        require(path.endsWith(".html") || path.endsWith("/")) {
            "Documentation page slug must end with '.html' or '/' (a bare directory path breaks relative image URLs): '$slug'"
        }
        return "$documentationBase/$slug"
    }

    /**
     * Documentation page on data privacy.
     */
    internal fun getPrivacyUrl(): String = getPageUrl("connect-to-database.html#data-privacy")

    /**
     * Documentation page for the automation API.
     */
    internal fun getAutomationApiUrl(): String = getPageUrl("automation-api.html")

}
