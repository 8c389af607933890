/*
 * Returns the shared IndexRenameResultSerializer object as the KSerializer for IndexRenameResult
 * values.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexRenameResult
import kotlinx.serialization.KSerializer

object IndexRenameArgumentsCompanion2 {
        fun serializer(): KSerializer<IndexRenameResult> {
         return IndexRenameResultSerializer  }
}
