package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.LogicalRelationType
import kotlinx.serialization.KSerializer

object LogicalRelationTypeSerializers {
    fun serializer() = lazySerializer()

    /**
     * Served from the enum's lazy holder, built once on first use.
     */
    private fun lazySerializer(): KSerializer<LogicalRelationType> = LogicalRelationType.lazySerializer.value
}
