/*
 * Holder whose serializer() returns a fixed serializer object; the marker constructor delegates to
 * the private one.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class ColumnAddResultCompanion private constructor() {
    constructor(marker: DefaultConstructorMarker?) : this()

    fun serializer(): KSerializer<*> = ModelApplyDdlArgumentsSerializer
}
