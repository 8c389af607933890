/*
 * Hands out the serializer of DiagramCreateLineResult; the constructor taking a marker only
 * delegates to the private no-argument one and leaves its marker unused.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramCreateLineResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Companion of [DiagramCreateLineResult], handing out its serializer.
 */
class DiagramCreateLineResultCompanion private constructor() {

    constructor(marker: DefaultConstructorMarker?) : this()

    fun serializer(): KSerializer<DiagramCreateLineResult> = DiagramCreateLineResultSerializer
}
