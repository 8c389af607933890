/*
 * Supplies AppGetStateResultSerializer as the serializer for AppGetStateResult.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppGetStateResult
import kotlinx.serialization.KSerializer

public object AppGetStateResultCompanion {
    public final fun serializer(): KSerializer<AppGetStateResult> = AppGetStateResultSerializer
}
