package unnamed

import kotlinx.serialization.KSerializer
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Companion that hands out the serializer of the selection_get arguments.
 */
class SelectionGetArgumentsCompanion private constructor() {

    /**
     * Typed as a star projection, so a caller must cast before decoding into the arguments type.
     */
    fun serializer(): KSerializer<*> = SelectionGetArgumentsSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
