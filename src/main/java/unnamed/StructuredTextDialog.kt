/*
 * Shows a text editor for a string in the given syntax language and returns the edited text when
 * OK closes it, or null otherwise. For JSON it sets a title, checks syntax on each caret move, and
 * adds a toolbar whose indent and compact actions reparse the text with one of two shared Jackson
 * mappers and write it back. Reformat failures are shown against the dialog's scene.
 */
package unnamed

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.ButtonBar
import javafx.scene.control.ButtonType
import javafx.scene.control.ToolBar
import javafx.scene.layout.BorderPane
import javafx.util.Callback

/**
 * Text editor dialog; for JSON it offers indent and compact.
 */

class StructuredTextDialog(scene: Scene, value: String, private val language: SyntaxLanguage) : DialogBase<String?>(scene.window) {

    private val editor: CodeEditor2 = CodeEditor2(language).setNodeId("editor")
    private var errorHandler: (Throwable) -> Unit

    init {
        editor.setEditorText(value)
        editor.setEditable(true)
        if (language == SyntaxLanguage.Json) {
            setDialogTitle(rx.getString("dialog.title.json"))
            // The JSON is checked as it is edited; the error is marked where the parser stops ([JsonSyntaxChecker]).
            editor.addCaretListener { _, _, _ -> JsonSyntaxChecker(editor) }
        }
        // Any button without OK_DONE data, such as Cancel, makes the result null.
        resultConverter = Callback { buttonType: ButtonType -> this.toResult(buttonType) }
        dialogPane.setPrefSize(600.0, 400.0)
        setInitFocusedNode(editor)
        // reformat calls this handler, so a parse or write failure reaches showError with the
        // dialog pane's current scene.
        errorHandler = { e: Throwable -> this.showError(e) }
    }

    override fun createContentPane(): Node {
        if (language == SyntaxLanguage.Json) {
            val bar = ToolBar(rx.button("indent"), rx.button("compact"))
            return BorderPane(editor, bar, null, null, null)
        }
        return BorderPane(editor)
    }

    override fun createButtons() {
        addOkButton()
        addCancelButton()
    }

    override fun apply(): CloseChoice {
        return CloseChoice.CLOSE
    }

    @ActionMethod
    fun indent() {
        val mapper = ObjectMapperFactory.getPrettyMapper(mapperFactory)
        reformat(mapper)
    }

    @ActionMethod
    fun compact() {
        val mapper = ObjectMapperFactory.getCompactMapper(mapperFactory)
        reformat(mapper)
    }

    /**
     * Reads the text into a plain object tree and writes it back with the same mapper, so indent
     * and compact differ only in INDENT_OUTPUT. On an exception the editor text stays unchanged.
     */
    private fun reformat(mapper: ObjectMapper) {
        try {
            val node = mapper.readValue(editor.getEditorText(), Any::class.java)
            editor.setEditorText(mapper.writeValueAsString(node))
        } catch (ex: Exception) {
            errorHandler.invoke(ex)
        }
    }

    private fun toResult(type: ButtonType): String? {
        return if (type.buttonData == ButtonBar.ButtonData.OK_DONE) {
            editor.getEditorText()
        } else null
    }

    private fun showError(e: Throwable) {
        val scene = dialogPane.scene
        rx.showException(scene, e)
    }

    companion object {
        val mapperFactory = ObjectMapperFactory()
        private fun createPrettyMapper(): ObjectMapper {
            return ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT)
        }
        private fun createCompactMapper(): ObjectMapper {
            return ObjectMapper().disable(SerializationFeature.INDENT_OUTPUT)
        }
        /**
         * Kotlin's default lazy is synchronized, so each mapper is built once on first use and
         * then shared by every dialog through ObjectMapperFactory.
         */
        val prettyMapperLazy : Lazy<ObjectMapper> = lazy { createPrettyMapper() }
        val compactMapperLazy : Lazy<ObjectMapper> = lazy { createCompactMapper() }
    }
}
