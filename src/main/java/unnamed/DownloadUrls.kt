/*
 * Builds download links on the fixed vendor host: a font file URL made from its name by a URL
 * builder, and a constant samples archive link.
 */
package unnamed

import io.ktor.http.URLBuilder

internal object DownloadUrls {

    internal fun getFontUrl(fileName: String): String {
        val value = URLBuilder("https://vendor.example").apply { buildFontUrl(fileName, this) }.buildString()
        return value
    }

    internal fun getSamplesUrl(): String =
        "https://vendor.example/jdbc-drivers/samples.zip"

    private fun buildFontUrl(fileName: String, builder: URLBuilder) {
        builder.pathSegments = listOf("fonts", fileName)
    }

}
