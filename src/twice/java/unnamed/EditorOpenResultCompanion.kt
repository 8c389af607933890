/*
 * Exposes EditorOpenResultSerializer as the KSerializer for EditorOpenResult through a
 * serializer() accessor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.saved.EditorOpenResult
import kotlinx.serialization.KSerializer

@Suppress("DEPRECATION_ERROR")
object EditorOpenResultCompanion {
    fun serializer(): KSerializer<EditorOpenResult> = EditorOpenResultSerializer
}
