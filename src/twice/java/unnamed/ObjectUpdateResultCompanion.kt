/*
 * Returns the ObjectUpdateResultSerializer singleton as ObjectUpdateResult's serializer on every
 * call.
 */
package unnamed

import kotlinx.serialization.KSerializer
import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectUpdateResult

object ObjectUpdateResultCompanion {
    fun serializer(): KSerializer<ObjectUpdateResult> = ObjectUpdateResultSerializer
}
