/*
 * Keeps a query's option settings and an SQL editor in step, in both directions. When the model's
 * current item has options, a split pane shows filterable option rows beside the result editor.
 * Otherwise only the result pane is shown, and the editor is editable. Any change in a control
 * inside an option row calls syncEditor, which rebuilds the editor text from the option values.
 * setEditorText goes the other way: it applies the text to the item, and text the options cannot
 * reproduce is flagged as hand-written, which disables the rows. The updating flag suppresses
 * syncing while rows are rebuilt or text is applied. setTemplateAndTable shows the template text
 * around the options placeholder above and below the editor.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsText
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.Scene
import javafx.scene.control.ComboBox
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.control.RadioButton
import javafx.scene.control.ScrollPane
import javafx.scene.control.SplitPane
import javafx.scene.control.TextField
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import org.controlsfx.control.ToggleSwitch

class QueryOptionsPane(private val scene: Scene, private val model: DbmsText, caption: String?) : VBox() {
    private val messages = Localizer2(QueryOptionsPane::class, this)

    private val editor = CodeEditor2(SyntaxLanguage.SQL).apply { setNodeId("editor") }
    private val optionsBox = VBox().apply { spaceVBoxNarrow() }
    private val headerLabel = Label().apply { addStyleClasses("form-label") }
    private val filterInput = messages.field("filterField")
    private val prefixLabel = Label().apply { addStyleClasses("text-muted") }
    private val suffixLabel = Label().apply { addStyleClasses("text-muted") }
    private val handWrittenLabel = messages.node("handWritten").apply { addStyleClasses("text-muted") }
    /**
     * Each click flips useOptionList, switching between option mode and text mode.
     */
    private val editAsTextLink = messages.link("editAsText") { setUseOptionList(!useOptionList) }

    /**
     * Computed once at construction, so the layout does not change if the current item's options
     * change later.
     */
    private val hasOptions: Boolean = model.currentItem()?.optionsGlobal()?.isNotEmpty() ?: false
    private var template: String? = null
    private var tableName: String = ""
    private var useOptionList = false
    private var handWritten = false
    private var updating = false
    private var lastText = ""

    init {
        caption?.let { children.add(Label(it).apply { isWrapText = true;addStyleClasses("text-muted") }) }
        val content: Node = if (hasOptions) {
                SplitPane(buildOptionsPane(), buildResultPane()).apply {
                    setNodeId("content")
                    // The option pane gets 58 percent of the width.
                    setDividerPositions(0.58)
                }
        }
        else buildResultPane()
        VBox.setVgrow(content, Priority.ALWAYS)
        children.add(content)
        filterInput.maxWidth = 180.0
        // Every change of the filter text rebuilds all rows from scratch.
        filterInput.textProperty().addListener { _, _, _ -> rebuildOptions() }
        // Later, setUseOptionList makes the editor editable only while useOptionList is true.
        editor.isEditable = !hasOptions
        editAsTextLink.isVisible = hasOptions
        editAsTextLink.isManaged = hasOptions
        rebuildOptions()
        // Seeding lastText means a first sync that yields the same text leaves the editor
        // untouched.
        lastText = buildSelectionText()
        updateHandWrittenLabel()
        updatePrefixAndSuffix()
    }
    fun getEditorText(): String = editor.text
    fun setEditorText(text: String) {
        editor.text = text
        applyEditorText()
    }
    fun setTemplateAndTable(template: String?, tableName: String) {
        this.template = template
        this.tableName = tableName
        updatePrefixAndSuffix()
    }

    private fun buildOptionsPane(): Node {
        val header = HBox().apply {
            spaceHBox()
            alignment = Pos.CENTER_LEFT
            addChildren(headerLabel, hGrowSpacer(), filterInput)
        }
        val scrollPane = ScrollPane(optionsBox).apply {
            isFitToWidth = true
            hbarPolicy = ScrollPane.ScrollBarPolicy.AS_NEEDED
            VBox.setVgrow(this, Priority.ALWAYS)
        }
        return VBox().apply {
            spaceVBox()
            padVBox()
            addChildren(header, scrollPane)
        }
    }

    private fun buildResultPane(): Node {
        val header = HBox().apply {
            spaceHBox()
            alignment = Pos.CENTER_LEFT
            addChildren(messages.label("resultHeader"), hGrowSpacer(), editAsTextLink)
        }
        VBox.setVgrow(editor, Priority.ALWAYS)
        return VBox().apply {
            spaceVBox()
            padVBox()
            addChildren(header, prefixLabel, editor, suffixLabel, handWrittenLabel)
            model.documentation()?.let { url ->
                children.add(messages.link("documentation") { BrowserLauncher.openUrl(scene, url) })
            }
        }
    }

    private fun rebuildOptions() {
        updating = true
        optionsBox.children.clear()
        val options = model.currentItem()?.optionsGlobal().orEmpty()
        var currentHeading:String? = null
        options.forEachIndexed { index, setting ->
            val info = model.info(index + 1)
            if (!matchesFilter(setting, info)) return@forEachIndexed
            // A heading label is added only when it differs from the last one shown. Headings A,
            // A, B give two heading labels, and rows without a heading leave the current one
            // unchanged.
            info?.heading()?.let { heading ->
                if (heading != currentHeading) {
                    currentHeading = heading
                    optionsBox.children.add(Label(heading).apply { addStyleClasses("form-label") })
                }
            }
            optionsBox.children.add(buildOptionRow(setting, info))
        }
        // All rows stay disabled while text mode is on or the text is hand-written.
        optionsBox.isDisable = useOptionList || handWritten
        updateOptionsHeader()
        updating = false
    }

    private fun buildOptionRow(setting: ChatItem, info: OptionInfo?): Node {
        val pane = SwitchedOptionPane(scene, setting, true, true)
        info?.description()?.let { pane.addOption(Label(it).apply { addStyleClasses("text-muted") }) }
        wireListeners(pane)
        // Without a label the pane itself is the row; otherwise the label is stacked below the
        // pane.
        val label = info?.label() ?: return pane
        return VBox().apply {
            spaceVBoxNarrow()
            addChildren(pane, Label(label).apply { addStyleClasses("form-label") })
        }
    }

    private fun matchesFilter(setting: ChatItem, info: OptionInfo?): Boolean {
        // A blank filter matches every option. Otherwise the name, heading and label are joined
        // and searched case-insensitively, so "fill" matches a name "FILLFACTOR".
        val query = filterInput.text?.trim().orEmpty()
        if (query.isEmpty()) return true
        val text = setting.name() + " " + (info?.heading() ?: "") + " " + (info?.label() ?: "")
        return text.contains(query, ignoreCase = true)
    }

    /**
     * Walks the node tree recursively at wiring time, so only controls present then get a
     * listener.
     */
    private fun wireListeners(node: Node) {
        when (node) {
            is ToggleSwitch -> node.selectedProperty().addListener { _, _, _ -> syncEditor() }
            is RadioButton -> node.selectedProperty().addListener { _, _, _ -> syncEditor() }
            is ComboBox<*> -> node.editor.textProperty().addListener { _, _, _ -> syncEditor() }
            is TextField -> node.textProperty().addListener { _, _, _ -> syncEditor() }
            else -> Unit
        }
        if (node is Parent) {
            node.childrenUnmodifiable.forEach(::wireListeners)
        }
    }

    private fun syncEditor() {
        // Changes fired while rows are rebuilt or text is applied must not overwrite the editor.
        if (updating) return
        updateOptionsHeader()
        val text = buildSelectionText()
        // Leaving the editor alone when nothing changed avoids resetting text the user is looking
        // at.
        if (text == lastText) return
        lastText = text
        editor.text = text
    }

    private fun buildSelectionText(): String {
        // Without a current item the editor's own text is kept as the result.
        val options = model.currentItem()?.optionsGlobal() ?: return editor.text
        // Values " A ", "" and "B" produce "A\nB".
        return options.map { it.textValue().trim() }.filter { it.isNotEmpty() }.joinToString("\n")
    }

    private fun applyEditorText() {
        if (!hasOptions) return
        val text = editor.text
        updating = true
        // Blank text is passed as null.
        model.currentItem()?.applyText(text.ifBlank { null })
        updating = false
        // The text is recomputed from the options after applying, so it reflects what they can
        // reproduce.
        lastText = buildSelectionText()
        // Text that the option list cannot reproduce counts as hand-written.
        handWritten = !text.isBlank() && !equalsIgnoreWhitespace(lastText, text)
        rebuildOptions()
        updateHandWrittenLabel()
    }

    /**
     * For example, "SET a = 1" and "set a=1" compare equal.
     */
    private fun equalsIgnoreWhitespace(a: String, b: String): Boolean =
        WHITESPACE_REGEX.replace(a, "").equals(WHITESPACE_REGEX.replace(b, ""), ignoreCase = true)

    private fun setUseOptionList(value: Boolean) {
        // When leaving text mode, the typed text is applied before the mode flags change.
        if (!value) applyEditorText()
        useOptionList = value
        editor.isEditable = value
        val key = if (value) "useOptionList" else "editAsText"
        editAsTextLink.text = messages.getString("$key.text")
        optionsBox.isDisable = value || handWritten
        updateHandWrittenLabel()
    }

    private fun updateHandWrittenLabel() {
        // The hand-written note is shown only outside text mode.
        handWrittenLabel.isVisible = handWritten && !useOptionList
        handWrittenLabel.isManaged = handWrittenLabel.isVisible
    }

    private fun updateOptionsHeader() {
        // Counts the enabled options, or 0 when there is no current item.
        val count = model.currentItem()?.optionsGlobal()?.count { it.isEnabled } ?: 0
        headerLabel.text = messages.getString("optionsHeader.text", count.toString())
    }

    // Shows the template text around the ${options} placeholder as prefix and suffix.
    private fun updatePrefixAndSuffix() {
        val templ = template
        var prefix = ""
        var suffix = ""
        // Templates containing "<%" get no prefix or suffix.
        if (templ != null && !templ.contains("<%")) {
            val optionsToken = "\${options}"
            if (templ.contains(optionsToken)) {
                val text = templ.replace("\${table}", tableName).replace("\${body}", " … ")
                // Template "ALTER TABLE ${table} ${options} ${x}" with table "t" becomes "ALTER
                // TABLE t ${options} ". That gives the prefix "ALTER TABLE t" and an empty suffix.
                val cleaned = PLACEHOLDER_REGEX.replace(text, "")
                // The index is never negative here, because the lookahead in PLACEHOLDER_REGEX
                // keeps the token.
                val index = cleaned.indexOf(optionsToken)
                prefix = WHITESPACE_REGEX.replace(cleaned.substring(0, index), " ").trim()
                suffix = WHITESPACE_REGEX.replace(cleaned.substring(index + optionsToken.length), " ").trim()
            }
        }
        prefixLabel.text = prefix
        prefixLabel.isVisible = prefix.isNotEmpty()
        prefixLabel.isManaged = prefixLabel.isVisible
        suffixLabel.text = suffix
        suffixLabel.isVisible = suffix.isNotEmpty()
        suffixLabel.isManaged = suffixLabel.isVisible
    }

    companion object {
        // ${...} placeholders, except those starting with "options"
        private val PLACEHOLDER_REGEX = Regex("\\$\\{(?!options)[^}]*}")
        private val WHITESPACE_REGEX = Regex("\\s+")
    }
}
