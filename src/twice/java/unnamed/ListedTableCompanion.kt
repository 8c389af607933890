/*
 * Supplies ListedTableSerializer as the serializer for ListedTable; the constructor that takes a
 * marker ignores it and calls the private one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedTable
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class ListedTableCompanion private constructor() {
    constructor(marker: DefaultConstructorMarker?) : this()

    fun serializer(): KSerializer<ListedTable> {
        return ListedTableSerializer
    }
}
