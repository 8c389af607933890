/*
 * Returns VeniceEventSerializer as the KSerializer for VeniceEvent, the same object on every call.
 */
package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceEvent
import kotlinx.serialization.KSerializer

public object VeniceEventCompanion {
    public fun serializer(): KSerializer<VeniceEvent> {
        return VeniceEventSerializer
    }
}
