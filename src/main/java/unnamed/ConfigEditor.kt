/*
 * Builds a JavaFX settings editor for a ConfigStore: a filterable tree of setting groups beside a
 * grid of editors for the selected group. Selecting a tree item calls showGroup, which rebuilds
 * the content pane and registers one refresh action per control. refreshTree runs those actions to
 * sync values, disabled state and the edited-config style. Every user edit goes through onEdited,
 * which notifies the setting and the onChanged callback, refreshes the model, rebuilds the tree if
 * the set of visible groups changed, and re-syncs the controls. While the window is showing, store
 * notifications trigger the same refresh on the FX thread.
 */
package unnamed

import java.io.File
import java.io.FileReader
import java.nio.charset.StandardCharsets
import javafx.application.Platform
import javafx.beans.value.ObservableValue
import javafx.concurrent.Task
import javafx.geometry.HPos
import javafx.geometry.Pos
import javafx.geometry.VPos
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.ColorPicker
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.control.RadioButton
import javafx.scene.control.ScrollPane
import javafx.scene.control.Spinner
import javafx.scene.control.SpinnerValueFactory
import javafx.scene.control.SplitPane
import javafx.scene.control.TextArea
import javafx.scene.control.TextField
import javafx.scene.control.TextInputControl
import javafx.scene.control.ToggleGroup
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeView
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import kotlin.io.path.name
import org.apache.logging.log4j.LogManager
import org.controlsfx.control.ToggleSwitch

class ConfigEditor(
    store: ConfigStore,
    showButtons: Boolean = true,
    private val editable: Boolean = true
) : VBox() {

    private val tree = (TreeView<Setting>()).setNodeId("tree")

    /**
     * The localizer supplies the filter field, the buttons, and the confirm and error dialogs used
     * throughout this class.
     */
    private val localizer = Localizer2(ConfigEditor::class, this)
    /**
     * Holds the info box and the grid for the group in current; showGroup clears and refills it.
     */
    private val content = VBox().alignVBox(Pos.TOP_LEFT)
    private val scroll = ScrollPane(content)
    /**
     * Stacks the filter field above the tree; rebuildTree puts it in the split only when some
     * top-level group is visible.
     */
    private val filterBar = VBox().spaceVBox()
    private val split = SplitPane().setNodeId("splitPane")

    /**
     * Filled by buildItem on every rebuild, so its keys are exactly the groups shown in the tree;
     * rebuildIfStructureChanged compares those keys against a fresh collectGroups.
     */
    private val itemsByGroup = mutableMapOf<FolderProperty, TreeItem<Setting>>()
    /**
     * One entry per control of the shown group, each pulling current values from its setting;
     * cleared whenever another group is shown.
     */
    private val refreshActions = mutableListOf<() -> Unit>()
    /**
     * Maps a setting to the node that focusItem should focus, usually the input inside an editor
     * row.
     */
    private val nodesByItem = mutableMapOf<Setting, Node>()

    // Commits of edits that are still pending until their control loses focus
    private val listenerCleanups = mutableListOf<() -> Unit>()
    /**
     * The group whose editors are in content, or null when nothing is selected.
     */
    private var current: FolderProperty? = null
    /**
     * Lowercased, trimmed filter text, or null when the filter is empty or blank.
     */
    private var filter: String? = null
    /**
     * Once set by expandAll it stays set, so later rebuilds also expand every item.
     */
    private var expandAll = false
    private var onChanged: ((Setting) -> Unit)? = null
    private var infoProvider: ((FolderProperty) -> InfoContent?)? = null
    /**
     * listenedModel is non-null only while modelListener is registered, and is then the store it
     * is registered on.
     */
    private var model = store
    private var listenedModel: ConfigStore? = null

    // Model notifications may arrive off the FX thread
    private val modelListener: () -> Unit = { Platform.runLater { refreshModel() } }
    /**
     * Yields false while there is no scene or window, so the listener is attached only while the
     * editor is in a showing window.
     */
    private val windowShowing: ObservableValue<Boolean> =
        sceneProperty().flatMap { it.windowProperty() }.flatMap { it.showingProperty() }.orElse(false)

    init {
        tree.setCellFactory { ConfigTreeCell() }
        // Tree selection drives the right-hand pane; a null or non-group selection clears it.
        tree.selectionModel.selectedItemProperty().addListener { _, _, newItem ->
            showGroup(newItem?.value as? FolderProperty)
        }
        scroll.isFitToWidth = true
        VBox.setVgrow(tree, Priority.ALWAYS)
        val field = localizer.textField("filterField")
        // Every keystroke re-filters and rebuilds the whole tree.
        field.textProperty().addListener { _, _, _ -> setFilter(field.text) }

        filterBar.children.addAll(field, tree)

        split.setMinSize(550.0, 550.0)
        VBox.setVgrow(split, Priority.ALWAYS)
        // At this point listenedModel is still null, so setModel does not subscribe; the
        // subscription comes from updateModelListener just below.
        setModel(store)
        windowShowing.addListener { _, _, showing -> updateModelListener(showing) }
        // The change listener fires only on later changes, so the current showing state is applied
        // once here.
        updateModelListener(windowShowing.value)

        if (showButtons) {
            children.addAll(
                split,
                (HBox().spaceHBox()).addChildren(localizer.button("importConfiguration"), localizer.button("exportConfiguration"), localizer.button("restoreDefaults"))
            )

            this.alignVBox(Pos.TOP_LEFT)
        } else {
            children.addAll(split)
        }
    }

    fun setOnChanged(listener: (Setting) -> Unit) {
        onChanged = listener
    }

    fun setInfoProvider(provider: (FolderProperty) -> InfoContent?) {
        infoProvider = provider
    }

    fun setContentDisabled(disabled: Boolean) {
        content.isDisable = disabled
    }

    fun setModel(store: ConfigStore) {
        // Moves the subscription to the new store only when one was active, so a hidden editor
        // stays unsubscribed.
        listenedModel?.removeListener(modelListener)
        model = store
        listenedModel?.let { listenedModel = store; store.addListener(modelListener) }
        store.refresh()
        // Clearing current makes rebuildTree select the root instead of a group from the previous
        // store.
        current = null
        rebuildTree()
    }

    private fun rebuildTree(expanded: Set<FolderProperty> = emptySet()) {
        // current is captured before the rebuild because selecting in the new tree triggers
        // showGroup and overwrites it.
        val previous = current
        itemsByGroup.clear()
        val item = buildItem(model, expanded)
        tree.root = item
        tree.isShowRoot = false
        item.isExpanded = true

        // Only top-level groups that are neither selectable nor unavailable count here. With none
        // of them the tree is pointless, and the split shows the editors alone.
        val anyVisible = model.children.any { it is FolderProperty && !it.isSelectable && it.isAvailable() }
        if (!anyVisible) {
            split.items.setAll(scroll)
        } else if (split.items.size != 2) {
            split.items.setAll(filterBar, scroll)
            // The divider position is set on a later pulse, after the new items have been added to
            // the split.
            Platform.runLater { split.setDividerPositions(0.28) }
            SplitPane.setResizableWithParent(filterBar, false)
        }

        // The previous group stays selected if it is still in the tree, for example after a filter
        // change. Otherwise the root model is shown.
        val target = if (previous != null && itemsByGroup.containsKey(previous)) previous else model
        tree.selectionModel.select(itemsByGroup[target])
        showGroup(target)
    }

    /**
     * Recursively registers each group in itemsByGroup and adds a child item for each visible
     * sub-group.
     */
    private fun buildItem(group: FolderProperty, expanded: Set<FolderProperty>): TreeItem<Setting> {
        val item = TreeItem<Setting>(group)
        itemsByGroup[group] = item
        for (child in visibleGroups(group)) item.children.add(buildItem(child, expanded))
        // Every item is expanded while a filter is active, so matches deep in the tree are visible
        // without clicking.
        item.isExpanded = expandAll || filter != null || expanded.contains(group)
        return item
    }

    // Sub-groups that appear in the tree
    private fun visibleGroups(group: FolderProperty): List<FolderProperty> =
        group.children.filterIsInstance<FolderProperty>()
            .filter { !it.isSelectable && !it.isMarked && it.isAvailable() && matchesFilter(it) }

    /**
     * Collects the group itself plus all visible descendants; rebuildIfStructureChanged uses this
     * to predict the keys a rebuild would produce.
     */
    private fun collectGroups(group: FolderProperty): Set<FolderProperty> =
        setOf(group) + visibleGroups(group).flatMap { collectGroups(it) }

    fun setFilter(text: String?) {
        // For example, "  Proxy " becomes "proxy", and a blank string becomes null, which turns
        // filtering off.
        filter = text?.lowercase()?.trim()?.ifEmpty { null }
        rebuildTree()
    }

    /**
     * An unavailable group never matches. With a filter set, an item matches on its own text, or a
     * group matches when any descendant does; for example, filter "proxy" keeps a group "Network"
     * that contains a setting "Proxy host".
     */
    private fun matchesFilter(item: Setting): Boolean {
        if (item is FolderProperty && !item.isAvailable()) return false
        if (filter != null && !matchesText(item)) {
            if (item is FolderProperty) {
                for (child in item.children) {
                    if (matchesFilter(child)) return true
                }
            }
            return false
        }
        return true
    }

    private fun matchesText(item: Setting): Boolean {
        val text = filter ?: return false
        // The hint is searched too, so a setting can match on its help text alone.
        return item.displayName.lowercase().contains(text) ||
            item.hint()?.lowercase()?.contains(text) == true
    }

    fun commitEdits() {
        // Runs the pending commits of the shown controls, so values typed into a still-focused
        // field are reported through onEdited. A copy is iterated in case a commit leads to
        // showGroup clearing the list.
        for (f in listenerCleanups.toList()) f.invoke()
    }

    fun selectItem(target: Any) {
        // A non-group setting is resolved to its parent group. If that group is filtered out of
        // the tree, the search walks up to the nearest ancestor that is shown.
        val item = target as? Setting ?: return
        var group: FolderProperty? = item as? FolderProperty ?: item.parent
        while (group != null && !itemsByGroup.containsKey(group)) group = group.parent
        val treeItem = group?.let { itemsByGroup[it] } ?: return
        var parent = treeItem.parent
        // Every ancestor is expanded so that the target row exists in the visible tree before it
        // is selected.
        while (parent != null) {
            parent.isExpanded = true
            parent = parent.parent
        }
        // Focus, selection and scrolling are deferred until after the current event has been
        // handled.
        Platform.runLater {
            tree.requestFocus()
            tree.selectionModel.select(treeItem)
            tree.scrollTo(tree.selectionModel.selectedIndex)
        }
    }

    fun expandAll() {
        expandAll = true
        for (item in itemsByGroup.values) item.isExpanded = true
    }

    private fun updateModelListener(listen: Boolean) {
        // Always unsubscribes first, so toggling visibility never registers modelListener twice.
        listenedModel?.removeListener(modelListener)
        listenedModel = if (listen) {
            model.addListener(modelListener)
            model
        } else null
    }

    private fun refreshModel() {
        model.refresh()
        // A rebuild already ran showGroup and refreshTree, so the plain refresh is skipped in that
        // case.
        if (rebuildIfStructureChanged()) return
        refreshTree()
    }

    /**
     * The common path for user edits: the setting is notified, then the onChanged callback runs,
     * then the model is refreshed. After that the tree is rebuilt only if the set of visible
     * groups changed, and the controls are re-synced.
     */
    private fun onEdited(item: Setting?) {
        item?.notifyChanged()
        if (item != null) onChanged?.invoke(item)
        model.refresh()
        rebuildIfStructureChanged()
        refreshTree()
    }

    // Rebuilds the tree, keeping expanded groups, when the set of visible groups changed
    private fun rebuildIfStructureChanged(): Boolean {
        // A rebuild is needed only when an edit made groups appear or disappear. For example,
        // enabling a flag that makes a sub-group available adds a key that itemsByGroup lacks.
        if (collectGroups(model) == itemsByGroup.keys) return false
        // The groups currently expanded are passed on, so the user's expansion state survives the
        // rebuild.
        rebuildTree(itemsByGroup.filter { it.value.isExpanded }.keys)
        return true
    }

    private fun refreshTree() {
        for (f in refreshActions) f.invoke()
        // tree.refresh redraws the cells, so their labels can reflect the changed values.
        tree.refresh()
    }

    private fun refreshItem() {
        showGroup(current)
    }

    private fun showGroup(group: FolderProperty?) {
        current = group
        // The per-control state of the previous group is dropped before new controls register
        // theirs. Commits still pending in listenerCleanups are discarded without reporting; their
        // values were already assigned.
        refreshActions.clear()
        nodesByItem.clear()
        listenerCleanups.clear()
        content.children.clear()
        if (group != null) {
            val info = createInfoBox(group)
            if (info != null) content.children.add(info)
            content.children.add(buildGroupPane(group, false))
            // The new controls get their initial disabled state and edited-config style from their
            // refresh actions.
            refreshTree()
        }
    }

    private fun createInfoBox(group: FolderProperty): Node? {
        // Without an info provider no box is added.
        val provider = infoProvider ?: return null

        val box = VBox().spaceVBox(4.0)
        // The provider is called again on every refresh, so the box follows the current values.
        refreshActions.add { fillInfoBox(box, provider(group)) }
        return box
    }

    private fun fillInfoBox(box: VBox, info: InfoContent?) {
        box.children.clear()
        // An info box with no content is hidden and unmanaged, so it takes no space in the layout.
        box.isVisible = info != null
        box.isManaged = info != null
        info ?: return

        box.children.add(Label(info.title).apply { isWrapText = true })
        for (line in info.lines) box.children.add(Label(line).apply {
            styleClass.addAll("text-muted", "font-s")
            isWrapText = true
        })
    }

    private fun buildGroupPane(
        folder: FolderProperty,
        nested: Boolean
    ): GridPane {
        val pane = applyDefaultLayout(setGaps(GridPane(), 10.0, 8.0))
        // One toggle group per pane: the radio buttons of sibling selectable groups exclude each
        // other.
        val group = ToggleGroup()

        for (child in folder.children) {
            // Unavailable groups get neither a row nor a nested pane.
            if (child is FolderProperty && !child.isAvailable()) continue

            when {
                child is FolderProperty && child.isSelectable -> {
                    val button = RadioButton(child.displayName).apply {
                        id = child.toNodeId()
                        toggleGroup = group
                    }
                    button.setOnAction {
                        // The parent records which child is selected, and the change is reported
                        // as an edit of the chosen child.
                        folder.updateSelection(child)
                        onEdited(child)
                    }
                    child.registerRefresh(button) { button.isSelected = child.isSelectedInParent() }
                    addLabeledRow(pane, button, child.hint().helpText(), 24.0, child.helpNode())
                    // The sub-settings of a selectable group are always shown under its radio
                    // button, indented by 24 pixels.
                    addFullWidthRow(pane, buildGroupPane(child, true).padRegion(0.0, 0.0, 0.0, 24.0))
                }

                // A marked group is a group with an on/off flag. A checkbox edits the flag, and
                // the group's settings are nested beneath it.
                child is FolderProperty && child.isMarked -> {
                    val box = CheckBox(child.displayName).apply { id = child.toNodeId() }
                    box.setOnAction {
                        child.setFlagValue(box.isSelected)
                        onEdited(child)
                    }
                    child.registerRefresh(box) { box.isSelected = child.flagValue() }
                    addLabeledRow(pane, box, child.hint().helpText(), 24.0, child.helpNode())
                    addFullWidthRow(pane, buildGroupPane(child, true).padRegion(0.0, 0.0, 0.0, 24.0))
                }

                // Plain groups are drawn inline only inside a nested pane; at the top level they
                // are reached through the tree instead.
                child is FolderProperty -> if (nested) {
                    val label = Label(child.displayName)
                    label.styleClass.add("font-larger")
                    addLabeledRow(pane, label, child.hint().helpText(), 24.0, child.helpNode())
                    addFullWidthRow(pane, buildGroupPane(child, true).padRegion(0.0, 0.0, 0.0, 24.0))
                }

                else -> addEditor(pane, child)
            }
        }
        return pane
    }

    /**
     * For example, key "proxy.host" gives the node id "proxy-host", which the tests and CSS can
     * address.
     */
    private fun Setting.toNodeId() = key.replace('.', '-')

    private fun addRow(
        pane: GridPane,
        item: Setting,
        node: Node,
        alignTop: Boolean = false
    ) {
        // putIfAbsent keeps a focus node that addEditorRow registered earlier, so the id goes onto
        // that inner input rather than onto the row container.
        nodesByItem.putIfAbsent(item, node)
        nodesByItem.getValue(item).id = item.toNodeId()
        val label = addLabeledField(
            pane,
            if (item.displayName.isBlank()) "" else item.displayName + ":",
            node,
            item.hint().helpText(),
            alignTop,
            item.helpNode()
        )
        // The label keeps its whole text; a long help text under the field would otherwise squeeze it to "...".
        label.minWidth = javafx.scene.layout.Region.USE_PREF_SIZE
        // The label comes first, so syncNodes puts the edited-config style on the label while
        // disabling both.
        item.registerRefresh(label, node)
    }

    fun focusItem(item: Setting) {
        val node = nodesByItem[item] ?: return
        Platform.runLater { node.focusAndSelect() }
    }

    /**
     * Help texts are shown only in editable mode; otherwise every hint becomes null.
     */
    private fun String?.helpText() = if (editable) this else null

    private fun Setting.helpNode(): Node? {
        if (!editable) return null
        // A help icon appears only in editable mode and only for settings that have a help link.
        val helpLink = helpLink() ?: return null
        val icon = FontIcons.bootstrapIcon("help", IconRegistry.PLACEHOLDER).create(IconNames.helpSize(), IconNames.helpColor())
        return ActionLink(icon) { openLink(helpLink) }
    }

    /**
     * The nodes are captured at registration; each refresh disables them and marks the first one,
     * then runs the optional extra action.
     */
    private fun Setting.registerRefresh(vararg nodes: Node, action: (() -> Unit)? = null) {
        refreshActions.add {
            syncNodes(nodes, this, action)
        }
    }

    private fun runAction(item: ActionProperty) {
        val runnable = item.action ?: return
        // An exception from the action is shown in an error dialog instead of escaping the button
        // handler.
        try {
            runnable.run()
        } catch (e: Exception) {
            localizer.showError(scene, e)
        }
    }

    private fun addEditor(pane: GridPane, item: Setting) {
        // The when takes the first matching branch, so a setting matching several types gets the
        // editor of the earliest one listed.
        when (item) {
            is ActionProperty -> {
                val button = Button(item.displayName).apply { id = item.toNodeId() }
                button.setOnAction { runAction(item) }
                addLabeledRow(pane, button, item.hint().helpText(), 24.0, item.helpNode())
                // The button is disabled when the setting is disabled or has no action to run.
                item.registerRefresh(button) { button.isDisable = item.isDisabled() || item.action == null }
            }
            is ApprovalSettings -> addFolderButton(pane, item)
            is CustomControlProperty -> addCustomNode(pane, item)
            is BooleanOption -> if (item.isFlagged()) {
                addToggleRow(pane, item, createBooleanCombo(item))
            } else {
                val box = CheckBox(item.displayName).apply {
                    id = item.toNodeId()
                    isSelected = item.getValue()
                }
                box.setOnAction {
                    item.setValue(box.isSelected)
                    onEdited(item)
                }
                addLabeledRow(pane, box, item.hint().helpText(), 24.0, item.helpNode())
                item.registerRefresh(box) {
                    box.isDisable = item.isDisabled() || !editable
                    box.isSelected = item.getValue()
                }
            }
            is ListOption -> addEditorRow(pane, item, createChoiceEditor(item))
            is IntProperty -> addEditorRow(pane, item, createSpinnerEditor(item))
            is RangedLongSetting -> addEditorRow(
                pane, item, createNumberEditor(item, { it.toLong() }) {
                    item.value = it
                })
            is DoubleSetting -> addEditorRow(
                pane, item, createNumberEditor(item, { it.toDouble() }) {
                    item.value = it
                })
            is ColorOption -> {
                val picker = ColorPicker(item.getValue())
                // A color is committed as soon as it is picked; there is no focus-based deferral.
                picker.setOnAction {
                    item.setValue(picker.value)
                    onEdited(item)
                }
                addRow(pane, item, picker)
            }
            is FileSetting -> addEditorRow(pane, item, createFileEditor(item))
            is FileListSetting -> addEditorRow(pane, item, createFileListEditor(item))
            is DatePatternProperty -> {
                val field = TextField(item.pattern ?: "")
                // The pattern is assigned on each keystroke and reported once the field loses
                // focus.
                bindTextInput(field, item) { item.pattern = it }
                addRow(pane, item, field)
            }
            is FileConfigProperty -> addEditorRow(pane, item, createSelectEditor(item))
            is Base64StringSetting -> addEditorRow(pane, item, createPlainTextEditor(item))
            is DateSetting -> addEditorRow(pane, item, createDateEditor(item))
            is StringSetting -> addEditorRow(pane, item, createTextEditor(item))
            else -> addRow(pane, item, Label(item.boxedValue?.toString().orEmpty()))
        }
    }

    private fun addFolderButton(pane: GridPane, item: ApprovalSettings) {
        val button = Button(item.displayName).apply { id = item.toNodeId() }
        button.setOnAction { openItemDialog(item) }
        // Registered directly, so focusItem focuses the button.
        nodesByItem[item] = button
        addLabeledRow(pane, button, item.hint().helpText(), 24.0, item.helpNode())
        item.registerRefresh(button)
    }

    private fun openItemDialog(item: ApprovalSettings) {
        // The values are snapshotted before the dialog. The dialog saves each change itself
        // through model.saveSetting, and onEdited runs only if the values differ once showDialog
        // returns.
        val before = item.values()
        ApprovalSettingsDialog(scene?.window, item) { changed: Setting -> model.saveSetting(changed) }.showDialog()
        if (item.values() != before) onEdited(item)
    }

    private fun addCustomNode(pane: GridPane, item: CustomControlProperty) {
        // A supplier that is missing, or that returns null or something that is not a Node, adds
        // nothing.
        val node = item.supplier?.invoke() as? Node ?: return
        node.id = item.toNodeId()
        nodesByItem[item] = node
        addFullWidthRow(pane, node)
        item.registerRefresh(node)
    }

    private fun addEditorRow(pane: GridPane, item: Setting, row: EditorRow) {
        // focusItem targets the row's input, not its container.
        nodesByItem[item] = row.focusNode
        // A flagged setting gets an enable switch in the label column; other settings get a plain
        // label row.
        if (item.isFlagged()) {
            addToggleRow(pane, item, row)
        } else {
            addRow(pane, item, row.node, row.alignTop)
        }
    }

    private fun addToggleRow(pane: GridPane, item: Setting, row: EditorRow) {
        row.focusNode.id = item.toNodeId()
        val toggle = ToggleSwitch(item.displayName)
            .apply { id = item.toNodeId() + "-enabled"; isSelected = item.flagValue(); minWidth = 0.0 }
        // Set while a refresh writes to the switch, so the listener does not treat that write as a
        // user edit and start another flag change, revert and refresh.
        var syncing = false
        toggle.selectedProperty().addListener { _, _, selected ->
            if (!syncing) {
                item.setFlagValue(selected)
                // Switching on enables the editor and moves focus into it on a later pulse;
                // switching off reverts the value and shows it again in the row.
                if (selected) {
                    row.node.isDisable = false
                    Platform.runLater { row.focusNode.requestFocus() }
                } else {
                    item.revert()
                    row.refresh()
                }
                onEdited(item)
            }
        }
        addPair(pane, toggle, row.node, HPos.RIGHT, if (row.alignTop) VPos.TOP else null)
        refreshActions.add {
            toggle.isDisable = item.isDisabled()
            syncing = true
            toggle.isSelected = item.flagValue()
            syncing = false
            // The editor stays disabled while the setting is disabled or its flag is off.
            row.node.isDisable = item.isDisabled() || !item.flagValue()
        }
        item.registerRefresh(toggle)
        addLabel(pane, item.hint().helpText(), 1, tooltip = item.helpNode())
    }

    private fun createTextEditor(item: StringSetting): EditorRow {
        val row: EditorRow
        val converter = item.getConverter()
        // Four editor kinds: a code editor if a converter exists, a wrapping text area for sticky
        // settings, an editable combo with suggestions if there is a validator, otherwise a
        // single-line field.
        if (converter != null) {
            val editor = CodeEditor2(converter)
            editor.isWrapText = false
            editor.text = item.valueOrEmpty
            // Grows from one to eight visible lines; its row is top-aligned, like the text area's.
            editor.setMinMaxLines(1, 8)
            bindRichText(editor, item)
            row = EditorRow(editor, true) { editor.text = textValue(item) }
        } else if (item.isSticky) {
            val area = TextArea(item.valueOrEmpty).apply { prefRowCount = 4; isWrapText = true }
            bindTextInput(area, item) { item.setValue(it) }
            row = EditorRow(area, true) { area.text = textValue(item) }
        } else if (item.validator != null) {
            val box = createEditableCombo(item)
            row = EditorRow(box) { box.value = textValue(item) }
        } else {
            val field = TextField(item.getValue().orEmpty())
            bindTextInput(field, item) { item.setValue(it) }
            row = EditorRow(field) { field.text = textValue(item) }
        }
        return row
    }

    private fun createPlainTextEditor(item: Base64StringSetting): EditorRow {
        val box = PasswordBox()
        box.setPromptText("")
        box.password = item.getValue().orEmpty()
        bindFocusedText(box, item) { item.setValue(it) }
        // Focus-within is watched because focus lands on the input inside the box, and that inner
        // input is also what focusItem focuses.
        return EditorRow(box, focusNode = box.inputNode) { box.password = textValue(item) }
    }

    private fun createDateEditor(item: DateSetting): EditorRow {
        val field = TextField(item.getValue().orEmpty())
        val hint = Label().addStyleClasses("text-red")
        hint.id = item.toNodeId() + "-hint"
        hint.isWrapText = true
        // Shows every validation message in red under the field and hides the hint line entirely
        // when there are none.
        val update = {
            val messages = validateDate(item, field.text ?: "")
            hint.text = messages.joinToString("\n")
            hint.isVisible = messages.isNotEmpty()
            hint.isManaged = messages.isNotEmpty()
        }
        // The hint is recomputed on every keystroke, right after the value is assigned.
        bindTextInput(field, item) {
            item.setValue(it)
            update()
        }
        update()
        val box = VBox().addChildren(field, hint)
        return EditorRow(box, focusNode = field) {
            field.text = textValue(item)
            update()
        }
    }

    private fun validateDate(item: DateSetting, pattern: String): MutableList<String> {
        val list = mutableListOf<String>()
        // Each enabled checker contributes its own message. The tip about quoting letters is added
        // only when at least one check failed and the pattern is not blank, so two failures give
        // three lines.
        if (item.checksSimpleDateFormat()) {
            val message = DateSetting.simpleDateFormatError(pattern)
            if (message != null) list.add(localizer.getString("datePatternRejectedBySimpleDateFormat.text", message))
        }
        if (item.checksDateTimeFormatter()) {
            val message = DateSetting.dateTimeFormatterError(pattern)
            if (message != null) list.add(localizer.getString("datePatternRejectedByDateTimeFormatter.text", message))
        }
        if (list.isNotEmpty() && pattern.isNotBlank()) list.add(localizer.getString("datePatternQuoteLetters.text"))
        return list
    }

    /**
     * A setting that has no assigned value shows its initial value instead, for example after a
     * revert.
     */
    private fun textValue(item: StringSetting): String =
        if (item.isAssigned()) item.valueOrEmpty else item.getInitialValue().orEmpty()

    private fun createSpinnerEditor(item: IntProperty): EditorRow {
        // This Spinner constructor creates an IntegerSpinnerValueFactory, which the cast on focus
        // loss relies on.
        val spinner = Spinner<Int>(item.minValue, item.maxValue, item.getValue())
        spinner.isEditable = true
        spinner.prefWidth = 120.0
        // Every committed spinner value, from the arrows or from typing, is applied and reported
        // at once.
        spinner.valueProperty().addListener { _, _, newValue ->
            if (newValue != null) {
                item.setValue(newValue)
                onEdited(item)
            }
        }
        // Text typed but not yet committed is applied when focus leaves. With min 1 and max 10,
        // typing "25" stores 10, and typing "x" restores the shown text to the current value.
        spinner.focusedProperty().addListener { _, _, focused ->
            if (focused == false) {
                try {
                    val value = spinner.editor.text.trim().toInt().coerceIn(item.minValue, item.maxValue)
                    (spinner.valueFactory as SpinnerValueFactory.IntegerSpinnerValueFactory).value = value
                } catch (e: NumberFormatException) {
                    spinner.editor.text = item.getValue().toString()
                }
            }
        }
        return EditorRow(spinner) { spinner.valueFactory.value = item.getValue() }
    }

    private fun <T : Number> createNumberEditor(
        item: Setting,
        parse: (String) -> T,
        assign: (T) -> Unit
    ): EditorRow {
        val field = createNumberField(item, parse, assign)
        // The refresh shows the setting's current value as text.
        return EditorRow(field) { field.text = item.boxedValue.toString() }
    }

    private fun createBooleanCombo(item: BooleanOption): EditorRow {
        val box = ComboBox<String>()
        box.items.addAll("true", "false")
        box.value = item.getValue().toString()
        // A null combo value is ignored; "true" or "false" is parsed back into the setting.
        box.setOnAction {
            box.value?.let {
                item.setValue(it.toBoolean())
                onEdited(item)
            }
        }
        return EditorRow(box) { box.value = item.getValue().toString() }
    }

    private fun createChoiceEditor(item: ListOption): EditorRow {
        val row: EditorRow

        // isChanged chooses radio buttons over a drop-down for the same list of values.
        if (item.isChanged) row = createRadioEditor(item)
        else {
            val box = ComboBox<String>()
            // Null entries appear as empty strings, and the selected index is passed back to the
            // setting.
            box.items.addAll(item.values.map { it.orEmpty() })
            box.value = item.selectedValue
            box.setOnAction {
                item.setIndex(box.selectionModel.selectedIndex)
                onEdited(item)
            }
            row = EditorRow(box) { box.value = item.selectedValue }
        }
        return row
    }

    private fun createRadioEditor(item: ListOption): EditorRow {
        val group = ToggleGroup()
        val box = (HBox().spaceHBox()).alignHBoxCenterLeft()
        val buttons = ArrayList<RadioButton>()
        var i = 0
        for (s in item.values) {
            // Each button captures its own index, so its click sets exactly that choice.
            val index = i++
            val button = RadioButton(s).apply {
                id = item.toNodeId() + "-" + index
                toggleGroup = group
                isSelected = index == item.selectedIndex
            }
            button.setOnAction {
                item.setIndex(index)
                onEdited(item)
            }
            buttons.add(button)
            box.children.add(button)
        }
        // The refresh selects the button at the setting's current index; the toggle group
        // deselects the rest.
        return EditorRow(box) { buttons[item.selectedIndex].isSelected = true }
    }

    private fun createEditableCombo(item: StringSetting): ComboBox<String> {
        val suggestions = item.validator
        val box = ComboBox<String>()
        box.isEditable = true
        box.maxWidth = Double.MAX_VALUE
        box.value = item.getValue()
        var loaded = false
        // Suggestions are fetched once, when the popup first opens. loaded is set only on success,
        // so a later opening tries again.
        box.setOnShowing {
            if (!loaded && suggestions != null) {
                // Placeholder entries while the suggestions are loaded in the background
                repeat(5) { box.items.addAll("Please wait...") }
                localizer.runTask(object : Task<List<String>>() {
                    override fun call(): List<String> = suggestions()

                    // A JavaFX Task calls succeeded on the FX thread, so the combo items can be
                    // replaced here.
                    override fun succeeded() {
                        box.items.setAll(value)
                        loaded = true
                    }
                })
            }
        }
        // Editable combos commit on Enter or on choosing a suggestion.
        box.setOnAction {
            item.setValue(box.value)
            onEdited(item)
        }
        return box
    }

    private fun createSelectEditor(item: FileConfigProperty): EditorRow {
        val select = SelectControl(item.source)
        select.setOnChanged { value: String? ->
            if (value == null) {
                item.currentValue = null
            } else if (value != item.currentValue) {
                item.currentValue = value
            }
            onEdited(item)
        }
        select.setOnReset {
            // The default is applied only when the source has entries, and it is selected only if
            // one of the items carries that id.
            val value = if (item.source.getMergedEntries().isEmpty()) null else item.defaultValue
            item.currentValue = value
            if (value != null && select.items.any { it?.id == value }) select.setCurrent(value)
        }
        select.setCurrent(item.currentValue)
        val button = Button(null, FontIcons.bootstrapIcon("manage", IconRegistry.PLACEHOLDER).create()).apply {
            id = item.toNodeId() + "-manage"
        }
        button.setOnAction { openSourceDialog(item, select) }
        item.registerRefresh(button)
        HBox.setHgrow(select, Priority.ALWAYS)
        select.maxWidth = Double.MAX_VALUE
        val box = ((HBox().spaceHBox()).alignHBoxCenterLeft()).addChildren(select, button)
        return EditorRow(box, focusNode = select) { select.setCurrent(item.currentValue) }
    }

    private fun openSourceDialog(item: FileConfigProperty, select: SelectControl) {
        // A value chosen in the dialog becomes current, and an empty result keeps the old one.
        val chosen = ConfigDialog(scene?.window, item.source, item.currentValue).showDialog().orElse(null)
        if (chosen != null) item.currentValue = chosen
        // The cached file is cleared and the list reloaded even without a choice, so changes made
        // to the source inside the dialog show up.
        item.clearCachedFile()
        select.reload()
        select.setCurrent(item.currentValue)
        if (chosen != null) onEdited(item)
    }

    private fun createFileEditor(item: FileSetting): EditorRow {
        val field = TextField(item.file?.toString().orEmpty())
        HBox.setHgrow(field, Priority.ALWAYS)
        // The path is applied on Enter or on focus loss; a blank field clears the file.
        bindTextField(field, item) { item.file = if (it.isBlank()) null else File(it) }
        val button = Button("…").apply {
            id = item.toNodeId() + "-browse"
        }
        button.setOnAction { browseFile(item, field) }
        item.registerRefresh(button)
        val row = ((HBox().spaceHBox()).alignHBoxCenterLeft()).addChildren(field, button)
        // A chosen file of X.509 certificates shows their details (subject, issuer, validity, fingerprints) below it.
        val details = TextArea().apply { isEditable = false; prefRowCount = 9; prefColumnCount = 1; id = item.toNodeId() + "-certificate" }
        val showDetails = {
            val text = field.text.trim().takeIf { it.isNotEmpty() }?.let { File(it) }?.takeIf { it.isFile }?.let { file ->
                runCatching { CertificateLoader.loadCertificates(file.toPath()) }.getOrNull()?.takeIf { it.isNotEmpty() }
                    ?.let { KeyInfoFormatter.describe(ParsedFile(file.toPath(), it), true) }
            }
            details.text = text.orEmpty(); details.isVisible = text != null; details.isManaged = text != null
        }
        // Recomputed on each text change, including text set by browseFile or by a refresh.
        field.textProperty().addListener { _, _, _ -> showDetails() }
        showDetails()
        val box = (VBox().spaceVBox()).addChildren(row, details)
        return EditorRow(box, focusNode = field) { field.text = item.file?.toString().orEmpty() }
    }

    private fun browseFile(item: FileSetting, field: TextField) {
        // An existing directory is picked with a folder chooser. Otherwise a file chooser opens at
        // the nearest existing parent, in save mode when the setting is relative.
        val chosen = if (item.file?.isDirectory == true) {
            FileDialogs.chooseDirectory(scene, "Choose Folder", existingDirectory(item.file))
        } else {
            val current = item.file
            FileDialogs.chooseFile(
                scene,
                "Choose File",
                if (item.isRelative()) FileOperation.save else FileOperation.open,
                emptyArray(),
                current?.let { existingDirectory(it.parentFile) },
                current?.name
            )
        }
        // A cancelled dialog leaves the setting untouched.
        if (chosen != null) {
            item.file = chosen
            field.text = chosen.toString()
            onEdited(item)
        }
    }

    private fun createFileListEditor(item: FileListSetting): EditorRow {
        val view = ListView<ParsedFile>().apply {
            prefHeight = 160.0
            setCellFactory { ParsedFileCell(item) }
        }
        val reload = {
            view.items.setAll(item.files)
        }
        reload()

        val button = Button("+").apply {
            id = item.toNodeId() + "-add"
        }
        button.setOnAction { addFile(item, reload, view) }
        val button1 = Button("-").apply {
            id = item.toNodeId() + "-remove"
            // The remove button is enabled only while a file is selected.
            disableProperty().bind(view.selectionModel.selectedItemProperty().isNull())
        }
        button1.setOnAction { removeFile(view, item, reload) }
        val box = (VBox().spaceVBox()).addChildren(view,
            (HBox().spaceHBox()).addChildren(button, button1))
        // The list view is the focus node, and the row is top-aligned.
        return EditorRow(box, true, view) { reload() }
    }

    private fun addFile(item: FileListSetting, reload: () -> Boolean, view: ListView<ParsedFile>) {
        val file = FileDialogs.chooseFile(scene, "Add File", FileOperation.open, emptyArray(), null) ?: return
        try {
            // The returned entry is selected after the reload, so the user sees what was added.
            val added = item.importFile(file.toPath())
            reload()
            view.selectionModel.select(added)
            onEdited(item)
        } catch (e: Exception) {
            logger.error(e) { "Error copying $file into ${item.directory}" }
            localizer.showError(scene, e.localizedMessage, e)
        }
    }

    private fun removeFile(view: ListView<ParsedFile>, item: FileListSetting, reload: () -> Boolean) {
        val selected = view.selectionModel.selectedItem ?: return
        // Deletion happens only after the user confirms.
        if (localizer.confirm(scene, "Delete file '" + selected.path.name + "' ?")) {
            try {
                item.removeFile(selected)
                reload()
                onEdited(item)
            } catch (e: Exception) {
                logger.error(e) { "Error deleting $selected" }
                localizer.showError(scene, e.localizedMessage, e)
            }
        }
    }

    private fun <T : Number> createNumberField(
        item: Setting,
        parse: (String) -> T,
        assign: (T) -> Unit
    ): TextField {
        val field = TextField(item.boxedValue.toString())
        field.prefWidth = 120.0
        field.maxWidth = 160.0
        // Parsing waits for Enter or focus loss. Text that fails to parse, such as "12a", is
        // replaced with the current value, and onEdited still runs.
        bindTextField(field, item) {
            try {
                assign(parse(it.trim()))
            } catch (e: NumberFormatException) {
                field.text = item.boxedValue.toString()
            }
        }
        return field
    }

    private fun Node.focusAndSelect() {
        requestFocus()
        (this as? TextInputControl)?.selectAll()
    }

    private fun openLink(link: String) {
        // Any link starting with "http", including https, opens in the browser; anything else is
        // opened as a local file.
        if (link.startsWith("http")) BrowserLauncher.openUrl(scene, link) else Desktop2.openFile(File(link))
    }

    private fun syncNodes(
        nodes: Array<out Node>,
        item: Setting,
        action: (() -> Unit)?
    ) {
        // All nodes follow the disabled state, but only the first gets the edited-config style
        // while the value differs from the default.
        for (node in nodes) node.isDisable = item.isDisabled()
        val node = nodes.first()
        if (item.isDefault()) node.styleClass.remove("edited-config")
        else if (node.styleClass.contains("edited-config").not()) node.styleClass.add("edited-config")
        action?.invoke()
    }

    private fun bindRichText(editor: CodeEditor2, item: StringSetting) {
        var changed = false
        // Each caret move assigns the current text, and the change is reported once when the
        // editor loses focus.
        editor.addCaretListener { _, _, _ ->
            item.setValue(editor.text)
            changed = true
        }
        editor.focusedProperty().addListener { _, _, focused ->
            if (focused == false && changed) {
                changed = false
                onEdited(item)
            }
        }
    }

    private fun bindTextInput(
        control: TextInputControl,
        item: Setting,
        assign: (String) -> Unit
    ) = bindValueAndFocus(control.textProperty(), control.focusedProperty(), item, assign)

    /**
     * Password text is watched through passwordProperty, and focus through focus within the box.
     */
    private fun bindFocusedText(box: PasswordBox, item: Setting, assign: (String) -> Unit) =
        bindValueAndFocus(box.passwordProperty, box.focusWithinProperty(), item, assign)

    // Applies every change at once, but reports the edit only when the control loses focus
    private fun bindValueAndFocus(
        value: ObservableValue<String>,
        focused: ObservableValue<Boolean>,
        item: Setting,
        assign: (String) -> Unit
    ) {
        // For example, typing "abc" calls assign three times but reports one edit when focus
        // leaves.
        var changed = false
        val commit = {
            if (changed) {
                changed = false
                onEdited(item)
            }
        }
        value.addListener { _, _, newValue ->
            assign(newValue)
            changed = true
        }
        focused.addListener { _, _, isFocused ->
            if (isFocused == false) commit()
        }
        // The commit is kept in listenerCleanups so that commitEdits can report a still-focused
        // control.
        listenerCleanups.add(commit)
    }

    private fun bindTextField(
        field: TextField,
        item: Setting,
        assign: (String) -> Unit
    ) {
        // Unlike bindValueAndFocus, the value is assigned only on Enter or focus loss, and each
        // commit reports an edit even if nothing changed.
        val commit = {
            assign(field.text ?: "")
            onEdited(item)
        }
        field.setOnAction { commit() }
        field.focusedProperty().addListener { _, _, focused ->
            if (focused == false) commit()
        }
    }

    @ActionMethod
    fun restoreDefaults() {
        if (localizer.confirm(scene, "The current settings will be lost.\nContinue and restore default values ?")) {
            try {
                // After the reset and refresh, the tree is rebuilt if the set of visible groups
                // changed, otherwise the current group is redrawn with the restored values.
                model.resetAll()
                model.refresh()
                if (!rebuildIfStructureChanged()) refreshItem()
            } catch (e: Exception) {
                logger.error(e)

                localizer.showError(scene, ClassNames.describe(e), e)
            }
        }
    }

    @ActionMethod
    fun importConfiguration() {
        val file = FileDialogs.chooseFile(scene, "Load configuration file", FileOperation.open, arrayOf(FileFormat.PROPERTIES))
        if (file != null) {
            try {
                // The reader is read as UTF-8, and use closes it even when loading or saving
                // fails.
                FileReader(file, StandardCharsets.UTF_8).use { reader ->
                    model.loadFromReader(reader)
                    model.save()
                }
                model.refresh()
                // The same refresh as after a reset: rebuild if needed, otherwise redraw the
                // current group.
                if (!rebuildIfStructureChanged()) refreshItem()
            } catch (e: Exception) {
                logger.error(e) { loadErrorMessage() }

                localizer.showError(scene, e.localizedMessage, e)
            }
        }
    }

    @ActionMethod
    fun exportConfiguration() {
        // The save dialog starts in the configuration directory.
        val file = FileDialogs.chooseFile(scene, "Save configuration file", FileOperation.save, arrayOf(FileFormat.PROPERTIES), File(AppPaths.configDirectory().toString()))
        if (file != null) {
            try {
                model.saveTo(file, true)
            } catch (e: Exception) {
                logger.error(e) { saveErrorMessage() }

                localizer.showError(scene, e.localizedMessage, e)
            }
        }
    }

    private fun loadErrorMessage(): String {
        return "Error in configuration by loading configuration from file"
    }

    private fun saveErrorMessage(): String {
        return "Error in configuration by saving configuration to file"
    }

    companion object {
        /**
         * One logger shared by all editors, used for import, export, reset and file-list errors.
         */
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))

        // Nearest existing directory at or above the given file
        fun existingDirectory(file: File?): File? {
            // Walks up parent directories: for /a/b/c.txt where only /a exists, it returns /a;
            // null if no ancestor exists.
            var dir = file
            while (dir != null && !dir.isDirectory) dir = dir.parentFile
            return dir
        }
    }
}
