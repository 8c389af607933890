/*
 * Hands out the serializer of DiagramCreateShapeArguments; the constructor taking a marker just
 * delegates to the private no-argument one and ignores its marker.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramCreateShapeArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Companion of [DiagramCreateShapeArguments], handing out its serializer.
 */
class DiagramCreateShapeArgumentsCompanion private constructor() {

    constructor(marker: DefaultConstructorMarker?) : this()

    fun serializer(): KSerializer<DiagramCreateShapeArguments> = DiagramCreateShapeArgumentsSerializer
}
