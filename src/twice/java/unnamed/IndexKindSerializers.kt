/*
 * Exposes IndexKind's serializer through serializer(), reading IndexKind.lazySerializer's value on
 * each call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.IndexKind
import kotlinx.serialization.KSerializer

object IndexKindSerializers {
    fun serializer() = lazySerializer()

    private fun lazySerializer(): KSerializer<IndexKind> = IndexKind.lazySerializer.value
}
