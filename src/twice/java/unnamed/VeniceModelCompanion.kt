package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceModelsResponse.VeniceModel
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class VeniceModelCompanion private constructor() {
    /**
     * Hands out the single shared serializer object on every call.
     */
    fun serializer(): KSerializer<VeniceModel> = VeniceModelSerializer

    // used by the owning class to create its companion
    constructor(marker: DefaultConstructorMarker?) : this()
}
