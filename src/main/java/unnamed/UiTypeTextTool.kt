/*
 * Types text into a JavaFX text control, combo box editor, code editor or record the address
 * resolves to, then reports the resulting value and how the focus left the control. The first
 * perform overload resolves the target and calls type, which checks that the control can be filled
 * and then works out which node takes the text and which holds the focus. When the input driver
 * has a session, every caret, clear, insert, Enter and Tab action is queued as one list of steps;
 * otherwise the text goes straight into the control and the focus is moved away afterwards. The
 * other two overloads build a result that carries only a window change, and fold the settle
 * outcome into an earlier result. Editors whose completion popup shows automatically are cleared
 * and filled through their model rather than with keys.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.TypedThrough
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTypeTextArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTypeTextResult
import javafx.scene.Node
import javafx.scene.control.Cell
import javafx.scene.control.ComboBox
import javafx.scene.control.PasswordField
import javafx.scene.control.TextField
import javafx.scene.control.TextInputControl
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination

public class UiTypeTextTool(
    private val session: WindowService,
    override val sessionFactory: () -> CallWindowWatch,
    private val resolver: AddressResolver,
    private val actionability: ActionabilityChecker,
    override val paceSource: KeyCombinationParser,
    override val executor: ActionRunner,
    private val modelEditor: EditorTextHelper,
) : ActingAction<UiTypeTextArguments, UiTypeTextResult> {
    override val name: String = "ui_type_text"
    /**
     * Nothing in this class applies the 2000 ms wait or the 500-character limit that the text
     * states.
     */
    override val description: String = "Types text into a text control: focuses it, types, presses Enter if submit, then moves the focus away so commit-on-focus-loss handlers run, and answers the resulting value." +
        " A text editor whose completion popup shows, such as the SQL editor's, keeps the focus, so the popup stays open." +
        " A control that takes no typed text is NOT_ACTIONABLE naming EDITABLE." +
        " Then waits up to 2000 ms for the app to go idle, and answers idle, the windows showing, and openedWindowTree for a window it opened; an alert's entry carries its message, up to 500 characters"
    override val isDestructive: Boolean = true

    /**
     * Resolves with ChooserStep.ACT and answers the typing outcome plus the label and the windows
     * the watch collected; idle, pending and openedWindowTree keep their defaults until the settle
     * overload copies them in.
     */
    override fun perform(arguments: UiTypeTextArguments, watch: CallWindowWatch): UiTypeTextResult {
        val target = resolver.resolve(arguments.target, ChooserStep.ACT)

        val outcome = type(target, arguments.text, arguments.clear, arguments.submit)
        return UiTypeTextResult(
            value = outcome.value,
            path = target.label,
            typedThrough = outcome.typedThrough,
            committedThrough = outcome.committedThrough,
            windows = watch.collectResult(),
        )
    }

    /**
     * Builds a result from the window change alone, with value, path and both through fields null,
     * so it says nothing about what was typed.
     */
    override fun perform(
        arguments: UiTypeTextArguments,
        changed: WindowsChanged,
    ): UiTypeTextResult = UiTypeTextResult(
        value = null,
        path = null,
        typedThrough = null,
        committedThrough = null,
        windows = changed,
    )

    override fun perform(
        result: UiTypeTextResult,
        outcome: SettleOutcome,
    ): UiTypeTextResult {
        // Only the window and settle fields are replaced; value, path, typedThrough and
        // committedThrough carry over from the typing call.
        return result.copy(
            windows = outcome.windows,
            idle = outcome.idle,
            pending = outcome.pending,
            openedWindowTree = outcome.openedWindowTree,
        )
    }

    public fun type(target: ClickTarget, text: String, clear: Boolean, submit: Boolean = false): TypeOutcome {
        // The fillable checks run at the centre of the target's bounds before any focus or text
        // changes, so a control that fails them is left untouched.
        actionability.check(target.node, ClickTarget.centerOf(target.bounds), ActionabilityChecker.fillableChecks)

        // The pair holds the node that takes the text, the node that holds the focus, and an
        // optional action to run first.
        val action = resolveFocusTarget(target)

        // A paced session sends the whole sequence through the input driver as steps; without one,
        // the text goes straight into the control.
        return if (paceSource.hasSession()) {
            typeWithSteps(target, action, text, clear, submit)
        } else {
            typeThroughTarget(target, action, text, clear, submit)
        }
    }

    /**
     * Types straight into the control, presses Enter on submit, then moves the focus away unless
     * the editor's completion popup shows.
     */
    private fun typeThroughTarget(
        target: ClickTarget,
        action: NodeActionPair,
        text: String,
        clear: Boolean,
        submit: Boolean,
    ): TypeOutcome {
        // Non-null only for a record address, where it applies the address's change through the
        // model editor before the text goes in.
        action.action?.invoke()

        val typedThrough: TypedThrough?
        when (val node = action.primaryNode) {
            is CodeEditor2 -> {
                typedThrough = typeIntoEditor(node, text, clear)
            }
            is TextInputControl -> {
                // Plain text controls answer no typedThrough; only code editors report MODEL or
                // KEYS.
                typedThrough = null
                if (action.secondaryNode != node) {
                    // A combo box is focused as a whole while its editor is typed into.
                    action.secondaryNode.requestFocus()
                }
                typeIntoControl(node, text, clear)
            }
            else -> throw noTypingSurface(target)
        }

        // Enter goes to the focus-holding node, which for a combo box is the box rather than its
        // editor.
        if (submit) {
            try {
                paceSource.press(action.secondaryNode, enterKey)
            } catch (ex: Exception) {
                throw ex.toAppError()
            }
        }

        // While the editor's popup shows, the focus is left in place so the popup stays open; on
        // this path committedThrough is always null.
        if (!isPopupShowing(action)) {
            checkFocusKept(target, action)
        }

        return TypeOutcome(
            value = readValue(action.primaryNode),
            typedThrough = typedThrough,
            committedThrough = null,
        )
    }

    /**
     * Types as one run of steps on the input driver: the caret, the clearing, the text, Enter on
     * submit and Tab out of a plain text field, then reports how the focus left the control.
     */
    private fun typeWithSteps(
        target: ClickTarget,
        action: NodeActionPair,
        text: String,
        clear: Boolean,
        submit: Boolean,
    ): TypeOutcome {
        val node = action.primaryNode
        val secondary = action.secondaryNode
        val editor = node as? CodeEditor2
        // Editors that take their text through the model are cleared and filled without keys.
        val viaModel = editor != null && editor.isAutoPopupCompletion

        val steps = mutableListOf<Step>()
        // The caret steps come first, so the focusing click lands before select-all and the typed
        // text reach the control.
        steps += buildCaretSteps(action, clear)

        if (clear) {
            steps += buildClearSteps(node, editor, viaModel, text)
        }

        steps += buildInsertStep(node, editor, viaModel, text)

        if (submit) {
            steps += KeyStep(secondary, enterKey) { true }
        }

        // A text field outside a cell is left with Tab; the step records whether the focus
        // was still on it.
        var focusRecorded = false
        // Only TextFields outside a table, list or tree cell get a Tab; text areas and editors
        // never do, so for them focusRecorded stays false.
        if (node is TextField && !isInCell(node)) {
            steps += KeyStep(secondary, tabKey) {
                focusRecorded = secondary.hasFocus()
                focusRecorded
            }
        }

        runSteps(steps)

        val stepsMove = describeFocusMove(target, action, focusRecorded)

        // Null for anything that is not a CodeEditor2.
        val typedThrough = editor?.let { if (viaModel) TypedThrough.MODEL else TypedThrough.KEYS }

        // committedThrough is "focus-jump", "tab" or null, as chosen by describeFocusMove.
        return TypeOutcome(
            value = readValue(node),
            typedThrough = typedThrough,
            committedThrough = stepsMove,
        )
    }

    /**
     * Steps that place the caret: the selection the address names, then, unless the control
     * already holds the focus, a click at its centre and, when not clearing, the caret put back.
     */
    private fun buildCaretSteps(action: NodeActionPair, clear: Boolean): List<Step> {
        val node = action.primaryNode
        val steps = mutableListOf<Step>()

        action.action?.let { grab ->
            steps += UndoStep("the caret or selection that the address names", grab)
        }

        // When the focus is already on the control, there is no click and the caret stays where it
        // is.
        if (!action.secondaryNode.hasFocus()) {
            // The caret is captured before the click moves it; when clearing, nothing is restored
            // because the whole text gets selected anyway.
            val restore = if (clear) null else captureCaret(node, action.secondaryNode)
            steps += PointerStep(node, ClickTarget.centerOf(ClickTarget.screenBoundsOf(node)))

            if (restore != null) {
                steps += UndoStep("the caret that focusing the field leaves", restore)
            }
        }
        return steps
    }

    /**
     * Steps that empty the control: through the editor's model where it takes the text, else
     * select-all and, when no text follows, Delete.
     */
    private fun buildClearSteps(
        node: Node,
        editor: CodeEditor2?,
        viaModel: Boolean,
        text: String,
    ): List<Step> {
        if (editor != null && viaModel) {
            return listOf(
                UndoStep("the document cleared through the editor's model", editor::clear),
            )
        }
        val steps = mutableListOf<Step>()
        // SHORTCUT_DOWN gives Ctrl or Meta depending on the platform. Example: clearing before
        // typing "abc" sends select-all only, and the typed keys replace the selection; clearing
        // with "" adds Delete.
        steps += KeyStep(node, selectAllKey) { true }
        if (text.isEmpty()) {
            steps += KeyStep(node, deleteKey) { true }
        }
        return steps
    }

    /**
     * The step that puts the text in, through the editor's model or as typed keys.
     */
    private fun buildInsertStep(
        node: Node,
        editor: CodeEditor2?,
        viaModel: Boolean,
        text: String,
    ): Step = when {
        // Insertion goes through the model only for auto-popup editors; every other node,
        // including non-auto-popup editors, receives the text as a TextStep.
        editor != null && viaModel -> {
            UndoStep("the text inserted through the editor's model") {
                modelEditor.insertText(editor, text)
            }
        }
        else -> TextStep(node, text)
    }

    /**
     * A KeystrokeFocusException becomes the stopped error naming the node the run stopped on; any
     * other failure is converted with toAppError.
     */
    private fun runSteps(steps: List<Step>) {
        try {
            paceSource.typeText(steps)
        } catch (ex: KeystrokeFocusException) {
            throw buildStoppedError(ex)
        } catch (ex: Exception) {
            throw ex.toAppError()
        }
    }

    private fun describeFocusMove(
        target: ClickTarget,
        action: NodeActionPair,
        tabbed: Boolean,
    ): String? {
        // A popup keeps its own focus.
        if (isPopupShowing(action)) return null

        // These cases are checked in order. A control that still has the focus after the run, even
        // after its Tab, is moved away explicitly and reported as "focus-jump". "tab" means the
        // control had the focus when Tab ran and had lost it by the end.
        return when {
            action.secondaryNode.hasFocus() -> {
                checkFocusKept(target, action)
                "focus-jump"
            }
            tabbed -> "tab"
            else -> null
        }
    }

    /**
     * Only FocusKeptException is translated into the focus-lost error; any other exception from
     * moveFocusAway propagates unchanged.
     */
    private fun checkFocusKept(target: ClickTarget, action: NodeActionPair) {
        try {
            paceSource.moveFocusAway(action.secondaryNode)
        } catch (ex: FocusKeptException) {
            throw buildFocusLostError(target)
        }
    }

    private fun buildFocusLostError(target: ClickTarget): DetailedException = newToolError(
        message = "\"${target.label}\" kept the focus once the text was typed: neither the " +
            "scene root nor any other node in its scene took it, so whatever the control commits " +
            "on losing the focus has not run, and the typed text may not be committed. Read the " +
            "control's value before relying on it",
    )

    /**
     * The error for typing that stopped at a keystroke, naming the node it stopped on.
     */
    private fun buildStoppedError(ex: KeystrokeFocusException): DetailedException = newToolError(
        message = ex.describe { node -> "\"${NodeIdentity(node).reference()}\"" } +
            ", so typing stopped there: whatever the keystrokes up to it typed stays in the " +
            "control, whatever the control commits on losing the focus has already run with it, " +
            "and the keystrokes after it were not typed. Clear or retype the control, then type " +
            "into each control with a call of its own, fill several with ui_fill_form, or move " +
            "the focus on with ui_press_key and TAB",
    )

    /**
     * Returned rather than thrown, so each caller throws it; it covers nodes that passed the
     * EDITABLE check but match no typing branch.
     */
    private fun noTypingSurface(target: ClickTarget): IllegalStateException =
        IllegalStateException(
            "\"${target.label}\" passed the EDITABLE " +
                "check as a ${ClassNames.nameOf(target.node.javaClass)}, which \"ui_type_text\" has no typing " +
                "surface for",
        )

    /**
     * Returns how to put the caret back after the focusing click, or null for an editor.
     */
    private fun captureCaret(node: Node, focusNode: Node): (() -> Unit)? {
        if (node is TextField) {
            // When the field itself takes the focus, the caret goes to the end (for "abc",
            // position 3). When another node holds the focus, as for a combo box's editor, the
            // caret goes to position 0.
            return if (focusNode === node) node::end else { { node.positionCaret(0) } }
        }
        if (node is TextInputControl) {
            // Example: with anchor 2 and caret 5 captured before the click, the restore calls
            // selectRange(2, 5) and puts that selection back.
            val anchor = node.anchor
            val caretPosition = node.caretPosition
            return { node.selectRange(anchor, caretPosition) }
        }
        // Any node other than a CodeEditor2 that reaches this point fails with
        // IllegalStateException.
        check(node is CodeEditor2) {
            "\"ui_type_text\" placed the caret of a ${ClassNames.nameOf(node.javaClass)}, which is neither a " +
                "StyledEditor nor a TextInputControl"
        }
        return null
    }

    // Whether the node sits inside a table, list or tree cell.
    private fun isInCell(node: Node): Boolean =
        generateSequence(node.parent) { it.parent }.any { it is Cell<*> }

    /**
     * A node that is in no scene never counts as focused.
     */
    private fun Node.hasFocus(): Boolean = scene?.focusOwner == this

    /**
     * Whether the editor's completion popup is showing.
     */
    private fun isPopupShowing(action: NodeActionPair): Boolean {
        val editor = action.primaryNode as? CodeEditor2 ?: return false
        // A missing scroll helper counts as no popup.
        return editor.view().peekScrollHelper()?.isShowing == true
    }

    /**
     * For a control, one node both takes the text and holds the focus. For a combo box, its editor
     * takes the text while the box holds the focus. For a record, the record plays both roles, and
     * the action applies the address's details through the model editor.
     */
    private fun resolveFocusTarget(target: ClickTarget): NodeActionPair {
        return when (val anchor = target.anchor) {
            is ControlAnchor -> {
                val node = anchor.node
                when {
                    node is CodeEditor2 || node is TextInputControl ->
                        NodeActionPair(node, node, null)
                    node is ComboBox<*> -> {
                        // The combo box's editor takes the text; the combo box itself holds the focus.
                        NodeActionPair(node.editor, node, null)
                    }
                    else -> throw noTypingSurface(target)
                }
            }
            is RecordAnchor ->
                NodeActionPair(anchor.record, anchor.record) { modelEditor.applyChange(anchor.record, anchor.details) }
            else -> throw noTypingSurface(target)
        }
    }

    /**
     * When clearing with non-empty text, the selection is left for the typed text to replace; only
     * an empty text deletes it explicitly.
     */
    private fun typeIntoControl(control: TextInputControl, text: String, clear: Boolean) {
        if (clear) {
            control.selectAll()
            if (text.isEmpty()) {
                control.deleteText(control.selection)
            }
        }
        sendText(control, text)
    }

    private fun typeIntoEditor(editor: CodeEditor2, text: String, clear: Boolean): TypedThrough {
        // Editors that take their text through the model are cleared and filled without keys.
        val viaModel = editor.isAutoPopupCompletion
        if (clear) {
            // An empty text clears outright, because no keystrokes would follow to replace a
            // selection.
            if (viaModel || text.isEmpty()) {
                editor.clear()
            } else {
                // Typed keys replace the selection.
                editor.selectAll()
            }
        }
        if (viaModel) {
            modelEditor.insertText(editor, text)
        } else {
            sendText(editor, text)
        }
        return if (viaModel) TypedThrough.MODEL else TypedThrough.KEYS
    }

    /**
     * Types the text into the node with the input driver.
     */
    private fun sendText(node: Node, text: String) {
        try {
            paceSource.type(node, text)
        } catch (ex: KeystrokeFocusException) {
            throw buildStoppedError(ex)
        } catch (ex: Exception) {
            throw ex.toAppError()
        }
    }

    /**
     * PasswordField is tested before TextInputControl, which it extends, so a password answers
     * null rather than its text.
     */
    private fun readValue(node: Node): String? = when (node) {
        is PasswordField -> null
        is CodeEditor2 -> node.documentText()
        is TextInputControl -> node.text
        else -> throw IllegalStateException(
            "\"ui_type_text\" typed into a ${ClassNames.nameOf(node.javaClass)}, which is neither a " +
                "StyledEditor nor a TextInputControl",
        )
    }

    companion object {
        private val enterKey: KeyCodeCombination = KeyCodeCombination(KeyCode.ENTER)
        private val tabKey: KeyCodeCombination = KeyCodeCombination(KeyCode.TAB)
        private val deleteKey: KeyCodeCombination = KeyCodeCombination(KeyCode.DELETE)
        private val selectAllKey: KeyCodeCombination = KeyCodeCombination(KeyCode.A, KeyCombination.SHORTCUT_DOWN)
    }
}
