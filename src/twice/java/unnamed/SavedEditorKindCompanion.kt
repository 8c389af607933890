/*
 * Supplies the SavedEditorKind serializer that the enum keeps in its lazySerializer.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.saved.SavedEditorKind
import kotlinx.serialization.KSerializer

@Suppress("DEPRECATION_ERROR")
object SavedEditorKindCompanion {
    private fun kindSerializer(): KSerializer<SavedEditorKind> {
        // The Lazy builds the serializer on first access and returns that same instance on every
        // later call.
        return SavedEditorKind.lazySerializer.value
    }
    
    fun serializer(): KSerializer<SavedEditorKind> {
        return kindSerializer()
    }
}
