package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceEvent.VeniceUsage.PromptTokensDetails
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class PromptTokensDetailsCompanion2 private constructor() {
    /**
     * Returns the one shared serializer object instead of building a new one per call.
     */
    fun serializer(): KSerializer<PromptTokensDetails> = PromptTokensDetailsSerializer3

    // used by the owning class to create its companion
    constructor(marker: DefaultConstructorMarker?) : this()
}
