/*
 * Exposes serializer(), which returns the shared CheckboxFieldSerializer object for
 * AskUserField.Checkbox.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.AskUserField
import kotlinx.serialization.KSerializer

object CheckboxFieldCompanion {
    fun serializer(): KSerializer<AskUserField.Checkbox> = CheckboxFieldSerializer
}
