package unnamed

import com.alravia.common_ai.provider.impl.subscription.http.DbsStreamEventV2.TextDelta
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Gives access to the serializer of [TextDelta].
 */
class TextDeltaSerializerCompanion private constructor() {
    /**
     * Gives callers the shared TextDeltaSerializer instance; the class is stateless and its marker
     * constructor ignores the argument.
     */
    fun serializer(): KSerializer<TextDelta> = TextDeltaSerializer.instance

    constructor(marker: DefaultConstructorMarker?) : this()
}
