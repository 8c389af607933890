/*
 * Hands out DiagramMatchInfoSerializer as the serializer for DiagramMatchInfo; the marker
 * constructor just delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramMatchInfo
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class DiagramMatchInfoCompanion private constructor() {
    fun serializer(): KSerializer<DiagramMatchInfo> {
        return DiagramMatchInfoSerializer
    }

    constructor(marker: DefaultConstructorMarker?) : this()
}
