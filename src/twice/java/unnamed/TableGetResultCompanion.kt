/*
 * Returns TableGetResultSerializer as the KSerializer for TableGetResult, from a class whose
 * constructor is private.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.TableGetResult
import kotlinx.serialization.KSerializer

public class TableGetResultCompanion private constructor() {
    public fun serializer(): KSerializer<TableGetResult> = TableGetResultSerializer
}
