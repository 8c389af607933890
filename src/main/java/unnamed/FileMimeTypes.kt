/*
 * Maps MIME types to file extensions and builds file names that are safe for common file systems.
 * mimeTypeFor tries the fixed table, then a structured suffix such as +json, then the file name's
 * own extension, and falls back to bin. ensureFileExtension uses it to add an extension only when
 * the name lacks a valid one. sanitizeFileName strips accents and unsafe characters and avoids
 * Windows reserved device names.
 */
package unnamed

import java.text.Normalizer
import java.util.Locale

object FileMimeTypes {
    private val nonAsciiPattern = "[^\\p{ASCII}]+".toRegex()
    private val unsafeFileCharPattern = "[^a-zA-Z0-9_-]+".toRegex()
    private val extensionPattern = "[a-zA-Z0-9]{1,10}".toRegex()
    /**
     * Compared after uppercasing, so con and com3 match, while COM0 and COM10 do not.
     */
    private val reservedNames = setOf("CON", "PRN", "AUX", "NUL") +
        (1..9).map { "COM$it" } + (1..9).map { "LPT$it" }
    private val structuredFormats = listOf("json", "xml", "yaml")
    /**
     * Keyed by MIME type with the extension as the value, so one extension can own several types,
     * e.g. both image/jpeg and image/jpg map to jpg.
     */
    private val mimeTypesByExtension = buildMap<String, String> {
        fun put(extension: String, vararg mimeTypes: String) =
            mimeTypes.forEach { this[it] = extension }
        put("png", "image/png")
        put("jpg", "image/jpeg", "image/jpg")
        put("gif", "image/gif")
        put("webp", "image/webp")
        put("bmp", "image/bmp")
        put("avif", "image/avif")
        put("heic", "image/heic")
        put("heif", "image/heif")
        put("svg", "image/svg+xml")
        put("pdf", "application/pdf")
        put("txt", "text/plain")
        put("md", "text/markdown")
        put("csv", "text/csv")
        put("sql", "application/sql", "application/x-sql")
        put("json", "application/json")
        put("ndjson", "application/x-ndjson")
        put("xml", "text/xml", "application/xml")
        put("html", "text/html")
        put("css", "text/css")
        put("js", "text/javascript", "application/javascript")
        put("yaml", "application/yaml", "application/x-yaml")
        put("toml", "application/toml")
        put("rtf", "text/rtf", "application/rtf")
        put("graphql", "application/graphql")
        put("sh", "application/x-sh")
        put("mp3", "audio/mpeg", "audio/mp3")
        put("wav", "audio/wav")
        put("ogg", "audio/ogg")
        put("opus", "audio/opus")
        put("flac", "audio/flac")
        put("aac", "audio/aac")
        put("m4a", "audio/m4a")
        put("aiff", "audio/aiff")
        put("webm", "audio/webm", "video/webm")
        put("pcm", "audio/l16")
        put("alaw", "audio/alaw")
        put("mulaw", "audio/mulaw")
        put("mp4", "video/mp4")
        put("mov", "video/quicktime")
        put("mpg", "video/mpeg", "video/mpg")
        put("avi", "video/avi")
        put("3gp", "video/3gpp")
        put("flv", "video/x-flv")
        put("wmv", "video/wmv")
    }

    @JvmStatic
    fun extractExtension(fileName: String?): String? {
        if (fileName == null || '.' !in fileName) {
            return null
        }
        // The text after the last dot must be 1 to 10 ASCII letters or digits, so a.tar.gz gives
        // gz, while file. and x.c++ give null.
        val extension = fileName.substringAfterLast('.')
        return extension.takeIf { it.matches(extensionPattern) }
    }

    @JvmStatic
    fun mimeTypeFor(mimeType: String, fileName: String?): String {
        val normalizedType = MediaKinds.baseMimeType(mimeType)
        mimeTypesByExtension[normalizedType]?.let { return it }
        // E.g. a base type of application/ld+json is not in the table but ends with +json, giving
        // json.
        structuredFormats.firstOrNull { normalizedType.endsWith("+$it") }?.let { return it }
        // With no table or suffix match, the file name decides: report.docx gives docx, and a name
        // with no usable extension gives bin.
        return extractExtension(fileName) ?: "bin"
    }

    @JvmStatic
    fun sanitizeFileName(input: String): String =
        Normalizer.normalize(input, Normalizer.Form.NFD)
            .replace(nonAsciiPattern, "")
            .replace(unsafeFileCharPattern, "_")
            .take(50)
            .trim('_')
            .ifBlank { "Unnamed" }
            .let { if (it.uppercase(Locale.ROOT) in reservedNames) "${it}_" else it }

    @JvmStatic
    fun isReservedName(fileName: String): Boolean =
        fileName.substringBefore('.').uppercase(Locale.ROOT) in reservedNames

    @JvmStatic
    fun ensureFileExtension(name: String?, mimeType: String): String {
        val extension = mimeTypeFor(mimeType, name)
        // E.g. null with image/png gives attachment.png, photo.jpg is kept as it is, notes with
        // text/plain gives notes.txt, and notes with an unknown type gives notes.bin.
        return when {
            name == null -> "attachment.$extension"
            extractExtension(name) != null -> name
            else -> "$name.$extension"
        }
    }
}
