/*
 * Hands out NoLicenseFloatingStateSerializer as the KSerializer for NoLicenseFloatingState.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.NoLicenseFloatingState

class NoLicenseFloatingStateCompanion {
    fun serializer(): kotlinx.serialization.KSerializer<NoLicenseFloatingState> = NoLicenseFloatingStateSerializer
}
