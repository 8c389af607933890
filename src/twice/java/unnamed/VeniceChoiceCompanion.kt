/*
 * Returns the single VeniceChoiceSerializer object as the KSerializer for VeniceChoice values.
 */
package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceEvent.VeniceChoice
import kotlinx.serialization.KSerializer

public object VeniceChoiceCompanion {
    public fun serializer(): KSerializer<VeniceChoice> {
        return VeniceChoiceSerializer
    }
}
