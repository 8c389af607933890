package unnamed

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** The string at [key], or null where there is none or it is no string. */
fun JsonObject.stringField(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

/** The "type" of a provider's content part. */
fun JsonObject.typeOf(): String? = stringField("type")
