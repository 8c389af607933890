/*
 * Companion that hands out the DiagramAutoArrangeResult serializer; the constructor that takes a
 * marker ignores it and delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramAutoArrangeResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class DiagramAutoArrangeResultCompanion private constructor() {

    constructor(marker: DefaultConstructorMarker?) : this()

    fun serializer(): KSerializer<DiagramAutoArrangeResult> = DiagramAutoArrangeResultSerializer
}
