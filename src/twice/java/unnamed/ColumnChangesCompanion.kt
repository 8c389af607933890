/*
 * Exposes ColumnChangesSerializer through serializer(). The DefaultConstructorMarker overload only
 * forwards to the private no-argument constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnChanges
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class ColumnChangesCompanion private constructor() {
    fun serializer(): KSerializer<ColumnChanges> = ColumnChangesSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
