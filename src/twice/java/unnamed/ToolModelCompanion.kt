/*
 * Exposes ToolModelSerializer through serializer(), typed only as KSerializer<*>.
 */
package unnamed

import kotlinx.serialization.KSerializer

object ToolModelCompanion {
    fun serializer(): KSerializer<*> = ToolModelSerializer
}
