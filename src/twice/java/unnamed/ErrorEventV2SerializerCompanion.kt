/*
 * Returns the single ErrorEventV2Serializer instance; the marker constructor discards its argument
 * and delegates to the private one.
 */
package unnamed

import com.alravia.common_ai.provider.impl.subscription.http.DbsStreamEventV2.Error
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Gives access to the serializer of [Error].
 */
class ErrorEventV2SerializerCompanion private constructor() {
    fun serializer(): KSerializer<Error> = ErrorEventV2Serializer.instance

    constructor(marker: DefaultConstructorMarker?) : this()
}
