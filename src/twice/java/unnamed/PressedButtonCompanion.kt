/*
 * Returns the value of the PressedButton cached serializer delegate, cast unchecked to a
 * PressedButton serializer.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.PressedButton
import kotlinx.serialization.KSerializer

object PressedButtonCompanion {
    @Suppress("UNCHECKED_CAST")
    fun serializer(): KSerializer<PressedButton> {
         return PressedButton.cachedSerializerDelegate().value as KSerializer<PressedButton>
    }
}
