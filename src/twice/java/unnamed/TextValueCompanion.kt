/*
 * Supplies the shared TextValueSerializer object as the serializer for a text answer.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.FieldValue
import kotlinx.serialization.KSerializer

object TextValueCompanion {
    fun serializer(): KSerializer<FieldValue.TextValue> {
         return TextValueSerializer
    }
}
