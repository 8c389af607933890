/*
 * A successful tool answer: its text plus a structured JSON object.
 */
package unnamed

import kotlinx.serialization.json.JsonObject

data class Success(override val text: String, val structured: JsonObject) : ToolAnswer
