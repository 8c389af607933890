/*
 * Serves the sql_read_editor tool by reading an SQL editor's text, caret, selection and
 * editability from the editor object rather than from its painted canvas. process first picks the
 * editor through resolveEditor. With no address it uses the supplier's active editor, which must
 * sit in a showing window and pass the access guard. With an address it accepts only the node form
 * without a part, resolves it for a READ step and maps the anchor to a CodeEditor2. The chosen
 * editor then feeds the text helper's caret, line and selection reads.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.address.CaretPosition
import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlEditorSelection
import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadEditorArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadEditorResult
import javafx.scene.Node

/**
 * activeEditorSupplier may return null when no SQL editor is active; activeEditor turns that into
 * a NotFound error.
 */
internal class SqlReadEditorTool(
    private val accessGuard: ModalBlockedChecker,
    private val addressResolver: AddressResolver,
    private val nodeTitleResolver: NodeAddressResolver,
    private val editorState: EditorTextHelper,
    private val activeEditorSupplier: () -> CodeEditor2?,
) : AiToolHandler<SqlReadEditorArguments, SqlReadEditorResult> {

    override val name = "sql_read_editor"
    override val description = "Reads the text, caret and selection of an SQL or query editor from its model; the scene graph sees only the canvas it paints on"

    /**
     * The caret is copied into a fresh CaretPosition from its line and column. The selection is
     * null when the helper reports no range. Otherwise it carries the range bounds, the document's
     * selected text and the document's block-selection flag.
     */
    override fun process(arg: SqlReadEditorArguments): SqlReadEditorResult {
        val target = resolveEditor(arg.editor)
        val editor = target.editor
        val caret = editorState.getCaretPosition(editor)
        return SqlReadEditorResult(
            editor = target.title,
            text = editorState.getLines(editor),
            lineCount = editor.lineCount,
            caret = CaretPosition(caret.line, caret.column),
            selection = editorState.getSelectionRange(editor)?.let { range ->
                SqlEditorSelection(
                    range.from,
                    range.to,
                    editor.document().selectedText(),
                    editor.document().blockSelection,
                )
            },
            editable = editor.isEditable,
        )
    }

    /**
     * Resolves `editor`, and when it is absent the active editor.
     */
    private fun resolveEditor(address: Address?): EditorTarget {
        // With no address there is no resolver label, so the title comes from the node title
        // resolver alone and may be null.
        if (address == null) return activeEditor()
        // resolve() yields the screen-address form. Only NodeAddress is accepted; every other form
        // is rejected with a message naming what it points at.
        val searchedAddress = address.resolve()
        if (searchedAddress !is NodeAddress) throw unsupportedAddressError(searchedAddress)
        // A part names a dock tab, so the address is refused even though its id path is a node;
        // the caller must name the pane itself.
        if (searchedAddress.part != null) {
            throw newToolError(
                "the editor argument of tool \"$name\" takes a node's id path alone, as {\"id\": \"...\"}, " +
                    "and this one names a dock tab through part; name the pane's own id path instead"
            )
        }
        // The original address, not the resolved form, goes to the resolver. Its anchor picks the
        // editor, and its label is the fallback title.
        val target = addressResolver.resolve(address, step = ChooserStep.READ)
        // describe() gives the searched text that appears in any not-an-editor error.
        val editor = resolveTarget(target.anchor, searchedAddress.describe())
        // The title prefers the editor's own address from the node title resolver, and falls back
        // to the resolver's label when that is null.
        return EditorTarget(editor, nodeTitleResolver.addressOf(editor) ?: target.label)
    }

    /** Turns the resolved anchor of a node form into the editor it stands for: an SQL editor */
    private fun resolveTarget(anchor: ChooserCommand, searched: String): CodeEditor2 = when (anchor) {
        is ControlAnchor -> nodeToEditor(anchor.node) ?: throw notEditorError(searched, ClassNames.nameOf(anchor.node.javaClass))
        is MenuItemAnchor -> throw notEditorError(searched, "a menu item")
        is TabAnchor -> throw notEditorError(searched, "a tab")
        is TableColumnAnchor -> throw notEditorError(searched, "a table column")
        else -> error("the editor argument of tool \"$name\" resolved in node form to ${anchor}")
    }

    /**
     * An EditorDocument maps to its owning editor. Any other node gives null, which resolveTarget
     * reports as a not-editor error naming the node's class.
     */
    private fun nodeToEditor(node: Node): CodeEditor2? = when (node) {
        is CodeEditor2 -> node
        is EditorDocument -> node.editor
        else -> null
    }

    /**
     * Resolves the editor this instance has active when the payload names none; it must be showing
     * in a window on screen.
     */
    private fun activeEditor(): EditorTarget {
        // No active editor gives a DetailedException whose detail is NotFound JSON with an empty
        // nearest list.
        val editor = activeEditorSupplier() ?: throw DetailedException(
            "this instance has no SQL editor active, so there is none to read",
            JsonEncoder.encode(NotFound.serializer(), NotFound(what = "the active SQL editor", nearest = emptyList())),
        )
        // The scene or its window is null when the editor is detached. That case and a hidden
        // window both end in the same NotFound error.
        val window = editor.scene?.window
        if (window == null || !window.isShowing) {
            throw DetailedException(
                "the SQL editor this instance has active is not on screen, so there is nothing to read from it; select its dock tab first",
                JsonEncoder.encode(NotFound.serializer(), NotFound(what = "the active SQL editor", nearest = emptyList())),
            )
        }
        // The guard runs on the editor's window for a READ step only once the window is known to
        // be showing, and before any text is read.
        accessGuard.guard(window, ChooserStep.READ)
        return EditorTarget(editor, nodeTitleResolver.addressOf(editor))
    }

    /**
     * Only resolveEditor calls this, and only after a non-node form, so the NodeAddress branch is
     * never taken. For a TextAddress, for example, the message ends "names a position in the
     * editor" followed by its description.
     */
    private fun unsupportedAddressError(address: ScreenAddress): DetailedException {
        val what = when (address) {
            is NodeAddress -> error("the node form does not reach this branch")
            is CellAddress -> "a cell of the view \"${address.describe()}\""
            is TextAddress -> "a position in the editor \"${address.describe()}\""
            is WebElementAddress -> "an element of the web view \"${address.describe()}\""
            is DiagramFormAddress -> "an element of the diagram \"${address.describe()}\""
        }
        return newToolError("the editor argument of tool \"$name\" takes a node's id path alone, as {\"id\": \"...\"}, and this one names $what")
    }

    /**
     * The NotFound payload puts the searched text in what, with no nearest candidates.
     */
    private fun notEditorError(searched: String, kindName: String): DetailedException = DetailedException(
        "\"$searched\" names a $kindName, not an SQL editor",
        JsonEncoder.encode(NotFound.serializer(), NotFound(what = searched, nearest = emptyList())),
    )

    companion object
}
