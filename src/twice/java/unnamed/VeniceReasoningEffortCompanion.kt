/*
 * Exposes VeniceReasoningSerializer as the serializer for VeniceReasoningEffort values.
 */
package unnamed

import kotlinx.serialization.KSerializer

object VeniceReasoningEffortCompanion {
    @Suppress("DEPRECATION_ERROR")
    fun serializer(): KSerializer<VeniceReasoningEffort> = VeniceReasoningSerializer
}
