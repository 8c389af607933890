/*
 * Companion-style holder whose serializer() hands out the DiagramShapeSerializer object; its extra
 * constructor ignores the marker argument.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramShape
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class DiagramShapeCompanion private constructor() {
    constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<DiagramShape> = DiagramShapeSerializer

}
