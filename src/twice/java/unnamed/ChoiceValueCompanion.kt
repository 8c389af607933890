/*
 * Supplies the shared ChoiceValueSerializer object as the serializer for a choice answer.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.FieldValue
import kotlinx.serialization.KSerializer

object ChoiceValueCompanion {
    fun serializer(): KSerializer<FieldValue.ChoiceValue> {
         return ChoiceValueSerializer
    }
}
