/*
 * Companion that returns the DiagramCloseArguments serializer; its marker constructor ignores the
 * argument and calls the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCloseArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class DiagramCloseArgumentsCompanion private constructor() {

    constructor(marker: DefaultConstructorMarker?) : this()

    fun serializer(): KSerializer<DiagramCloseArguments> = DiagramCloseArgumentsSerializer
}
