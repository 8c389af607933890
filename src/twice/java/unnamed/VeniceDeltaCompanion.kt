/*
 * Returns VeniceDeltaSerializer as the KSerializer for VeniceDelta, the same object on every call.
 */
package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceEvent.VeniceDelta
import kotlinx.serialization.KSerializer

public object VeniceDeltaCompanion {
    public fun serializer(): KSerializer<VeniceDelta> {
        return VeniceDeltaSerializer
    }
}
