package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.failure.Ambiguous
import com.alravia.dbschema.ai.mcp.puppet.failure.ItemNotFound
import com.alravia.dbschema.ai.mcp.puppet.failure.NotActionable
import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiSelectItemArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiSelectItemResult
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.control.ChoiceBox
import javafx.scene.control.ComboBox
import javafx.scene.control.ComboBoxBase
import javafx.scene.control.ContextMenu
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.control.skin.ComboBoxListViewSkin
import javafx.util.StringConverter
import org.controlsfx.control.CheckComboBox

/**
 * Selects an item of a [ComboBox] or a [ChoiceBox] by value or index, and checks items of a [CheckComboBox].
 */
class UiSelectItemTool(
    val windows: WindowService,
    override val sessionFactory: () -> CallWindowWatch,
    private val targetResolver: AddressResolver,
    private val settler: ActionabilityChecker,
    override val paceSource: KeyCombinationParser,
    override val executor: ActionRunner
) : ActingAction<UiSelectItemArguments, UiSelectItemResult> {

    override val name = "ui_select_item"

    override val isDestructive = true

    override val description =
        "Selects an item of a ComboBox or ChoiceBox by value or index, through its selection model, " +
                "so onAction runs. Answers the item's display text and index. A value matching no item is " +
                "NOT_FOUND, listing " +
                "the items; a value several items share is AMBIGUOUS" +
                " unless index picks one; a target without items is " +
                "NOT_ACTIONABLE. A CheckComboBox takes " +
                "check and uncheck instead, the display texts of the items to check and to uncheck, through " +
                "its check model, and answers every item checked. " +
                "Then waits up to 2000 ms for the app to go idle, and answers idle, the windows showing, " +
                "and openedWindowTree for a window it opened; an alert's entry carries its message, " +
                "up to 500 characters"

    /** Selects the item named by `value` or `index`, or changes the checks of a [CheckComboBox]. */
    override fun perform(arguments: UiSelectItemArguments, watch: CallWindowWatch): UiSelectItemResult {
        val located = targetResolver.resolve(arguments.target, ChooserStep.ACT)
        // The items are read before the node type is dispatched so that an unselectable node fails
        // with NOT_ACTIONABLE, whatever arguments came.
        val items = listItems(located)
        val node = located.node
        if (node is CheckComboBox<*>) return selectInCheckComboBox(
            located,
            node as CheckComboBox<Any?>,
            items,
            arguments,
            watch
        )
        // Check arguments are refused before the index is resolved, so a single-select box given
        // check fails for that and not for a missing value.
        rejectCheckArguments(node, located.label, arguments)
        val index = resolveIndex(items, located.label, arguments)
        // items[index] is safe here because resolveIndex only answers indices within items.
        val selectedThrough = selectViaPopup(located, index, items[index])
        return UiSelectItemResult(
            selected = displayTextOf(located.node),
            index = index,
            path = located.label,
            selectedThrough = selectedThrough,
            windows = watch.collectResult()
        )
    }

    /**
     * Checks the items of a [CheckComboBox] through its check model.
     *
     * A CheckComboBox chooses none of its items, it gives each a check, so `value` and `index` name no
     * step here. Each item in `check` is checked and each in `uncheck` is unchecked through the check
     * model, and every item left checked becomes a display text the agent reads back.
     */
    private fun selectInCheckComboBox(
        located: ClickTarget,
        box: CheckComboBox<Any?>,
        items: List<String>,
        arguments: UiSelectItemArguments,
        watch: CallWindowWatch
    ): UiSelectItemResult {
        // Value and index are refused before any text is resolved, so no check changes run for a
        // mixed call.
        rejectValueOrIndex(located.label, arguments)
        val checked = resolveItemIndices(arguments.check ?: emptyList(), items, located.label)
        val unchecked = resolveItemIndices(arguments.uncheck ?: emptyList(), items, located.label)
        val checkedTexts = applyCheckChanges(box, located.label, items, checked, unchecked)
        // The checks go through the check model; without a session no way is reported.
        val selectedThrough = if (paceSource.hasSession()) "model" else null
        return UiSelectItemResult(selected = null, index = null, checked = checkedTexts, path = located.label, selectedThrough = selectedThrough, windows = watch.collectResult())
    }

    override fun perform(arguments: UiSelectItemArguments, changed: WindowsChanged): UiSelectItemResult =
        UiSelectItemResult(selected = null, index = null, path = null, windows = changed)

    /** Carries the bounded settle's facts onto the completed selection. */
    override fun perform(result: UiSelectItemResult, outcome: SettleOutcome): UiSelectItemResult =
        result.copy(windows = outcome.windows, idle = outcome.idle, pending = outcome.pending, openedWindowTree = outcome.openedWindowTree)

    // --- chooser helpers ---------------------------------------------------------

    /**
     * Selects the item of [located] named by `value`, through the same path [selectItem] takes, and
     * answers the display text the node shows afterwards.
     */
    fun pickItem(located: ClickTarget, value: String): String {
        val items = listItems(located)
        val index = resolveSingleIndex(items, located.label, value)
        selectViaPopup(located, index, items[index])
        return displayTextOf(located.node)
    }

    /**
     * Checks the items of [located] named in `check`, unchecks every other item, and answers every item
     * left checked.
     *
     * Fails when [located] is not a CheckComboBox, or when a text matches no item or several.
     */
    fun checkItems(located: ClickTarget, check: List<String>): List<String> {
        // Read the items first, a node without items fails for its lack of them.
        val items = listItems(located)
        val box = located.node as? CheckComboBox<Any?>
            ?: throw toolError("\"${located.label}\" is a ${ClassNames.nameOf(located.node.javaClass)}, which has no items to check")
        val checked = resolveItemIndices(check, items, located.label)
        // Every item not named is unchecked, so an empty check list clears all checks; e.g. items
        // A, B, C with check [B] leaves only B checked.
        val unchecked = items.indices.filterNot(checked::contains)
        return applyCheckChanges(box, located.label, items, checked, unchecked)
    }

    /**
     * Checks each index in [checked] and unchecks each in [unchecked] on [box] through its check model.
     *
     * Fails when an index is named by both lists; any failure of the model is rethrown as an app error.
     */
    private fun applyCheckChanges(
        box: CheckComboBox<Any?>,
        path: String,
        items: List<String>,
        checked: List<Int>,
        unchecked: List<Int>
    ): List<String> {
        // Checked and unchecked are resolved indices, so two different texts that match one item
        // case-insensitively still meet here even after rejectValueOrIndex compared the raw texts.
        val index = checked.firstOrNull(unchecked::contains)
        if (index != null) throw toolError("the item \"${items[index]}\" of \"${path}\" is named by both check and uncheck; name each item in one of them")
        try {
            // Each change is skipped when the item is already in the wanted state, so repeating a
            // call changes nothing; items are passed by object, so two equal items in box.items
            // both follow the first one's check.
            checked.forEach { if (!box.checkModel.isChecked(it)) box.checkModel.check(box.items[it]) }
            unchecked.forEach { if (box.checkModel.isChecked(it)) box.checkModel.clearCheck(box.items[it]) }
        } catch (throwable: Exception) {
            // A failure part way leaves the changes already made in place; nothing is rolled back.
            throw throwable.toAppError()
        }
        return getCheckedTexts(box)
    }

    /**
     * Resolves each of [names] to the index of an item of [items] by display text.
     *
     * Exact text wins, with a case-insensitive match as a fallback. A text naming several items fails
     * as ambiguous and one naming none fails as not found.
     */
    private fun resolveItemIndices(names: List<String>, items: List<String>, path: String): List<Int> =
        names.map { name ->
            val indices = indicesMatching(items, name)
            when {
                indices.isEmpty() -> throw itemNotFoundError(name, items, path)
                indices.size > 1 -> throw DetailedException(
                    "\"$name\" names more than one item of \"$path\": ${indices.joinToString { describeIndex(it, items) }}; " +
                        "no argument tells them apart",
                    JsonEncoder.encode(Ambiguous(what = name, matches = indices.map { describeIndex(it, items) }))
                )
                else -> indices.single()
            }
        }

    /**
     * Rejects `value` and `index` on a [CheckComboBox], which picks none of its items.
     *
     * Fails when `value` or `index` was given, when neither `check` nor `uncheck` was, or when a text is
     * in both.
     */
    private fun rejectValueOrIndex(path: String, arguments: UiSelectItemArguments) {
        val chooses = listOfNotNull("value".takeIf { arguments.value != null }, "index".takeIf { arguments.index != null })
        // Both offending names are listed together, e.g. "value or index" when both came.
        if (chooses.isNotEmpty()) throw toolError(
            "\"$path\" is a CheckComboBox, whose items are checked rather than chosen, and it takes no " +
                "${chooses.joinToString(" or ")}; give check or uncheck, the display texts of the items to " +
                "check and to uncheck"
        )
        val check = arguments.check
        val uncheck = arguments.uncheck
        if (check == null && uncheck == null) throw toolError(
            "tool \"ui_select_item\" needs check or uncheck to change the items of \"$path\", " +
                "a CheckComboBox; neither was given"
        )
        val checked = check ?: emptyList()
        val unchecked = uncheck ?: emptyList()
        // This compares raw texts only; texts that differ but name the same item are caught later
        // in applyCheckChanges.
        checked.firstOrNull(unchecked::contains)?.let { throw toolError("\"$it\" is in both check and uncheck of \"$path\"; name each item in one of them") }
    }

    /**
     * Rejects `check` and `uncheck` on the single-select boxes, which check none of their items.
     *
     * Fails when either was given.
     */
    private fun rejectCheckArguments(node: Node, path: String, arguments: UiSelectItemArguments) {
        val gives = listOfNotNull("check".takeIf { arguments.check != null }, "uncheck".takeIf { arguments.uncheck != null })
        if (gives.isNotEmpty()) throw toolError(
            "\"$path\" is a ${ClassNames.nameOf(node.javaClass)}, which chooses one item rather than checking several, " +
                "and it takes no ${gives.joinToString(" or ")}; give value or index"
        )
    }

    /**
     * Chooses `index` of [located] and answers how: `popup` when the popup route selected it, `model`
     * when the selection model had to, and `null` without a session.
     */
    private fun selectViaPopup(located: ClickTarget, index: Int, item: String): String? {
        // Without a session the selection model acts alone.
        if (!paceSource.hasSession()) {
            selectIndex(located.node, index)
            return null
        }
        // The popup route counts only when the box then reports the requested index; a route that
        // clicked through but left another selection falls back to the model below.
        if (tryOpenPopupClick(located, index, item) && selectedIndexOf(located.node) == index) {
            return "popup"
        }
        // A popup that did not open or answer carries no evidence, so the model makes the selection.
        hidePopup(located.node)
        selectIndex(located.node, index)
        return "model"
    }

    /**
     * Opens the popup and clicks the item at [index], each click preceded by the actionability checks.
     *
     * Answers whether the route completed.
     */
    private fun tryOpenPopupClick(located: ClickTarget, index: Int, item: String): Boolean {
        val node = located.node
        val route = PopupRoute(
            listOf(
                TravelSpec("the ${ClassNames.nameOf(node.javaClass)} \"${located.label}\"", { clickTargetAt(node, located.center) }, TravelKind.CLICK),
                TravelSpec("the item \"$item\" of its popup", { popupItemFor(node, index) }, TravelKind.CLICK)
            )
        )
        return try {
            // Each stop is computed lazily, so the popup item is looked up only after the click on
            // the box has been made.
            paceSource.followRoute(route)
            true
        } catch (throwable: ValidationException) {
            // A step that could not be made leaves the choice to the selection model.
            false
        } catch (throwable: Exception) {
            throw throwable.toAppError()
        }
    }

    /**
     * Checks that [node] is stable at [at], then checks it again at the centre of its current bounds
     * and answers that point. A [ValidationException] when a check fails.
     */
    private fun clickTargetAt(node: Node, at: Point2D): PointedNode {
        // Stability is checked at the anchor first because the bounds read next are only
        // meaningful once the node stops moving.
        settleAt(node, at, ActionabilityChecker.stableChecks)
        val seen = ClickTarget.screenBoundsOf(node)
        val center = ClickTarget.centerOf(seen)
        // Stability was just checked, the remaining checks run at the fresh centre.
        settleAt(node, center, CHECKS_WITHOUT_STABLE)
        return PointedNode(node, center)
    }

    /** The item of [index] as the opened popup shows it. */
    private fun popupItemFor(node: Node, index: Int): PointedNode = when (node) {
        is ComboBox<*> -> comboPopupItem(node, index)
        is ChoiceBox<*> -> choicePopupItem(node, index)
        else -> unsupportedNode(node)
    }

    /**
     * The cell of the combo's popup list shown for [index], scrolled into view when it lies off screen.
     *
     * A [ValidationException] when no popup opened, when it shows no list, or when no cell of the list
     * shows the item.
     */
    private fun comboPopupItem(box: ComboBox<*>, index: Int): PointedNode {
        if (!box.isShowing) throw ValidationException("the popup of ${describeNode(box)} did not open after the click on it")
        // The skin's popup content is read only when the skin is a ComboBoxListViewSkin; any other
        // skin ends the popup route and the model selects instead.
        val list = (box.skin as? ComboBoxListViewSkin<*>)?.popupContent as? ListView<*>
            ?: throw ValidationException("the popup of ${describeNode(box)} shows no list to pick from")
        // A cell outside the visible part of the list is scrolled to first.
        val cell = listCellAt(list, index)
            ?.takeIf { isCellInView(list, it) }
            ?: run {
                // Scrolling moves the cells, so they are looked up again only once the list is
                // stable.
                list.scrollTo(index)
                // The list must hold still before its cells are read again.
                settleAt(list, ClickTarget.centerOf(ClickTarget.screenBoundsOf(list)), ActionabilityChecker.stableChecks)
                listCellAt(list, index) ?: throw ValidationException(
                    "no cell of the list of ${describeNode(box)} shows item $index, even once scrolled to it"
                )
            }
        val center = ClickTarget.centerOf(ClickTarget.screenBoundsOf(cell))
        // The cell is checked with every condition, stability included, because it has only just
        // appeared in the popup.
        settleAt(cell, center, ActionabilityChecker.nonEditableChecks)
        return PointedNode(cell, center)
    }

    /**
     * The node of the ChoiceBox's popup menu row shown for [index].
     *
     * A [ValidationException] when no popup opened, when no popup menu of this box is showing, when it
     * holds no row at [index], or when the row shows no node.
     */
    private fun choicePopupItem(box: ChoiceBox<*>, index: Int): PointedNode {
        if (!box.isShowing) throw ValidationException("the popup of ${describeNode(box)} did not open after the click on it")
        val menu = windows.showingWindows().filterIsInstance<ContextMenu>()
            .lastOrNull { it.ownerNode === box && it.id == "choice-box-popup-menu" }
            ?: throw ValidationException("the popup of ${describeNode(box)} is not among the windows on screen")
        val row = menu.items.getOrNull(index)
            ?: throw ValidationException("the popup of ${describeNode(box)} holds no item at index $index")
        val graphic = MenuNodeLocator.findMenuItemNode(row, listOf(menu))
            ?: throw ValidationException("the popup of ${describeNode(box)} shows no node for item $index")
        val center = ClickTarget.centerOf(ClickTarget.screenBoundsOf(graphic))
        settleAt(graphic, center, ActionabilityChecker.nonEditableChecks)
        return PointedNode(graphic, center)
    }

    /**
     * Runs the actionability checks [requiredAtPoint] on [node] at [center]. A failed check becomes a
     * [ValidationException] carrying the same message.
     */
    private fun settleAt(node: Node, center: Point2D, requiredAtPoint: Set<NodeCondition>) {
        try {
            settler.check(node, center, requiredAtPoint)
        } catch (failure: DetailedException) {
            // Check failures become ValidationExceptions so tryOpenPopupClick treats them as a
            // failed route rather than a failed call.
            throw ValidationException(failure.message)
        }
    }

    /** The visible, non-empty cell of [list] showing [index], if there is one. */
    private fun listCellAt(list: ListView<*>, index: Int): ListCell<*>? =
        list.lookupAll(".list-cell").filterIsInstance<ListCell<*>>()
            .firstOrNull { it.index == index && it.isVisible && !it.isEmpty }

    /** Whether [cell] lies within the visible part of [list]. */
    private fun isCellInView(list: ListView<*>, cell: ListCell<*>): Boolean {
        // A cell with no scene bounds counts as out of view, so the list is scrolled.
        val cellBounds = cell.takeIf { it.scene != null }?.let { it.localToScene(it.boundsInLocal) } ?: return false
        // The cell's scene bounds are mapped into the list's own coordinates; a cell only partly
        // inside the list does not count as in view.
        return list.layoutBounds.contains(list.sceneToLocal(cellBounds))
    }

    /** Hides the popup of [node] when it is showing. */
    private fun hidePopup(node: Node) {
        when (node) {
            is ComboBoxBase<*> -> if (node.isShowing) node.hide()
            is ChoiceBox<*> -> if (node.isShowing) node.hide()
            else -> unsupportedNode(node)
        }
    }

    /** The reading of [node] a failure names, `the ComboBox #id`. */
    private fun describeNode(node: Node): String {
        val id = node.id
        return if (id.isNullOrBlank()) "the ${ClassNames.nameOf(node.javaClass)}" else "the ${ClassNames.nameOf(node.javaClass)} #$id"
    }

    // ----------------------------------------------------------------------------

    /**
     * Reads the items of [located], which must be a [ComboBox], a [ChoiceBox] or a [CheckComboBox],
     * after the basic actionability checks.
     */
    private fun listItems(located: ClickTarget): List<String> {
        val node = located.node
        requireSelectable(node, located.label)
        // The anchor's centre is used here, before any popup opens, and only the basic checks run.
        settler.check(node, ClickTarget.centerOf(located.bounds), ActionabilityChecker.basicChecks)
        return itemsOf(node)
    }

    /** Declines a node that takes no item to select. */
    private fun requireSelectable(node: Node, path: String) {
        // CheckComboBox is accepted here although popup and selection helpers reject it;
        // selectItem branches it off before those run.
        if (node is ComboBox<*> || node is ChoiceBox<*> || node is CheckComboBox<*>) return
        throw DetailedException(
            "\"$path\" is a ${ClassNames.nameOf(node.javaClass)}, which takes no item to select; ui_select_item " +
                "acts on a ComboBox, a ChoiceBox or a CheckComboBox",
            JsonEncoder.encode(
                NotActionable(
                    check = "SELECTABLE",
                    path = path,
                    detail = "a ${ClassNames.nameOf(node.javaClass)} has no items to choose from"
                )
            )
        )
    }

    /**
     * The index `selectItem` selects, checked against `value` and `index` both when both are given.
     *
     * Fails when `value` names no item or several, when `index` is not one of the items `value` names
     * or out of range, or when neither is given.
     */
    private fun resolveIndex(items: List<String>, path: String, arguments: UiSelectItemArguments): Int {
        val value = arguments.value
        val index = arguments.index
        return when {
            // With both given, the index must be one of the items the value names.
            value != null -> {
                val indices = indicesMatching(items, value)
                when {
                    indices.isEmpty() -> throw itemNotFoundError(value, items, path)
                    // An index given with a value must be one of the value's matches, which also
                    // settles an ambiguous value; a lone match with a different index still fails.
                    index != null -> rejectUnlistedIndex(index, value, indices, items, path)
                    indices.size == 1 -> indices.single()
                    else -> throw ambiguousError(value, indices, items, path)
                }
            }
            // An index alone is only range-checked; value, when given, always takes the branch
            // above.
            index != null -> checkIndexInRange(index, items, path)
            else -> throw toolError(
                "tool \"ui_select_item\" needs value or index to choose an item of \"$path\"; neither was given"
            )
        }
    }

    /**
     * The index in [items] whose text is [value].
     *
     * A case-insensitive match is used only when none matches the text exactly. Fails as not found when
     * there is none, and as ambiguous when [value] names more than one item.
     */
    private fun resolveSingleIndex(items: List<String>, path: String, value: String): Int {
        val indices = indicesMatching(items, value)
        return when {
            indices.size == 1 -> indices.single()
            indices.size > 1 -> throw ambiguousError(value, indices, items, path)
            else -> throw itemNotFoundError(value, items, path)
        }
    }

    /**
     * The indices of the items whose display text is exactly [text].
     *
     * A case-insensitive match is used only when no item matches the text exactly.
     */
    private fun indicesMatching(items: List<String>, text: String): List<Int> {
        val exact = items.indices.filter { items[it] == text }
        // The fallback runs only when no item is an exact match, so "a" picks "a" alone even when
        // "A" is also present; with no exact match both "A" and "a" match "a" and the result is
        // ambiguous.
        return exact.ifEmpty { items.indices.filter { items[it].equals(text, ignoreCase = true) } }
    }

    /** The received index when it selects an item of [items], a not-found failure otherwise. */
    private fun checkIndexInRange(index: Int, items: List<String>, path: String): Int {
        if (index in items.indices) return index
        throw DetailedException(
            "the index $index is out of range for \"$path\", which has ${items.size} item(s)",
            JsonEncoder.encode(NotFound(what = "index $index", nearest = items))
        )
    }

    /**
     * The chosen index, required to be one of the items `value` names.
     *
     * Fails as not found, quoting the matched items by index, when it is not.
     */
    private fun rejectUnlistedIndex(index: Int, value: String, named: List<Int>, items: List<String>, path: String): Int {
        if (index in named) return index
        throw DetailedException(
            "the index $index is none of the items of \"$path\" that \"$value\" names, which are " +
                "${named.map { describeIndex(it, items) }.joinToString()}; give the index of one of them",
            JsonEncoder.encode(NotFound(what = "index $index", nearest = named.map { describeIndex(it, items) }))
        )
    }

    /** The ambiguity error quoting the items a `value` matched, by index and text. */
    private fun ambiguousError(value: String, indices: List<Int>, items: List<String>, path: String) = DetailedException(
        "\"$value\" names more than one item of \"$path\": ${indices.joinToString { describeIndex(it, items) }}; narrow it with index",
        JsonEncoder.encode(Ambiguous(what = value, matches = indices.map { describeIndex(it, items) }))
    )

    /** One item spelled out by its index and text. */
    private fun describeIndex(index: Int, items: List<String>): String = "index $index (\"${items[index]}\")"

    /** The not-found error for a `value` that is no item. */
    private fun itemNotFoundError(value: String, items: List<String>, path: String) = DetailedException(
        "\"$value\" is not an item of \"$path\"" +
            if (items.isEmpty()) "; it has no items" else "; its items are ${items.joinToString { "\"$it\"" }}",
        JsonEncoder.encode(ItemNotFound(value = value, items = items))
    )

    /**
     * Reached only when a node passed requireSelectable yet is not handled by the caller, such as
     * a CheckComboBox in the single-select helpers.
     */
    private fun unsupportedNode(node: Node): Nothing = error(
        "\"ui_select_item\" chose an item of a ${ClassNames.nameOf(node.javaClass)}, which is neither a ComboBox nor a ChoiceBox"
    )

    /** The display texts the node renders for its items, in index order. */
    private fun itemsOf(node: Node): List<String> = when (node) {
        is ComboBox<*> -> comboItems(node)
        is ChoiceBox<*> -> choiceItems(node as ChoiceBox<Any?>)
        is CheckComboBox<*> -> getItemTexts(node as CheckComboBox<Any?>)
        else -> unsupportedNode(node)
    }

    /** The display texts of the combo's items. */
    private fun comboItems(node: ComboBox<*>): List<String> =
        renderItems(node as ComboBox<Any?>, node.items)

    /**
     * Each item goes through the box's converter, falling back to toString, so the texts match
     * what selectedChoiceText answers.
     */
    private fun choiceItems(node: ChoiceBox<Any?>): List<String> =
        node.items.map { convertItem(node.converter, it) }


    private fun selectIndex(node: Node, index: Int) = when (node) {
        is ComboBox<*> -> node.selectionModel.select(index)
        is ChoiceBox<*> -> node.selectionModel.select(index)
        else -> unsupportedNode(node)
    }

    private fun selectedIndexOf(node: Node): Int = when (node) {
        is ComboBox<*> -> node.selectionModel.selectedIndex
        is ChoiceBox<*> -> node.selectionModel.selectedIndex
        else -> unsupportedNode(node)
    }

    private fun displayTextOf(node: Node): String = when (node) {
        is ComboBox<*> -> selectedComboText(node)
        is ChoiceBox<*> -> selectedChoiceText(node as ChoiceBox<Any?>)
        else -> unsupportedNode(node)
    }

    /** The display text of the combo's selected item. */
    private fun selectedComboText(node: ComboBox<*>): String =
        renderItems(node as ComboBox<Any?>, listOf<Any?>(node.selectionModel.selectedItem)).single()

    /**
     * A ChoiceBox with no selection gives a null item, which convertItem renders with toString as
     * "null" when no converter applies.
     */
    private fun selectedChoiceText(node: ChoiceBox<Any?>): String =
        convertItem(node.converter, node.selectionModel.selectedItem)

    /** The text [converter] gives [item], or the item's toString when there is no converter or it gives null. */
    private fun convertItem(converter: StringConverter<Any?>?, item: Any?): String =
        converter?.toString(item) ?: item.toString()

    companion object {
        /** Every actionability check but stability. */
        private val CHECKS_WITHOUT_STABLE = ActionabilityChecker.nonEditableChecks - NodeCondition.STABLE
    }
}
