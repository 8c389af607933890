/*
 * Exposes serializer(), which returns the shared AskUserArgumentsSerializer object for
 * AskUserArguments.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.AskUserArguments
import kotlinx.serialization.KSerializer

object AskUserArgumentsCompanion {
    fun serializer(): KSerializer<AskUserArguments> = AskUserArgumentsSerializer
}
