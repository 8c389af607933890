/*
 * Shows a wrapping two-row TextArea with an options button that opens an ItemPickerDialog for the
 * LookupSource's item. The row starts hidden, and setText and setSource recompute its visibility
 * and the button's. A picked result is merged into the text through ValueSelector2.chooseValue,
 * using the value held before the dialog opened.
 */
package unnamed

import javafx.geometry.Pos
import javafx.scene.Scene
import javafx.scene.control.Button
import javafx.scene.control.TextArea
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

class TextInputRow : HBox {
    private var source: LookupSource? = null
    private val scene: Scene
    private val dbId: String
    private val textArea: TextArea
    private val optionsButton: Button

    constructor(scene: Scene, dbId: String) : super(1.0) {
        textArea = TextArea()
        optionsButton = Button(null, IconFactory.optionsIcon().create())
        alignment = Pos.TOP_LEFT
        children.addAll(textArea, optionsButton)
        HBox.setHgrow(textArea, Priority.ALWAYS)
        textArea.isWrapText = true
        textArea.prefRowCount = 2
        textArea.addTabTraversal()
        optionsButton.isFocusTraversable = false
        optionsButton.setOnAction { showEditDialog() }
        isVisible = false
        this.scene = scene
        this.dbId = dbId
        // Child ids follow the row's id: "name" gives "name-field" and "name-options", and a null
        // id clears both.
        idProperty().subscribe { id: String? -> this.applyIdPrefix(id) }
    }

    constructor(wp: WorkspaceProvider, source: LookupSource?) : this(
        wp.workspace,
        wp.workspace.project().dbId
    ) {
        setSource(source)
    }

    private fun showEditDialog() {
        val source = this.source ?: return
        val itemToCopy = source.item ?: return
        // The current text is copied into the source's item before the dialog opens; without a
        // source or item, the button does nothing.
        itemToCopy.text = textArea.text
        val oldVal = itemToCopy.value
        val itemPickerDialog = ItemPickerDialog(this.scene, this.dbId, itemToCopy, this.source?.dialogContext)
        val result = itemPickerDialog.showDialog()
        result.ifPresent { this.syncValue(oldVal, it) }
    }

    fun getText(): String? {
        return textArea.text
    }

    fun setText(text: String?) {
        textArea.text = text
        this.updateVisibility()
    }

    fun setSource(source: LookupSource?) {
        this.source = source
        val src = this.source
        if (src != null) {
            val hint = src.promptText
            if (hint != null) {
                textArea.promptText = hint
            }
        }
        this.updateVisibility()
    }

    private fun updateVisibility() {
        val empty = textArea.text.isNullOrBlank()
        val force = source?.isAlwaysVisible ?: false
        val show = source?.hasOptions ?: false
        // Hidden and unmanaged together, so the button takes no layout space when the source
        // offers no options.
        optionsButton.isVisible = show
        optionsButton.isManaged = show
        // Shown when the text is not blank or the source forces it; without a source, only
        // non-blank text shows the row.
        isVisible = empty == false || force
    }

    fun setDefaultPrompt(hint: String?) {
        // Only fills an empty prompt, so a hint already set by setSource is kept.
        if (textArea.promptText.isNullOrEmpty()) {
            textArea.promptText = hint
        }
    }

    private fun applyIdPrefix(id: String?) {
        textArea.id = id?.let { "$it-field" }
        optionsButton.id = id?.let { "$it-options" }
    }

    private fun syncValue(oldVal: String, newVal: ChatItem) {
        val res = ValueSelector2.chooseValue(textArea.text, oldVal, newVal.value)
        this.setText(res)
    }
}
