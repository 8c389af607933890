/*
 * Exposes serializer(), which returns the single ModelSearchMatchSerializer object for
 * ModelSearchMatch.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelSearchMatch
import kotlinx.serialization.KSerializer

object ModelSearchMatchCompanion {
        fun serializer() : KSerializer<ModelSearchMatch> = ModelSearchMatchSerializer
}
