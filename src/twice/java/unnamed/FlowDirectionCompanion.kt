/*
 * Supplies the kotlinx.serialization serializer for FlowDirection, taken from the enum's
 * serializerDelegate.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowDirection
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Serializer holder for [FlowDirection].
 */
class FlowDirectionCompanion private constructor() {

    /**
     * The marker argument is ignored; this just runs the private no-argument constructor.
     */
    constructor(marker: DefaultConstructorMarker?) : this()

    fun serializer(): KSerializer<FlowDirection> = cachedSerializer()

    /**
     * The cast checks only that the value is a KSerializer, because the type argument is erased at
     * runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private fun cachedSerializer(): KSerializer<FlowDirection> =
        FlowDirection.serializerDelegate().value as KSerializer<FlowDirection>
}
