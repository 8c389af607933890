/*
 * Companion holder for DiagramUpdateArguments: serializer() returns the one
 * DiagramUpdateArgumentsSerializer object, and the marker constructor only forwards to the private
 * no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramUpdateArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class DiagramUpdateArgumentsCompanion private constructor() {
    public fun serializer(): KSerializer<DiagramUpdateArguments> {
        return DiagramUpdateArgumentsSerializer;
    };

    constructor(marker: DefaultConstructorMarker?) : this()
}
