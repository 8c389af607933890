/*
 * Returns VeniceStreamOptionsSerializer as the serializer for VeniceRequest.VeniceStreamOptions,
 * reaching it despite its hidden deprecation.
 */
package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceRequest
import kotlinx.serialization.KSerializer

object VeniceStreamOptionsCompanion {
    @Suppress("DEPRECATION_ERROR")
    fun serializer(): KSerializer<VeniceRequest.VeniceStreamOptions> =
        VeniceStreamOptionsSerializer
}
