/*
 * Returns the serializer from LicensedFloatingState.serializer() rather than one defined here.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.LicensedFloatingState
import kotlinx.serialization.KSerializer

object LicensedFloatingStateCompanion {
    fun serializer(): KSerializer<LicensedFloatingState> = LicensedFloatingState.serializer()
}
