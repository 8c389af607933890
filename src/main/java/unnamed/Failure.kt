/*
 * A failed tool answer: its text plus optional structured JSON details.
 */
package unnamed

import kotlinx.serialization.json.JsonObject

data class Failure(override val text: String, val details: JsonObject? = null) : ToolAnswer
