package unnamed

import kotlinx.serialization.json.JsonObject

/**
 * Holds a JSON object together with a flag.
 */
private class JsonPayloadHolder(
    val payload: JsonObject,
    val strict: Boolean
)
