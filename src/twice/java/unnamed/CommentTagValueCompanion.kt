/*
 * Returns the CommentTagValue serializer object, the same instance on every call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue
import kotlinx.serialization.KSerializer

object CommentTagValueCompanion {
    fun serializer(): KSerializer<CommentTagValue> {
        return CommentTagValueSerializer
    }
}
