/*
 * Returns TableGetEntrySerializer as the KSerializer for TableGetEntry, from a class whose
 * constructor is private.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.TableGetEntry
import kotlinx.serialization.KSerializer

public class TableGetEntryCompanion private constructor() {
    public fun serializer(): KSerializer<TableGetEntry> = TableGetEntrySerializer
}
