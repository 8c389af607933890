/*
 * Returns the ObjectUpdateArgumentsSerializer object as the KSerializer for ObjectUpdateArguments;
 * the constructor is private.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectUpdateArguments
import kotlinx.serialization.KSerializer

class ObjectUpdateArgumentsCompanion private constructor() {
    fun serializer(): KSerializer<ObjectUpdateArguments> {
        return ObjectUpdateArgumentsSerializer
    }
}
