/*
 * Returns BaseLicenseState's own generated serializer from a standalone object.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState

import kotlinx.serialization.KSerializer

/**
 * Serializer access for [BaseLicenseState].
 */
object BaseLicenseStateCompanion2 {
    fun serializer(): KSerializer<BaseLicenseState> = BaseLicenseState.serializer()
}
