package unnamed

import java.io.IOException
import java.nio.charset.StandardCharsets
import java.nio.file.AccessDeniedException
import java.nio.file.FileSystemException
import java.nio.file.Files
import java.nio.file.Path

/**
 * Generic MCP editor: read current state and write the `dbschema` entry for one of the supported clients. Composes a [PathLocator] (where the file lives) and an [ItemLookup] per AiTool (the file's grammar). Its one client-specific piece is the grammar instance per [AiTool].
 */
internal class McpConfigManager(private val pathFormatter: ClientConfigPaths, private val lock: FileLock2) : ClientConfigurer {

    private val locator = PathLocator(pathFormatter)

    private val installChecker = InstallChecker(pathFormatter, locator)

    /** Classify from the real file state: absent → NotConfigured, unreadable/unparseable → Unreadable, stale entry → OutOfDate, else Configured. */
    override fun resolveStatus(client: AiTool, target: ServerEndpoint): ClientStatus {
        // Order matters: no config path is reported before install state, and install before file
        // existence.
        val file = resolveConfigPath(client) ?: return NotAvailableInPuppetStatus(unavailableMessage(client))
        if (!installChecker.isInstalled(client)) return NotInstalledStatus(notInstalledMessage(client))
        // A missing file means not configured, not unreadable.
        if (!Files.exists(file)) return NotConfiguredStatus
        val text = try {
            // BOM is stripped so the JSONC parser sees plain JSON.
            Files.readString(file, StandardCharsets.UTF_8).stripBom()
        } catch (e: IOException) {
            return UnreadableStatus(readFailureMessage(file, describeIoError(e)))
        }
        return when (val found = createFormat(client).lookupByName(text)) {
            is UnreadableConfig -> UnreadableStatus(readFailureMessage(file, found.problem))
            AbsentLookupResult -> NotConfiguredStatus
            is PresentConfig -> if (found.url == target.url && found.token == target.name)
                ConfiguredStatus else OutOfDateStatus
        }
    }

    /** Ensure the `dbschema` entry in [client]'s config: overwrites when present, adds when the file is absent, leaves the rest of the file intact. Then [resolveStatus] reflects this. */
    override fun configure(client: AiTool, target: ServerEndpoint): ConfigureResult {
        val file = resolveConfigPath(client)
            ?: return FailedResult(unavailableMessage(client))

        if (!installChecker.isInstalled(client)) return FailedResult(notInstalledMessage(client))
        val format = createFormat(client)
        return try {
            // Ensure the parent dir exists so the write can create the file.
            Files.createDirectories(file.parent)
            // Only Claude Code writes under [lock]; other clients write without it.
            if (client == AiTool.CLAUDE_CODE) {
                lock.withLock(file) { writeTo(file, format, target) }
            } else {
                writeTo(file, format, target)
            }
        } catch (e: IOException) {
            // Any IO failure, including from the lock or backup, becomes a localized failure
            // instead of propagating.
            FailedResult(Localizer.localize("failure.write", pathFormatter.displayPath(file), describeIoError(e)))
        }
    }

    /** The config file for [client], or null when it has none. */
    private fun resolveConfigPath(client: AiTool): Path? = when (val loc = locator.getConfigLocation(client)) {
        is LocationFound -> loc.file
        // No movable location yields null, reported as unavailable.
        NotMovable -> null
    }

    private fun writeTo(file: Path, format: ItemLookup, target: ServerEndpoint): ConfigureResult {
        val exists = Files.exists(file)
        // Resolve the real file so the backup and write address the same target where it exists;
        // the original path is still used for display.
        val realFile = if (exists) file.toRealPath() else file
        // Remember a UTF-8 BOM so it is re-added on write; parse a BOM-stripped copy.
        var bomPrefix = ""
        val original = if (exists) {
            // Read from the resolved path so the backup and the write use the same target.
            val text = Files.readString(realFile, StandardCharsets.UTF_8)
            if (text.startsWith(UTF8_BOM)) bomPrefix = UTF8_BOM
            text
        } else null
        // A missing file passes null, which the format treats as an empty config.
        return when (val outcome = format.lookupByNameWithContext(original?.stripBom(), target)) {
            is RefusedEdit -> FailedResult(readFailureMessage(file, outcome.problem))
            is WrittenEdit -> {
                // Backup only when a previous file exists; it runs before the overwrite.
                if (exists) AtomicFileWriter.createBackup(realFile)
                // The BOM is restored only if the original had one; new files never get one.
                AtomicFileWriter.writeAtomically(realFile, bomPrefix + outcome.text)
                val shown = pathFormatter.displayPath(file)
                // Existence is checked before the write, so this separates update from creation.
                if (exists) WrittenResult(file, shown) else CreatedResult(file, shown)
            }
        }
    }

    private fun String.stripBom(): String = removePrefix(UTF8_BOM)

    /** Each client's config format. */
    private fun createFormat(client: AiTool): ItemLookup = when (client) {
        // Cursor alone omits the timeout field.
        AiTool.CLAUDE_CODE -> HttpJsonConfigFormat(timeoutEnabled = true)
        AiTool.CURSOR -> HttpJsonConfigFormat(timeoutEnabled = false)
        AiTool.GITHUB_COPILOT -> HttpJsonConfigFormat(timeoutEnabled = true)
        AiTool.CODEX -> CodexConfigEditor()
    }

    private fun unavailableMessage(client: AiTool): String =
        Localizer.localize("notAvailable.${client.name}")

    private fun notInstalledMessage(client: AiTool): String =
        Localizer.localize("notInstalled.${client.name}", installChecker.getCandidates(client).filterIsInstance<Location>().map { it.shown }.joinToString(", "))

    /** Shared "can't read/configure <file>: <problem>" message. */
    private fun readFailureMessage(file: Path, problem: String): String =
        Localizer.localize("failure.read", pathFormatter.displayPath(file), problem)

    /** A clean problem summary for an IO failure (never a stock Java exception string). */
    private fun describeIoError(e: IOException): String = when (e) {
        is AccessDeniedException -> Localizer.localize("problem.accessDenied")
        is FileSystemException -> e.reason ?: Localizer.localize("problem.io")
        else -> e.message ?: Localizer.localize("problem.io")
    }

    companion object {
        private const val UTF8_BOM = "\ufeff"
    }
}
