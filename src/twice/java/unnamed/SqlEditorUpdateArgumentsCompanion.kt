/*
 * Exposes SqlEditorUpdateArgumentsSerializer through a serializer() function as the KSerializer
 * for SqlEditorUpdateArguments.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorUpdateArguments
import kotlinx.serialization.KSerializer

object SqlEditorUpdateArgumentsCompanion {
    public fun serializer(): KSerializer<SqlEditorUpdateArguments> = SqlEditorUpdateArgumentsSerializer
}
