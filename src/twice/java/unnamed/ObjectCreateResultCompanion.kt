/*
 * Exposes ObjectCreateResultSerializer through a serializer() function returning the
 * ObjectCreateResult serializer.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectCreateResult
import kotlinx.serialization.KSerializer

class ObjectCreateResultCompanion {
    fun serializer(): KSerializer<ObjectCreateResult> = ObjectCreateResultSerializer
}
