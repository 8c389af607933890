/*
 * Hands out ObjectGetResultSerializer through serializer(). The private constructor blocks
 * instances from outside.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ObjectGetResult
import kotlinx.serialization.KSerializer

class ObjectGetResultCompanion private constructor() {
    fun serializer(): KSerializer<ObjectGetResult> {
        return ObjectGetResultSerializer
    }
}
