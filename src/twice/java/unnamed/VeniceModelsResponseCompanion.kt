package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceModelsResponse
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class VeniceModelsResponseCompanion private constructor() {
    /**
     * Every call returns the same serializer object.
     */
    fun serializer(): KSerializer<VeniceModelsResponse> = VeniceModelsResponseSerializer

    // used by the owning class to create its companion
    constructor(marker: DefaultConstructorMarker?) : this()
}
