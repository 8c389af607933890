/*
 * Returns the single shared UpdatedTableSerializer; the marker constructor only forwards to the
 * private no-argument constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.UpdatedTable
import kotlinx.serialization.KSerializer
import kotlin.jvm.internal.DefaultConstructorMarker

class UpdatedTableCompanion private constructor() {
    fun serializer(): KSerializer<UpdatedTable> = UpdatedTableSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
