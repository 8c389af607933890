package unnamed

import tools.jackson.core.JacksonException
import tools.jackson.databind.node.ObjectNode
import tools.jackson.dataformat.toml.TomlMapper

/**
 * Edits the `[mcp_servers.dbschema]` table of a Codex TOML config.
 */
internal class CodexConfigEditor: ItemLookup {
    /**
     * Reports whether `dbschema` is configured in the given config text.
     *
     * A configured entry without a header that [TomlLineEditor] can find cannot be replaced in
     * place, so it is reported as [UnreadableConfig] instead.
     */
    override fun lookupByName(name: String): LookupResult {
        val result = parseRoot(name)
        // The text is both parsed and scanned line by line; a present entry the line editor cannot
        // locate would otherwise be appended a second time instead of replaced.
        return if (result is PresentConfig && TomlLineEditor(name).findTargetIndex() == null) {
            UnreadableConfig(Localizer.localize("problem.codexEntryNotATable"))
        } else result
    }

    override fun lookupByNameWithContext(name: String?, context: ServerEndpoint): LookupOutcome {
        val snippet = buildSnippet(context)
        if (name.isNullOrEmpty())
            // With no existing text, the snippet alone becomes the file, each line ending in a
            // plain line break.
            return WrittenEdit(snippet.joinToString("") { it + "\n" })

        val lookup = lookupByName(name)
        if (lookup is UnreadableConfig)
            return RefusedEdit(lookup.problem)

        val updated = TomlLineEditor(name).replaceTable(snippet)
        // The edited text is parsed again and must report exactly the url and token just written;
        // any other result, including a parse failure, refuses the edit.
        if (parseRoot(updated) != PresentConfig(context.url, context.name))
            return RefusedEdit(Localizer.localize("problem.codexEditFailed"))
        return WrittenEdit(updated)
    }

    private fun parseRoot(text: String): LookupResult {
        if (text.isBlank())
            return AbsentLookupResult

        val document = try {
            mapper.readTree(text)
        } catch (e: JacksonException) {
            // A parse error is reported, not thrown, so callers see the problem as an unreadable
            // config.
            return UnreadableConfig(describeError(e))
        } ?: return AbsentLookupResult

        val servers = document["mcp_servers"] ?: return AbsentLookupResult
        if (servers !is ObjectNode)
            // A non-table `mcp_servers` cannot be edited by line, so it is reported as unreadable
            // rather than absent.
            return UnreadableConfig(Localizer.localize("problem.codexServersNotATable"))

        val dbschemaNode = servers["dbschema"] ?: return AbsentLookupResult
        if (dbschemaNode !is ObjectNode)
            return PresentConfig(null, null) // `dbschema = "…"` — something is configured, which is all we can say

        return PresentConfig(
            url = dbschemaNode["url"]?.readText(),
            token = dbschemaNode.bearerToken(),
        )
    }

    /** Jackson's message, prefixed with its line when that is known. */
    private fun describeError(e: JacksonException): String {
        val cause = e.originalMessage ?: Localizer.localize("problem.notToml")
        // A location line below zero means the line is unknown, and the message is then given
        // without it.
        val line = e.location?.lineNr ?: -1
        return if (line < 0) cause
        else Localizer.localize("problem.atLine", line.toString(), cause)
    }

    private fun ObjectNode.bearerToken(): String? {
        val headers = (this["http_headers"] as? ObjectNode) ?: return null
        // The header name is matched case-insensitively and only a value starting with "Bearer "
        // counts; for "Bearer abc " the token is "abc".
        return headers.properties()
            .firstOrNull { it.key.equals("Authorization", ignoreCase = true) }
            ?.value?.readText()
            ?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }
            ?.substring(7)?.trim()
    }

    /**
     * Values go through quote, so a url or name with quotes or control characters still yields
     * valid TOML.
     */
    private fun buildSnippet(context: ServerEndpoint) = listOf(
        "[" + tablePath.joinToString(".") + "]",
        "url = " + context.url.quote(),
        "http_headers = { Authorization = " + "Bearer ${context.name}".quote() + " }",
        // The tool timeout is written out, in whole seconds of the same expiry.
        "tool_timeout_sec = ${CacheExpiry.expiry.inWholeSeconds}",
    )

    companion object {
        private val mapper = TomlMapper()
    }
}
