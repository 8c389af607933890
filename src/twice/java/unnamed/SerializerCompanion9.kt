package unnamed

import kotlinx.serialization.KSerializer

/** Hands out the generated serializer of [ToolResults]. */
object SerializerCompanion9 {
    /**
     * The same serializer object is returned on every call.
     */
    fun serializer(): KSerializer<ToolResults> = ToolResultsSerializer
}
