/*
 * Supplies CalloutDeleteArgumentsSerializer as the serializer for CalloutDeleteArguments.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutDeleteArguments
import kotlinx.serialization.KSerializer

object CalloutDeleteArgumentsCompanion {
    fun serializer(): KSerializer<CalloutDeleteArguments> = CalloutDeleteArgumentsSerializer
}
