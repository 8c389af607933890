/*
 * Hands out SqlEditorCreateArgumentsSerializer as the KSerializer for SqlEditorCreateArguments
 * through a serializer() call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorCreateArguments
import kotlinx.serialization.KSerializer

public object EditorListCompanion {
    public fun serializer(): KSerializer<SqlEditorCreateArguments> = SqlEditorCreateArgumentsSerializer
}
