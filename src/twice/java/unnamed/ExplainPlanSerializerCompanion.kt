/*
 * Returns ExplainPlanSerializer, the single serializer object used for ExplainPlan values.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.ExplainPlan
import kotlinx.serialization.KSerializer

object ExplainPlanSerializerCompanion {
    fun serializer(): KSerializer<ExplainPlan> {
        return ExplainPlanSerializer
    }
}
