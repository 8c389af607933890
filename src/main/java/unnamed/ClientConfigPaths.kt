/*
 * Turns environment variables and fixed names into paths under the home or a base directory. Paths
 * under the home are shown with a tilde.
 */
package unnamed

import java.nio.file.InvalidPathException
import java.nio.file.Path

internal class ClientConfigPaths(
    val home: Path,
    val env: (String) -> String?,
    val platform: OperatingSystem,
    private val baseDir: Path,
) {
    fun clientHomes(): Path? = resolveEnvPath("DBSCHEMA_MCP_CLIENT_HOMES")

    /**
     * Unset, blank or unparsable values all give null, so callers can fall back with ?:.
     */
    fun resolveEnvPath(name: String): Path? = env(name)?.takeIf(String::isNotBlank)?.let {
        try {
            Path.of(it)
        } catch (_: InvalidPathException) {
            null
        }
    }

    fun displayPath(path: Path): String {
        if (!path.startsWith(home)) return path.toString()
        val separator = if (platform == OperatingSystem.WINDOWS) "\\" else "/"
        return "~$separator" + home.relativize(path).joinToString(separator = separator)
    }

    /**
     * Stripping the slash keeps "/usr/bin/x" under baseDir, as baseDir/usr/bin/x.
     */
    fun resolveRelative(s: String): Path = baseDir.resolve(s.removePrefix("/"))

}
