/*
 * Returns the single CalloutCreateArgumentsSerializer object as the serializer for
 * CalloutCreateArguments.
 */
package unnamed

import kotlinx.serialization.KSerializer
import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutCreateArguments

object CalloutArgumentsCompanion {
    fun serializer(): KSerializer<CalloutCreateArguments> = CalloutCreateArgumentsSerializer
}
