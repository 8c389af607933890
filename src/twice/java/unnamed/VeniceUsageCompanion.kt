/*
 * Returns VeniceUsageSerializer as the KSerializer for VeniceUsage, the same object on every call.
 */
package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceEvent.VeniceUsage
import kotlinx.serialization.KSerializer

public object VeniceUsageCompanion {
    public fun serializer(): KSerializer<VeniceUsage> {
        return VeniceUsageSerializer
    }
}
