/*
 * Hands out the shared ConstraintDeleteResultSerializer object as the serializer for
 * ConstraintDeleteResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteResult
import kotlinx.serialization.KSerializer

class ConstraintDeleteResultCompanion private constructor() {
    fun serializer(): KSerializer<ConstraintDeleteResult> = ConstraintDeleteResultSerializer
}
