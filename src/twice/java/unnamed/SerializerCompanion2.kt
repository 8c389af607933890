/*
 * Hands out the shared SqlEditorUpdateSerializer object, which reads and writes
 * DataExplorerCreateArguments.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.table.DataExplorerCreateArguments

import kotlinx.serialization.KSerializer

object SerializerCompanion2 {
    fun serializer(): KSerializer<DataExplorerCreateArguments> =
        SqlEditorUpdateSerializer
}
