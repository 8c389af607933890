/*
 * Hands out TableMoveArgumentsSerializer for TableMoveArguments; the marker constructor ignores
 * its argument and delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableMoveArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class TableMoveArgumentsCompanion private constructor() {
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<TableMoveArguments> = TableMoveArgumentsSerializer
}
