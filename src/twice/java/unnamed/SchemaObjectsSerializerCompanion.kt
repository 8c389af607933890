/*
 * Hands out the single SchemaObjectsSerializer object as the KSerializer for SchemaObjects.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.SchemaObjects

import kotlinx.serialization.KSerializer

object SchemaObjectsSerializerCompanion {
    fun serializer(): KSerializer<SchemaObjects> = SchemaObjectsSerializer
}
