package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit

/**
 * Returns true when [unit] is on the editor's diagram, as reported by
 * [EditorDocument.isModelIdentifierOnDiagram].
 */
class ModelIdentifierOnDiagramFilter(private val editor: EditorDocument) {

    fun isOnDiagram(unit: TreeUnit): Boolean {
        return editor.isModelIdentifierOnDiagram(unit)
    }

}
