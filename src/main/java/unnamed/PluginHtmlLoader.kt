/*
 * Lists a data source's HTML plugin pages and loads one page with its local scripts and
 * stylesheets inlined. Both public loaders find the directory through findPluginRoot. They then
 * compute a stamp from the times and sizes of its HTML files and of the shared lib folder. Each
 * volatile single-entry cache is reused only while both dbId and stamp match. Assets resolve only
 * from relative paths whose canonical form stays inside Plugins.
 */
package unnamed

import com.alravia.dbschema.project.html.HTML5Writer
import java.io.File
import java.io.FileFilter
import kotlin.text.MatchResult
import kotlin.text.Regex
import kotlin.text.RegexOption

object PluginHtmlLoader {
    /**
     * Holds one key at a time, so switching data sources replaces the whole pair and reloads.
     */
    @Volatile
    private var cachedPluginList: Pair<CacheKey, List<PluginDescriptor>>? = null

    @Volatile
    private var cachedPluginFiles: Pair<CacheKey, MutableMap<String, Plugin>>? = null

    /**
     * Returns the HTML plugin entries of the data source, cached until the plugin files change.
     */
    fun getPluginFiles(dbId: String): List<PluginDescriptor> {
        val dir = findPluginDir(dbId)
        val stamp = computeStamp(dir)
        val key = CacheKey(dbId, stamp)
        cachedPluginList?.let { if (it.first == key) return it.second }
        val files = listPluginEntries(dir)
        cachedPluginList = key to files
        return files
    }

    fun loadPluginFile(dbId: String, fileName: String): Plugin? {
        val dir = findPluginDir(dbId)
        val stamp = computeStamp(dir)
        val key = CacheKey(dbId, stamp)

        // A hit needs both a matching key and an entry for this exact fileName.
        cachedPluginFiles?.let { if (it.first == key) it.second[fileName]?.let { return it } }

        val resolved = dir.resolve(fileName)
        if (!resolved.isFile) return null
        val html = readPluginFile(resolved) ?: return null

        // Copies the current map only when the key still matches and otherwise starts empty, so
        // entries from an old stamp are dropped; the result is published by reassigning the field.
        val cache = if (cachedPluginFiles?.first == key) cachedPluginFiles!!.second.toMutableMap() else mutableMapOf()
        cache[fileName] = html
        cachedPluginFiles = key to cache
        return html
    }

    /**
     * Example: "sales-by_region.html" loses its last extension, splits on '-' and '_', skips empty
     * pieces and capitalises each word, giving "Sales By Region".
     */
    fun toDisplayName(fileName: String): String =
        fileName.substringBeforeLast('.').split('-', '_')
            .filter { it.isNotEmpty() }
            .joinToString(" ") { word ->
                word.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
            }

    /**
     * Walks up the parent chain of the data source to the first one whose Plugins directory
     * holds HTML files. Falls back to the given name when none is found.
     */
    fun findPluginRoot(dataSourceName: String): String {
        var current: String? = dataSourceName
        // Stops the walk if the parent chain loops back to a name already visited.
        val seen = mutableSetOf<String?>()
        while (current != null && current !in seen) {
            seen.add(current)
            val dir = pluginDirOf(current)
            // A folder with no HTML files is skipped, so an empty plugin folder defers to its
            // parent.
            if (dir.isDirectory && listHtmlFiles(dir).isNotEmpty()) return current
            current = JdbcDriver.getOrCreate(current).parentName
        }
        return dataSourceName
    }

    private fun findPluginDir(dbId: String): File {
        val root = findPluginRoot(dbId)
        return pluginDirOf(root)
    }

    private fun pluginDirOf(dataSourceName: String): File =
        AppPaths.dataDirectory().resolve("Plugins").resolve(dataSourceName).toFile()

    /**
     * Sums lastModified plus length over the HTML files and lib files; files (1000, 50) and (2000,
     * 10) give 3060. Changing a page or a lib file usually changes the sum and so invalidates both
     * caches.
     */
    private fun computeStamp(pluginDir: File): Long {
        var stamp = 0L
        if (pluginDir.isDirectory) {
            listHtmlFiles(pluginDir).forEach { stamp += it.lastModified() + it.length() }
        }
        getLibDir().let { lib -> if (lib.isDirectory) lib.listFiles(FileFilter { it.isFile })?.forEach { stamp += it.lastModified() + it.length() } }
        return stamp
    }

    private fun getLibDir(): File = AppPaths.dataDirectory().resolve("Plugins").resolve("lib").toFile()

    private fun listHtmlFiles(dir: File): List<File> =
        dir.listFiles(FileFilter { it.extension.equals("html", ignoreCase = true) })?.toList() ?: emptyList()

    private fun listPluginEntries(dir: File): List<PluginDescriptor> {
        if (!dir.isDirectory) return emptyList()
        return listHtmlFiles(dir)
            .sortedWith(compareBy(FileNameComparator()) { file: File -> file.toPath() })
            .map { file -> PluginDescriptor(file.name, toDisplayName(file.name)) }
    }

    private fun readPluginFile(file: File): Plugin? {
        return try {
            val html = file.readText(Charsets.UTF_8)
            val pluginSubDir = file.parentFile
            // This is the name of the data source that owns the folder, and it seeds the ancestor
            // walk used for asset lookup.
            val pluginDbId = pluginSubDir?.name ?: ""
            val content = inlineAssets(html, pluginSubDir, pluginDbId)
            Plugin(
                PluginDescriptor(file.name, toDisplayName(file.name)),
                content,
            )
        } catch (e: Exception) {
            // Any read or inlining error yields null, which loadPluginFile returns without caching
            // it.
            null
        }
    }

    /**
     * Matches only external scripts whose body is empty or whitespace; group 1 is the src value.
     */
    private val scriptSrcPattern = Regex(
        """<script\b[^>]*\bsrc\s*=\s*["']([^"']+)["'][^>]*>\s*</script>""",
        RegexOption.IGNORE_CASE,
    )

    private val linkPattern = Regex("""<link\b[^>]*>""", RegexOption.IGNORE_CASE)

    private val hrefPattern = Regex("""href\s*=\s*["']([^"']+)["']""", RegexOption.IGNORE_CASE)

    private fun inlineScript(file: File, baseDbId: String, match: MatchResult): CharSequence {
        val content = resolveAssetContent(match.groupValues[1], file, baseDbId)
        return if (content != null) {
            """<script>
${escapeClosingTags(content, "script")}
</script>"""
        } else {
            match.value
        }
    }

    private fun inlineStylesheet(file: File, baseDbId: String, match: MatchResult): CharSequence {
        val tag = match.value
        // Only link tags that mention stylesheet somewhere, typically in rel, are inlined; other
        // link tags stay as they are.
        if (!tag.contains("stylesheet", ignoreCase = true)) return tag
        val href = hrefPattern.find(tag)?.groupValues?.get(1) ?: return tag
        val content = resolveAssetContent(href, file, baseDbId) ?: return tag
        return """<style>
${escapeClosingTags(content, "style")}
</style>"""
    }

    private fun inlineAssets(html: String, baseDir: File?, baseDbId: String): String {
        // Parses as baseDir == null || (no "<script" && no "<link"), so pages without either tag
        // come back unchanged.
        if (baseDir == null || !html.contains("<script", ignoreCase = true) && !html.contains("<link", ignoreCase = true))
            return html
        var result = html.replace(scriptSrcPattern) { m ->
            inlineScript(baseDir, baseDbId, m)
        }
        result = result.replace(linkPattern) { m ->
            inlineStylesheet(baseDir, baseDbId, m)
        }
        return result
    }

    private fun parentName(dataSourceName: String): String? = try {
        JdbcDriver.getOrCreate(dataSourceName).parentName
    } catch (e: Exception) {
        null
    }

    /** Prevents early termination when an inlined script contains `</script>` or similar tags. */
    private fun escapeClosingTags(content: String, tag: String): String =
        content.replace(Regex("""</($tag)""", RegexOption.IGNORE_CASE)) { "<\\/${it.groupValues[1]}" }

    private fun resolveAssetContent(href: String, pluginDir: File, baseDbId: String): String? {
        // Query and fragment are dropped, so "js/app.js?v=3#top" becomes "js/app.js".
        val resource = href.substringBefore('?').substringBefore('#').trim()
        // Rejects parent references, absolute or backslash-rooted paths and anything with a colon,
        // such as drive letters or URL schemes.
        if (resource.isEmpty() || resource.contains("..")
            || resource.startsWith("/") || resource.startsWith("\\") || resource.contains(':')
        ) return null

        // This one name is served from bundled resources before any file is checked.
        if (resource == "echarts.min.js") {
            return try {
                HTML5Writer.readResource("echarts.min.js")
            } catch (e: Exception) {
                null
            }
        }

        // Search order is the plugin's own folder, then the shared lib folder, then each
        // ancestor's plugin folder; LinkedHashSet keeps that order and drops repeats.
        val dirs = LinkedHashSet<File>().apply {
            add(pluginDir)
            add(getLibDir())
            var current: String? = parentName(baseDbId)
            // Seeded with baseDbId so that a chain leading back to the starting source stops.
            val seen2 = mutableSetOf(baseDbId)
            while (current != null && seen2.add(current)) {
                add(pluginDirOf(current))
                current = parentName(current)
            }
        }

        val rootCanonical = try {
            AppPaths.dataDirectory().resolve("Plugins").toFile().canonicalFile
        } catch (e: Exception) {
            // If the Plugins root cannot be canonicalised, no asset resolves.
            return null
        }
        for (dir in dirs) {
            val candidate = File(dir, resource)
            if (!candidate.isFile) continue
            val canonical = try {
                candidate.canonicalFile
            } catch (e: Exception) {
                continue
            }
            // The test runs on the canonical path, so links leading out of Plugins are skipped;
            // the separator suffix stops a sibling such as "PluginsOld" from passing the prefix
            // test.
            if (canonical.path != rootCanonical.path && !canonical.path.startsWith(rootCanonical.path + File.separator))
                continue
            return try {
                // A read failure returns null without trying later folders.
                canonical.readText(Charsets.UTF_8)
            } catch (e: Exception) {
                null
            }
        }
        return null
    }
}
