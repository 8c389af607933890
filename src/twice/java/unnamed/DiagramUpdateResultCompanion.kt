/*
 * Companion holder for DiagramUpdateResult: serializer() returns the one
 * DiagramUpdateResultSerializer object, and the marker constructor only forwards to the private
 * one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramUpdateResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class DiagramUpdateResultCompanion private constructor() {
    public fun serializer(): KSerializer<DiagramUpdateResult> {
        return DiagramUpdateResultSerializer;
    };

    constructor(marker: DefaultConstructorMarker?) : this()
}
