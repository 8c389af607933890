package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.LogicalCardinality
import kotlinx.serialization.KSerializer

// The enum's companion: its Java form builds it with a constructor marker.
class LogicalCardinalitySerializers(@Suppress("UNUSED_PARAMETER") marker: Any?) {
    fun serializer() = lazySerializer()

    /**
     * Served from the enum's lazy holder, built once on first use.
     */
    private fun lazySerializer(): KSerializer<LogicalCardinality> = LogicalCardinality.getLazySerializer().value
}
