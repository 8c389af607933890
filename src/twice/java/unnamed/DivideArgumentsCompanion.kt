/*
 * Exposes DivideArgumentsSerializer as DivideArguments.serializer() through a companion extension.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.check.DivideArguments
import kotlinx.serialization.KSerializer

public fun DivideArguments.Companion.serializer(): KSerializer<DivideArguments> =
    DivideArgumentsSerializer
