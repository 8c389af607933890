package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import com.alravia.dbschema.ai.mcp.puppet.failure.NotActionable
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.FieldToFill
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.FilledField
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiFillFormArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiFillFormResult

import javafx.scene.Node
import javafx.scene.control.CheckBox
import javafx.scene.control.ChoiceBox
import javafx.scene.control.ComboBox
import javafx.scene.control.RadioButton
import javafx.scene.control.TextInputControl
import javafx.scene.control.Toggle

import kotlinx.serialization.json.JsonPrimitive

import org.controlsfx.control.CheckComboBox

/**
 * Fills several controls in one call, routing each by its node: text by
 * typing, combo and choice boxes by item selection, a [CheckComboBox] by its
 * checked item set, and check boxes, toggles and radio buttons by a click
 * only when their state differs.
 */
class FillFormTool internal constructor(
    private val screen: WindowService,
    override val sessionFactory: () -> CallWindowWatch,
    private val locator: AddressResolver,
    private val sender: ActionabilityChecker,
    override val paceSource: KeyCombinationParser,
    performer: ActionRunner,
    private val textEditor: UiTypeTextTool,
    private val comboSelector: UiSelectItemTool,
) : ActingAction<UiFillFormArguments, UiFillFormResult> {

    override val name: String = "ui_fill_form"

    override val isDestructive: Boolean = true

    override val description: String =
        "Fills several controls in one call, by control kind: types into a text control, " +
            "picks a combo or choice box item by display text, leaves checked the CheckComboBox " +
            "items named one per line and unchecks the rest, sets a check box, toggle or radio " +
            "button to \"true\" or \"false\", clicking only if needed. Stops at the first field " +
            "that fails: filled holds the fields up to it, the failed one carrying its failure, " +
            "and stoppedAt its index. Any other control is NOT_ACTIONABLE naming FILLABLE. Then " +
            "waits up to 2000 ms for the app to go idle, and answers idle, the windows showing, " +
            "and openedWindowTree for a window it opened; an alert's entry carries its message, " +
            "up to 500 characters"

    override val executor: ActionRunner = performer

    override fun perform(arguments: UiFillFormArguments, cycle: CallWindowWatch): UiFillFormResult {
        // With an empty field list, nothing is filled and stoppedAt stays null.
        val filled = ArrayList<FilledField>()
        val stoppedAt = fillFields(arguments.fields, filled)

        return UiFillFormResult(filled = filled.toList(), stoppedAt = stoppedAt, windows = cycle.collectResult())
    }

    /** Answers nothing filled, only the windows that changed. */
    override fun perform(arguments: UiFillFormArguments, changed: WindowsChanged): UiFillFormResult =
        UiFillFormResult(filled = emptyList(), stoppedAt = null, windows = changed)

    /** Adds what the wait after the call saw to the fill's result. */
    override fun perform(result: UiFillFormResult, settle: SettleOutcome): UiFillFormResult =
        result.copy(
            windows = settle.windows,
            idle = settle.idle,
            pending = settle.pending,
            openedWindowTree = settle.openedWindowTree,
        )

    /** Fills under [guard]: if the windows change meanwhile, answers the fields filled so far without a stop index. */
    override fun performSettled(arguments: UiFillFormArguments, cycle: CallWindowWatch, guard: Observer): UiFillFormResult {
        val filled = ArrayList<FilledField>()

        // When the guard sees the windows change, stoppedAt is null because no field failed; the
        // fill was cut short from outside.
        return cycle.watchCall(
            guard,
            { changed: WindowsChanged ->
                UiFillFormResult(filled = filled.toList(), stoppedAt = null, windows = changed)
            },
        ) {
            // The filled list is shared with the interrupt handler, so an interrupted fill still
            // reports the fields that were set before the windows changed.
            val stoppedAt = fillFields(arguments.fields, filled)
            UiFillFormResult(filled = filled.toList(), stoppedAt = stoppedAt, windows = cycle.collectResult())
        }
    }

    /**
     * Fills each field in order and stops at the first failure, answering its
     * index; a MODAL_BLOCKED failure at the first field is thrown rather than
     * reported.
     */
    private fun fillFields(fields: List<FieldToFill>, filled: MutableList<FilledField>): Int? {
        fields.forEachIndexed { index, field ->
            var address: String? = null

            try {
                val target = locator.resolve(field.target, ChooserStep.ACT)

                address = target.label
                filled += FilledField(target.label, fillValue(field.target, target, field.value), null, null)
            } catch (e: DetailedException) {
                // Only a modal blocking the first field is thrown, so the caller sees the block
                // before anything was filled; once a field has been set, the same failure is
                // reported with its index, so the fields already filled are not lost.
                if (index == 0 && e.failureCodeOf() == FailureCode.MODAL_BLOCKED) {
                    throw e
                }

                // A failure raised while resolving the target leaves address null, so the entry
                // reports the failure without a label.
                filled += FilledField(address, null, e.message, e.details)

                // Later fields are never tried once one fails, so filled ends with the failing
                // entry and its index equals filled.size - 1.
                return index
            }
        }

        return null
    }

    /** Types at a text editor position, fills a node by its control kind, and refuses any other anchor. */
    private fun fillValue(address: Address, target: ClickTarget, value: String): String =
        when (val anchor = target.anchor) {
            is RecordAnchor -> textEditor.type(target, value, clear = true).value.orEmpty()
            is ControlAnchor -> fillNode(address, target, anchor.node, value)
            else -> throw target.notFillable(describeKind(anchor))
        }

    private fun fillNode(address: Address, target: ClickTarget, node: Node, value: String): String =
        when (node) {
            is CodeEditor2 -> textEditor.type(target, value, clear = true).value.orEmpty()
            is TextInputControl -> textEditor.type(target, value, clear = true).value.orEmpty()
            is ComboBox<*> -> comboSelector.pickItem(target, value)
            is ChoiceBox<*> -> comboSelector.pickItem(target, value)
            is CheckComboBox<*> -> target.fillCheckItems(value)
            is CheckBox -> fillCheckable(address, target, value)
            is Toggle -> fillCheckable(address, target, value)
            else -> throw target.notFillable("a ${ClassNames.nameOf(node.javaClass)}")
        }

    /** Leaves checked exactly the items named one per line in the value. */
    private fun ClickTarget.fillCheckItems(value: String): String {
        // Empty lines are dropped, so an empty value or one made only of blank lines leaves every
        // item unchecked.
        val names = value.lines().filter(String::isNotEmpty)

        // The items left checked come back one per line, the same form the value was given in.
        return comboSelector.checkItems(this, names).joinToString(separator = "\n")
    }

    /** Sets a checked control to "true" or "false", clicking only if it is not already there: a check box, a plain toggle and a radio button alike. */
    private fun fillCheckable(address: Address, target: ClickTarget, value: String): String {
        val desired = value.parseBoolean(target.label)

        sender.check(target.node, ClickTarget.centerOf(target.bounds), ActionabilityChecker.fillableChecks)

        // The first check may wait for the control to settle, so the target is resolved again from
        // its address and the click uses the bounds that hold now, not the ones seen before the
        // wait.
        val settled = locator.resolve(address, ChooserStep.ACT)
        val point = ClickTarget.centerOf(settled.bounds)

        // STABLE is left out here because the first check has already covered it; the remaining
        // non-editable checks are run again on the node that was just resolved.
        sender.check(settled.node, point, fillActionability)

        val node = settled.node
        // A selected radio button in a group stays selected when it is clicked, so a "false" for
        // it could never be met and is refused before any click.
        val selected = node is RadioButton && node.toggleGroup != null && node.isSelected

        if (!desired && selected) {
            throw toolError(
                "\"${settled.label}\" is a selected radio button in a group, which \"false\" cannot " +
                    "clear: a click on it leaves it selected. Fill \"true\" into another radio " +
                    "button of its group instead",
            )
        }

        // The control is clicked only when its state differs, because a click toggles the state;
        // clicking when "true" was already set would turn it off.
        if (node.isChecked != desired) {
            try {
                paceSource.click(node, point)
            } catch (e: Exception) {
                throw e.toAppError()
            }
        }

        // The node is read again after the click, so the value reported is the state the control
        // ended up in, which may differ from the one requested.
        return node.isChecked.toString()
    }

    /** The checked state of a [CheckBox] or a [Toggle]; any other node is a caller's bug. */
    private val Node.isChecked: Boolean
        get() = when (this) {
            is CheckBox -> isSelected
            is Toggle -> isSelected
            else -> error(
                "\"ui_fill_form\" read the check state of a ${ClassNames.nameOf(javaClass)}, which is neither a " +
                    "CheckBox nor a Toggle",
            )
        }

    /** A check box, toggle button or radio button fills with "true" or "false", not with a value it could not show either way. */
    private fun String.parseBoolean(label: String): Boolean = when {
        // Only "true" or "false", in any letter case, is accepted; "1", "yes" or an empty string
        // is refused before the control is touched.
        equals("true", ignoreCase = true) -> true
        equals("false", ignoreCase = true) -> false
        else -> throw toolError(
            "the value \"$this\" for \"$label\" is neither \"true\" nor \"false\", which a check box, " +
                "toggle button or radio button needs",
        )
    }

    /** The failure for a field whose anchor names a kind fill does not own, or a control whose kind holds nothing fill sets. */
    private fun ClickTarget.notFillable(description: String): DetailedException {
        val cause = NotActionable(
            check = "FILLABLE",
            path = label,
            detail = "$description holds nothing \"ui_fill_form\" can set",
        )

        return DetailedException(
            "\"$label\" is $description, which \"ui_fill_form\" cannot fill; it fills a text control, " +
                "a combo or choice box, a CheckComboBox, or a check box, toggle button or radio button",
            JsonEncoder.encode(cause),
        )
    }

    /** How an anchor's kind reads in a failure. */
    private fun describeKind(anchor: ChooserCommand): String =
        when (anchor) {
            is ControlAnchor -> "a node"
            is MenuItemAnchor -> "a menu item"
            is TabAnchor -> "a tab"
            is TableColumnAnchor -> "a table column"
            is CellAnchor -> "a cell of a view"
            is RecordAnchor -> "a position in a text editor"
            is WebViewAnchor -> "an element of a web view's document"
            is NodeAnchor -> "the tab header of a docked pane"
            is SplitButtonAnchor -> "the arrow of a split button"
            is ModelAnchor -> "an element of a diagram"
        }

    /** The [FailureCode] named by the exception's details, if any. */
    private fun DetailedException.failureCodeOf(): FailureCode? =
        (details?.get("code") as? JsonPrimitive)?.content?.let { code ->
            FailureCode.entries.find { entry -> entry.name == code }
        }

    companion object {
        /** The checks a check control must pass before it is clicked: the non-editable ones, without STABLE. */
        private val fillActionability = ActionabilityChecker.nonEditableChecks - NodeCondition.STABLE
    }
}
