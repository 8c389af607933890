package unnamed

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * [ItemLookup] for the JSON config clients Claude Code, Cursor and GitHub Copilot: `mcpServers`
 * object in a JSON file merged under a single `dbschema` key. NOTE: the JSONC-tolerant parser (comments /
 * trailing commas) is for reading only. Writes are plain `kotlinx`
 * re-serialization and are lossy: JSONC comments and original formatting are not preserved.
 */
class HttpJsonConfigFormat(private val timeoutEnabled: Boolean) : ItemLookup {

    /**
     * Read-only classification: a non-object `dbschema` entry still counts as present, so status
     * reports it as out of date rather than absent.
     */
    override fun lookupByName(text: String): LookupResult {
        when (val parsed = parseRoot(text)) {
            is ParseFailure -> return UnreadableConfig(parsed.problem)
            is ParsedRoot -> {
                // A missing `mcpServers` key is not an error; the file simply has no entry yet.
                val servers = parsed.root[MCP_SERVERS] ?: return AbsentLookupResult
                if (servers !is JsonObject) return UnreadableConfig(Localizer.localize("problem.serversNotAnObject"))
                val entry = servers[MCP_SERVER_NAME] ?: return AbsentLookupResult
                // Present but not an object yields null url and token, which never match a target.
                if (entry !is JsonObject) return PresentConfig(url = null, token = null)
                val url = entry[URL]?.let { JsonUtils.extractString(it) }
                return PresentConfig(url, extractBearerToken(entry))
            }
        }
    }

    /**
     * Null or blank text is treated as an empty object, so a missing file gets a fresh root with
     * just our entry.
     */
    override fun lookupByNameWithContext(text: String?, target: ServerEndpoint): LookupOutcome {
        when (val parsed = parseRoot(text.orEmpty())) {
            is ParseFailure -> return RefusedEdit(parsed.problem)
            is ParsedRoot -> {
                val root = parsed.root
                // Absent `mcpServers` starts empty so the entry can be added; any other non-object
                // value refuses the edit instead of clobbering it.
                val servers = root[MCP_SERVERS] ?: JsonObject(emptyMap())
                if (servers !is JsonObject) return RefusedEdit(Localizer.localize("problem.serversNotAnObject"))
                // Only the `dbschema` key is replaced; sibling servers and other root keys are
                // kept.
                val updatedServers = JsonObject(servers + (MCP_SERVER_NAME to buildHttpServer(target)))
                val updatedRoot = JsonObject(root + (MCP_SERVERS to updatedServers))
                // Trailing newline keeps the written file ending on a line break.
                return WrittenEdit(printer.encodeToString(JsonElement.serializer(), updatedRoot) + "\n")
            }
        }
    }

    /** Bearer token the `dbschema` entry holds, or null when it has no bearer `Authorization` header. */
    private fun extractBearerToken(entry: JsonObject): String? {
        val headers = entry[HEADERS] as? JsonObject ?: return null
        // Header names are matched case-insensitively, so `authorization` also counts; the first
        // match wins.
        val auth = headers.entries.firstOrNull { it.key.equals(AUTHORIZATION, ignoreCase = true) }
            ?.value?.let { JsonUtils.extractString(it) }
        if (auth != null && auth.startsWith(BEARER_PREFIX, ignoreCase = true)) {
            // Case-insensitive prefix, e.g. "bearer abc " gives "abc".
            return auth.substring(BEARER_PREFIX.length).trim()
        }
        return null
    }

    /** Parse the root to a JsonObject, or a [ParseFailure] naming the problem. */
    private fun parseRoot(text: String): ResultShape {
        // Whitespace-only text parses as an empty root rather than a failure.
        if (text.isBlank()) return ParsedRoot(JsonObject(emptyMap()))
        val element = try {
            parser.parseToJsonElement(text)
        } catch (e: SerializationException) {
            // A null exception message falls back to the generic localized problem.
            return ParseFailure(e.message ?: Localizer.localize("problem.notJson"))
        }
        return if (element is JsonObject) ParsedRoot(element) else ParseFailure(Localizer.localize("problem.notAnObject"))
    }

    /** Build the `dbschema` entry JSON: an `http` server with a bearer header, plus a timeout when enabled. */
    private fun buildHttpServer(target: ServerEndpoint): JsonObject = buildJsonObject {
        put("type", "http")
        put(URL, target.url)
        putJsonObject(HEADERS) { putAuthHeader(target, this) }
        // Timeout is written in whole milliseconds from the shared expiry.
        if (timeoutEnabled) put("timeout", CacheExpiry.expiry.inWholeMilliseconds)
    }

    /** Plain bearer header value. */
    private fun putAuthHeader(target: ServerEndpoint, headers: JsonObjectBuilder) {
        // The bearer value is the target's name, matching what [lookupByName] compares against.
        headers.put("Authorization", "${BEARER_PREFIX}${target.name}")
    }

    companion object {
        private const val MCP_SERVERS = "mcpServers"

        private const val URL = "url"

        private const val HEADERS = "headers"

        private const val AUTHORIZATION = "Authorization"

        private const val BEARER_PREFIX = "Bearer "

        private const val MCP_SERVER_NAME = "dbschema"

        /** Comments / trailing commas for reads; lenient so off-spec configs still parse. */
        private val parser = Json {
            allowComments = true
            allowTrailingComma = true
            // Keeps debug detail out of messages that reach users as the parse problem.
            exceptionsWithDebugInfo = false
        }

        /** Pretty printer with a 2-space indent for writes. */
        private val printer = Json {
            prettyPrint = true
            prettyPrintIndent = "  "
        }
    }
}
