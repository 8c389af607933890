/*
 * Decides whether an AI tool is installed by building candidate locations for each tool and
 * platform, then checking whether any of them exists. A candidate is either a fixed path, tested
 * with Files.exists, or a list of command names. Command names are searched as regular files in
 * each PATH directory. Home and config directories come from ClientConfigPaths and PathLocator,
 * and each candidate carries a display form for the user.
 */
package unnamed

import java.nio.file.Files
import java.nio.file.InvalidPathException
import java.nio.file.Path

internal class InstallChecker(
    private val environment: ClientConfigPaths,
    private val locator: PathLocator,
) {

    fun isInstalled(tool: AiTool): Boolean =
        getCandidates(tool).any(::isPresent)

    /**
     * The when covers every AiTool value, so adding a value fails to compile until it gets
     * candidates here.
     */
    fun getCandidates(tool: AiTool): List<ConnectResult> = when (tool) {
        AiTool.CLAUDE_CODE -> claudeCandidates()
        AiTool.CURSOR -> cursorCandidates()
        AiTool.CODEX -> listOf(pathCandidate(locator.codexHome))
        AiTool.GITHUB_COPILOT -> listOf(pathCandidate(locator.copilotHome))
    }

    private fun claudeCandidates(): List<ConnectResult> {
        val localHome = environment.home
        if (environment.platform == OperatingSystem.WINDOWS) {
            return listOf(
                CommandOnPath(listOf("claude", "claude.exe", "claude.cmd")),
                pathCandidate(localHome.resolve(".local").resolve("bin").resolve("claude.exe")),
                windowsCandidate("LOCALAPPDATA", localHome.resolve("AppData").resolve("Local"), "Microsoft\\WinGet\\Links\\claude.exe"),
                windowsCandidate("APPDATA", localHome.resolve("AppData").resolve("Roaming"), "npm\\claude.cmd"),
            )
        }
        return listOf(
            CommandOnPath(listOf("claude")),
            pathCandidate(localHome.resolve(".local").resolve("bin").resolve("claude")),
            appCandidate("/opt/homebrew/bin/claude"),
            appCandidate("/usr/local/bin/claude"),
            appCandidate("/home/linuxbrew/.linuxbrew/bin/claude"),
            appCandidate("/usr/bin/claude"),
        )
    }

    private fun cursorCandidates(): List<ConnectResult> {
        val path = pathCandidate(environment.home.resolve(".cursor"))
        val app = when (environment.platform) {
            OperatingSystem.WINDOWS -> windowsCandidate("LOCALAPPDATA", environment.home.resolve("AppData").resolve("Local"), "Programs\\Cursor")
            OperatingSystem.MACOS -> appCandidate("/Applications/Cursor.app")
            OperatingSystem.LINUX -> CommandOnPath(listOf("cursor"))
        }
        return listOf(path, app)
    }

    /**
     * The display text uses a tilde when the path is under home, e.g. ~/x.
     */
    private fun pathCandidate(path: Path) = Location(path, environment.displayPath(path))

    /**
     * The name serves both as display text and, without its leading slash, as the path under the
     * base directory.
     */
    private fun appCandidate(name: String) = Location(environment.resolveRelative(name), name)

    private fun windowsCandidate(envVar: String, default: Path, relative: String): ConnectResult {
        val base = environment.resolveEnvPath(envVar) ?: default
        // Splitting on backslashes resolves each segment on its own, so a\b becomes base/a/b,
        // while the label reads %VAR%\a\b.
        val path = relative.split('\\').fold(base) { acc, segment -> acc.resolve(segment) }
        return Location(path, "%$envVar%\\$relative")
    }

    private fun isPresent(candidate: ConnectResult): Boolean = when (candidate) {
        is Location -> Files.exists(candidate.path)
        is CommandOnPath -> pathDirectories().any { dir ->
            candidate.fileNames.any { Files.isRegularFile(dir.resolve(it)) }
        }
    }

    /**
     * Windows separates PATH entries with ';' and other platforms with ':'. Blank entries are
     * dropped, surrounding quotes are removed and unparsable entries are skipped. An unset PATH
     * gives no directories.
     */
    private fun pathDirectories(): List<Path> {
        val separator = if (environment.platform == OperatingSystem.WINDOWS) ';' else ':'
        return environment.env("PATH")?.split(separator)
            ?.filter(String::isNotBlank)
            ?.mapNotNull { parsePath(it.trim().removeSurrounding("\"")) }
            ?: emptyList()
    }

    private fun parsePath(s: String): Path? = try {
        Path.of(s)
    } catch (_: InvalidPathException) {
        null
    }
}
