/*
 * Returns the single shared SavedEditor serializer object from each serializer() call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.SavedEditor
import kotlinx.serialization.KSerializer

public object SavedEditorCompanion {
    public fun serializer(): KSerializer<SavedEditor> = SavedEditorSerializer
}
