/*
 * Exposes ObjectCreateArgumentsSerializer through serializer(), as the serializer for
 * ObjectCreateArguments.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectCreateArguments
import kotlinx.serialization.KSerializer

class ObjectCreateArgumentsCompanion {
    fun serializer(): KSerializer<ObjectCreateArguments> = ObjectCreateArgumentsSerializer
}
