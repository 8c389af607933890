/*
 * Returns the shared SuggestedForeignKeySerializer object as the KSerializer for
 * SuggestedForeignKey values.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.SuggestedForeignKey
import kotlinx.serialization.KSerializer

object SuggestedForeignKeyCompanion {
        fun serializer(): KSerializer<SuggestedForeignKey> {
         return SuggestedForeignKeySerializer  }
}
