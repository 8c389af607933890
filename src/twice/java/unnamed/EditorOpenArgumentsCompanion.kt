/*
 * Exposes EditorOpenArgumentsSerializer as the KSerializer for EditorOpenArguments through a
 * serializer() accessor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.saved.EditorOpenArguments
import kotlinx.serialization.KSerializer

@Suppress("DEPRECATION_ERROR")
object EditorOpenArgumentsCompanion {
    fun serializer(): KSerializer<EditorOpenArguments> = EditorOpenArgumentsSerializer
}
