/*
 * Hands out TableMoveResultSerializer for TableMoveResult; the marker constructor ignores its
 * argument and delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableMoveResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class TableMoveResultCompanion private constructor() {
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<TableMoveResult> = TableMoveResultSerializer
}
