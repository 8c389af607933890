/*
 * Supplies the shared CheckboxValueSerializer object as the serializer for a checkbox answer.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.FieldValue
import kotlinx.serialization.KSerializer

object CheckboxValueCompanion {
    fun serializer(): KSerializer<FieldValue.CheckboxValue> {
         return CheckboxValueSerializer
    }
}
