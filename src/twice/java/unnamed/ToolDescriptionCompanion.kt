/*
 * Returns ConnectionListResultSerializer typed only as KSerializer<*>, so callers get no element
 * type.
 */
package unnamed

import kotlinx.serialization.KSerializer

object ToolDescriptionCompanion {

    fun serializer(): KSerializer<*> = ConnectionListResultSerializer
}
