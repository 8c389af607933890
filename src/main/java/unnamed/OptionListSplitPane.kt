/*
 * Builds a horizontal split pane with an SQL editor and, only when the source's current item has
 * global options, a side pane holding a localized button and a list of those option items drawn by
 * ItemPreviewCell. Setting the pane's id gives the editor and list derived ids. The add action
 * appends each listed item's non-empty text to the editor, clears each item's dirty flag and
 * refreshes the list so its cells redraw.
 */
package unnamed

import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.control.ListView
import javafx.scene.control.SplitPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.util.Callback

class OptionListSplitPane(val owner: Workspace, source: LookupSource) : SplitPane() {
    val editor: CodeEditor2
    private val optionList: ListView<ChatItem>

    init {
        this.editor = CodeEditor2(SyntaxLanguage.SQL)
        optionList = ListView<ChatItem>()
        orientation = Orientation.HORIZONTAL
        // An id of "q" yields "q-editor" and "q-listView"; a null id clears both child ids.
        idProperty().subscribe { id: String? ->
            editor.id = if (id != null) id + "-editor" else null
            optionList.id = if (id != null) id + "-listView" else null
        }
        val m= Localizer2(OptionListSplitPane::class, this)
        editor.prefWidth = 400.0
        items.add(editor)
        val currentItem = source.currentItem()
        val option = currentItem?.optionsGlobal()
        if (!option.isNullOrEmpty()) {
            // Only an item with a non-empty option list is marked uncommitted.
            source.currentItem()!!.setCommitted(false)
            optionList.cellFactory = Callback { listView: ListView<ChatItem>? -> ItemPreviewCell(this) }
            optionList.items.addAll(option)
            HBox.setHgrow(optionList, Priority.ALWAYS)
            val optionPane = HBox()
            optionPane.alignment = Pos.CENTER
            // The option pane keeps its width when the split pane resizes, so extra space goes to
            // the editor.
            setResizableWithParent(optionPane, false)
            val addButton = m.button("add")
            // In JavaFX a negative-infinity minimum means the preferred width is used, so the
            // button is not squeezed.
            addButton.minWidth = Double.NEGATIVE_INFINITY
            optionPane.addChildren(addButton, optionList)

            items.add(optionPane)

        }
        m.done()
    }

    @ActionMethod
    fun add() {
        for (initedItem in optionList.items) {
            val text = initedItem.textValue()
            if (!text.isEmpty()) {
                // A newline is inserted only when the editor text does not already end with one.
                // For example, "a" plus "b" gives "a\nb", and "" plus "b" gives "\nb".
                editor.text = editor.text + (if (editor.text.endsWith("\n")) "" else "\n") + text
            }
            // Items with empty text are still marked clean.
            initedItem.setDirty(false)
        }
        optionList.refresh()
    }
}
