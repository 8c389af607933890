package unnamed

import com.alravia.common_ai.provider.impl.subscription.http.DbsStreamEvent.Error
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Gives access to the serializer of [Error].
 */
class StreamErrorSerializerCompanion private constructor() {
    /**
     * Returns the single StreamErrorSerializer instance; the marker constructor discards its
     * argument and calls the private one.
     */
    fun serializer(): KSerializer<Error> = StreamErrorSerializer.instance

    constructor(marker: DefaultConstructorMarker?) : this()
}
