/*
 * Returns DifferenceKind's serializer by reading getSerializer().value on each serializer call,
 * from a companion with a private constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.sync.DifferenceKind
import kotlinx.serialization.KSerializer

class DifferenceKindCompanion private constructor() {
    fun serializer(): KSerializer<DifferenceKind> = lazySerializer()

    private fun lazySerializer() = DifferenceKind.getSerializer().value
}
