package unnamed

import kotlinx.serialization.json.JsonPrimitive

/**
 * The `mcpServers` snippet with the `dbschema` http entry for [target], for configuring a client by hand.
 * Values are escaped through [JsonPrimitive].
 */
internal fun buildTemplate(target: ServerEndpoint): String {
    // Wrapping in JsonPrimitive quotes and escapes, so quotes in a url cannot break the JSON.
    val url = JsonPrimitive(target.url)
    val bearerToken = JsonPrimitive("Bearer ${target.name}")
    // trimMargin strips up to `|`, keeping the two-space nesting indent.
    return """
        |{
        |  "mcpServers": {
        |    "dbschema": {
        |      "type": "http",
        |      "url": $url,
        |      "headers": { "Authorization": $bearerToken }
        |    }
        |  }
        |}
    """.trimMargin()
}
