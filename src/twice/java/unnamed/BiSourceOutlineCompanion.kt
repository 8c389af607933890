/*
 * Returns the serializer object below from BiSourceOutline's companion serializer().
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.BiSourceOutline
import kotlinx.serialization.KSerializer

fun BiSourceOutline.Companion.serializer(): KSerializer<BiSourceOutline> {
   return BiSourceOutlineSerializer
}
