/*
 * Hands out the single IncomingForeignKeySerializer object as IncomingForeignKey's serializer.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.IncomingForeignKey
import kotlinx.serialization.KSerializer

object IncomingForeignKeyCompanion {
    fun serializer(): KSerializer<IncomingForeignKey> = IncomingForeignKeySerializer
}
