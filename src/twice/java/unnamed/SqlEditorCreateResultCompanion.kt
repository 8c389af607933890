/*
 * Exposes SqlEditorCreateResultSerializer as the KSerializer for SqlEditorCreateResult through a
 * serializer() call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorCreateResult
import kotlinx.serialization.KSerializer

public object SqlEditorCreateResultCompanion {
    public fun serializer(): KSerializer<SqlEditorCreateResult> = SqlEditorCreateResultSerializer
}
