package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Script
import com.alravia.dbschema.schema.Sql
import java.io.File
import javafx.scene.layout.BorderPane

/**
 * The pane that edits one SQL text of the model (a diagram's script, a routine, a view): its code
 * editor holds the text, which save writes back to the unit.
 */
open class EditorDocument(val document: Sql) : BorderPane() {
    val editor: CodeEditor2 = CodeEditor2(document.language)
    private val localizer = Localizer2(EditorDocument::class, this)
    private var savedText: String = document.text.orEmpty()

    init {
        editor.text = savedText
        center = editor
    }

    /** The script, when the document is one. */
    val script: Script? get() = document as? Script

    /** The file the script is linked to, else a file named as the document. */
    val file: File get() = script?.file ?: File(document.name)

    /** Whether the editor holds text that save has not written to the unit. */
    fun hasUnsavedText(): Boolean = editor.text != savedText

    /** Writes the editor's text to the unit. */
    fun save() {
        savedText = editor.text
        document.text = savedText
    }

    /** The messages and dialogs of the pane. */
    fun dialogs(): Localizer2 = localizer

    /** Whether a model unit is shown on the diagram of this document's script. */
    fun isModelIdentifierOnDiagram(unit: TreeUnit): Boolean =
        script?.diagram?.entities?.any { it === unit } ?: false
}
