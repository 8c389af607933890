/*
 * Exposes serializer(), which returns the shared TextFieldSerializer object for AskUserField.Text.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.AskUserField
import kotlinx.serialization.KSerializer

object TextFieldCompanion {
    fun serializer(): KSerializer<AskUserField.Text> = TextFieldSerializer
}
