package unnamed

import com.alravia.common_ai.provider.impl.subscription.http.DbsStreamEventV2.ReasoningDelta
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Gives access to the serializer of [ReasoningDelta].
 */
class ReasoningDeltaSerializerCompanion private constructor() {
    /**
     * Hands out the shared ReasoningDeltaSerializer instance; no state lives here, and the marker
     * constructor ignores its argument.
     */
    fun serializer(): KSerializer<ReasoningDelta> = ReasoningDeltaSerializer.instance

    constructor(marker: DefaultConstructorMarker?) : this()
}
