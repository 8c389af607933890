package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceRequest
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class VeniceRequestCompanion private constructor() {
    /**
     * Always returns the same serializer object and never creates one.
     */
    fun serializer(): KSerializer<VeniceRequest> = VeniceRequestSerializer

    // used by the owning class to create its companion
    constructor(marker: DefaultConstructorMarker?) : this()
}
