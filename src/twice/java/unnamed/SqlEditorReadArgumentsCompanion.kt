/*
 * Exposes SqlEditorReadArgumentsSerializer as the KSerializer for SqlEditorReadArguments through a
 * serializer() call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorReadArguments
import kotlinx.serialization.KSerializer

public object SqlEditorReadArgumentsCompanion {
    public fun serializer(): KSerializer<SqlEditorReadArguments> = SqlEditorReadArgumentsSerializer
}
