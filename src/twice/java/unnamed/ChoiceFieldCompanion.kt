/*
 * Exposes serializer(), which returns the shared ChoiceFieldSerializer object for
 * AskUserField.Choice.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.AskUserField
import kotlinx.serialization.KSerializer

object ChoiceFieldCompanion {
    fun serializer(): KSerializer<AskUserField.Choice> = ChoiceFieldSerializer
}
