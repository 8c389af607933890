/*
 * Exposes DivideResultSerializer as DivideResult.serializer() through a companion extension.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.check.DivideResult
import kotlinx.serialization.KSerializer

public fun DivideResult.Companion.serializer(): KSerializer<DivideResult> = DivideResultSerializer
