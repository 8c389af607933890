/*
 * Holds a config's root JSON object after a successful parse; blank text parses to an empty
 * object.
 */
package unnamed

import kotlinx.serialization.json.JsonObject

internal data class ParsedRoot(val root: JsonObject) : ResultShape {

    override fun toString(): String = "Parsed(root=$root)"
}
