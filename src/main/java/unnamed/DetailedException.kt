/*
 * A runtime exception whose message can carry optional structured JSON details.
 */
package unnamed

import kotlinx.serialization.json.JsonObject

class DetailedException(override val message: String, val details: JsonObject? = null) : RuntimeException(message)
