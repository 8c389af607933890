/*
 * Shows a dialog that edits the user's custom stylesheet and saves it. The editor text is loaded
 * once, when the dialog is built, from the custom CSS file, or from a commented-out template when
 * that file is missing or unreadable. Choosing OK runs apply, which writes the text back and asks
 * ThemeManager to reapply stylesheets. If an I/O error occurs, apply shows the error and keeps the
 * dialog open.
 */
package unnamed

import java.io.IOException
import java.nio.file.Files

import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.stage.Window

class CustomCssDialog(window: Window) : ButtonTypeDialog(window) {

    private val editor = CodeEditor2(SyntaxLanguage.PlainText).also {
        (it.setNodeId("editor"))
        it.setEditorText(loadCss()) }

    override fun createContentPane(): Node = VBox().also {
        // The preferred size is 750 by 550. Vgrow ALWAYS gives any extra height to the editor,
        // while the path label keeps its natural size.
        ComponentSizing.setDefaultSizeForComponent(editor, 750.0, 550.0)
        VBox.setVgrow(editor, Priority.ALWAYS)
        spaceVBox(it, 5.0)
        it.addChildren(editor, Label(AppPaths.getCustomCssFile().toString())) }

    override fun createButtons() {
        addOkButton()
        addCancelButton() }

    override fun apply(): CloseChoice {
        try {
            // Runs before the write. It does nothing if the directory already exists.
            Files.createDirectories(AppPaths.stylesheetDir)
            Files.writeString(AppPaths.getCustomCssFile(), editor.getEditorText())
            ThemeManager.reapplyStylesheets()
            return CloseChoice.CLOSE }
        catch (e: IOException) {
            showError("saveFailed", e)
            // Keeping the dialog open leaves the edited text in place so it can be saved again.
            return CloseChoice.DO_NOT_CLOSE } }

    companion object CssFileLoader {
        /**
         * The whole template sits inside one CSS comment, so saving it unchanged adds no rules.
         * trimMargin strips each line up to its | margin.
         */
        private val DEFAULT_CSS = """
            |/*
            |TABLEWRIGHT CUSTOM CSS
            |These rules load after all theme CSS files, override them, and survive Tablewright updates.
            |To revert to the defaults, delete the content of this file.
            |
            |Uncomment and adjust the examples below, or copy values from the CSS files
            |in the Tablewright installation folder, under config/appearance.
            |
            |.root {
            |    -fx-font-size: 13px;
            |}
            |
            |.diagram {
            |    font: 13px 'System';
            |    table-header-font: bold 13px 'System';
            |    callout-font: 13px 'System';
            |}
            |
            |.code-editor {
            |    font: 1.2em 'Monospaced';
            |}
            |
            |.wallpaper, .wallpaper > .viewport {
            |    -fx-background-image: null;
            |    -fx-background-color: #ffffff;
            |}
            |*/
            |
        """.trimMargin()

        // Falls back to the default template when the file is missing or unreadable.
        private fun loadCss(): String = try { if (Files.exists(AppPaths.getCustomCssFile())) Files.readString(AppPaths.getCustomCssFile()) else DEFAULT_CSS }
        catch (e: IOException) { DEFAULT_CSS } } }
