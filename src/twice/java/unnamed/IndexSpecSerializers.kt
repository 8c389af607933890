/*
 * Returns the IndexSpecSerializer object as IndexSpec's KSerializer.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.IndexSpec
import kotlinx.serialization.KSerializer

object IndexSpecSerializers {
    fun serializer(): KSerializer<IndexSpec> = IndexSpecSerializer
}
