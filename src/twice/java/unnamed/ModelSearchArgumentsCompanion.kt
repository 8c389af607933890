/*
 * Exposes serializer(), which returns the single ModelSearchArgumentsSerializer object for
 * ModelSearchArguments.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelSearchArguments
import kotlinx.serialization.KSerializer

object ModelSearchArgumentsCompanion {
        fun serializer() : KSerializer<ModelSearchArguments> = ModelSearchArgumentsSerializer
}
