package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.LogicalCardinality
import kotlinx.serialization.KSerializer

object LogicalCardinalitySerializers {
    fun serializer() = lazySerializer()

    /**
     * Served from the enum's lazy holder, built once on first use.
     */
    private fun lazySerializer(): KSerializer<LogicalCardinality> = LogicalCardinality.lazySerializer.value
}
