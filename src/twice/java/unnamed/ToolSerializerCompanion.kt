/*
 * Returns ColumnReorderArgumentsSerializer, typed only as a star-projected KSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

object ToolSerializerCompanion {
    fun serializer(): KSerializer<*> {
        return ColumnReorderArgumentsSerializer
    }
}
