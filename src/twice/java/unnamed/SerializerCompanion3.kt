package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

import kotlinx.serialization.KSerializer

/**
 * Companion holder that exposes the generated serializer.
 */
class ColumnAddResultCompanion private constructor() {

    /**
     * Takes a marker argument that is ignored and simply delegates to the private constructor.
     */
    constructor(marker: DefaultConstructorMarker?) : this()

    /**
     * Always returns the same ColumnAddResultSerializer object.
     */
    fun serializer(): KSerializer<*> = ColumnAddResultSerializer
}
