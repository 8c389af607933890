/*
 * Returns the single shared ColumnPairSerializer; the marker constructor only forwards to the
 * private no-argument constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ColumnPair
import kotlinx.serialization.KSerializer
import kotlin.jvm.internal.DefaultConstructorMarker

class ColumnPairCompanion private constructor() {
    fun serializer(): KSerializer<ColumnPair> = ColumnPairSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
