/*
 * Supplies the KSerializer for NoLicenseFloatingStateReason by reading the value of the lazy
 * returned by `get_serializerLazy$cp`() and casting it, which checks only the raw KSerializer
 * type.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.NoLicenseFloatingStateReason

class NoLicenseFloatingStateReasonCompanion {
    private fun reasonSerializer(): kotlinx.serialization.KSerializer<NoLicenseFloatingStateReason> =
        @Suppress("UNCHECKED_CAST")
        (NoLicenseFloatingStateReason.`get_serializerLazy$cp`().value as kotlinx.serialization.KSerializer<NoLicenseFloatingStateReason>)

    fun serializer(): kotlinx.serialization.KSerializer<NoLicenseFloatingStateReason> = reasonSerializer()
}
