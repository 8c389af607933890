/*
 * Exposes SqlEditorReadResultSerializer through a serializer() function as the KSerializer for
 * SqlEditorReadResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorReadResult
import kotlinx.serialization.KSerializer

object SqlEditorReadResultCompanion {
    public fun serializer(): KSerializer<SqlEditorReadResult> = SqlEditorReadResultSerializer
}
