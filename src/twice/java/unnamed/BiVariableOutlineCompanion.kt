/*
 * Returns the serializer object below from BiVariableOutline's companion serializer().
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.BiVariableOutline
import kotlinx.serialization.KSerializer

fun BiVariableOutline.Companion.serializer(): KSerializer<BiVariableOutline> {
   return BiVariableOutlineSerializer
}
