/*
 * Exposes the shared AssistantEventSerializer instance through serializer(); the class holds no
 * state, and the marker constructor ignores its argument.
 */
package unnamed

import com.alravia.common_ai.provider.impl.subscription.http.DbsStreamEventV2
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Gives access to the serializer of [DbsStreamEventV2.Assistant].
 */
class AssistantEventSerializerCompanion private constructor() {
    fun serializer(): KSerializer<DbsStreamEventV2.Assistant> =
        AssistantEventSerializer.instance

    constructor(marker: DefaultConstructorMarker?) : this()
}
