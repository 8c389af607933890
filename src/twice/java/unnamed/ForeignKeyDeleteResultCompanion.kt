package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyDeleteResult
import kotlinx.serialization.KSerializer

/**
 * Exposes ForeignKeyDeleteResultSerializer as the serializer for ForeignKeyDeleteResult, with no
 * other members.
 */
class ForeignKeyDeleteResultCompanion private constructor() {
    fun serializer(): KSerializer<ForeignKeyDeleteResult> = ForeignKeyDeleteResultSerializer
}
