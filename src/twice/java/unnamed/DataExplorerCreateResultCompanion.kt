/*
 * Gives callers the DataExplorerCreateResult serializer as one shared object, returned on every
 * serializer() call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.table.DataExplorerCreateResult
import kotlinx.serialization.KSerializer

public object DataExplorerCreateResultCompanion {
    public fun serializer(): KSerializer<DataExplorerCreateResult> = DataExplorerCreateResultSerializer
}
