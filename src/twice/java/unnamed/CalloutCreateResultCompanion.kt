/*
 * Supplies CalloutCreateResultSerializer as the serializer for CalloutCreateResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutCreateResult
import kotlinx.serialization.KSerializer

object CalloutCreateResultCompanion {
    fun serializer(): KSerializer<CalloutCreateResult> = CalloutCreateResultSerializer
}
