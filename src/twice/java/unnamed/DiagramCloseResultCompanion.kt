/*
 * Hands out DiagramCloseResultSerializer as the serializer for DiagramCloseResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCloseResult
import kotlinx.serialization.KSerializer

public object DiagramCloseResultCompanion {
    public fun serializer(): KSerializer<DiagramCloseResult> = DiagramCloseResultSerializer
}
