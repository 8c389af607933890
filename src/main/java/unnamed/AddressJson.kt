package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Builds the JSON address of a screen element: its id and, when given, the addressed part. */
fun toJson(id: String, part: AddressPart? = null): String =
    buildJsonObject {
        put("id", id)
        // The part key is left out entirely when no part is given, so the JSON then carries only
        // the id.
        if (part != null) put("part", part.name)
    }.toString()
