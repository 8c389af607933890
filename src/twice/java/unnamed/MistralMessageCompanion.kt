/*
 * Exposes an accessor that returns the single shared message serializer object, so every call
 * hands back that same instance instead of building one.
 */
package unnamed

import com.alravia.common_ai.provider.impl.mistral.http.MistralRequest
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/** Gives access to the serializer of [MistralRequest.MistralMessage]. */
class MistralMessageCompanion private constructor() {

    constructor(marker: DefaultConstructorMarker?) : this()

    fun serializer(): KSerializer<MistralRequest.MistralMessage> = MistralMessageSerializer
}
