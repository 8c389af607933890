/*
 * Hands out DatabaseObjectsSerializer as the serializer for DatabaseObjects.
 */
package unnamed

import kotlinx.serialization.KSerializer

object DatabaseObjectsSerializerCompanion {
    fun serializer(): KSerializer<DatabaseObjects> {
        return DatabaseObjectsSerializer
    }
}
