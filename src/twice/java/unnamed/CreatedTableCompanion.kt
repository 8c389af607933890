/*
 * Returns CreatedTableSerializer from serializer(); the public constructor ignores its
 * DefaultConstructorMarker argument and delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.CreatedTable
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class CreatedTableCompanion private constructor() {
    public fun serializer(): KSerializer<CreatedTable> = CreatedTableSerializer

    public constructor(marker: DefaultConstructorMarker?) : this()
}
