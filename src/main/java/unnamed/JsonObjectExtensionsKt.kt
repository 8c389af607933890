/*
 * Returns a new JSON object with one key added or replaced; the receiver is untouched.
 */
package unnamed

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

fun JsonObject.withEntry(key: String, element: JsonElement): JsonObject {
    val map = this.toMutableMap()
    map.put(key, element)
    return JsonObject(
        map
    )
}
