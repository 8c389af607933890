/*
 * Exposes SqlEditorUpdateResultSerializer through a serializer() function as the KSerializer for
 * SqlEditorUpdateResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorUpdateResult
import kotlinx.serialization.KSerializer

object SqlEditorUpdateResultCompanion {
    public fun serializer(): KSerializer<SqlEditorUpdateResult> = SqlEditorUpdateResultSerializer
}
