/*
 * Shows a JavaFX dialog that lists a ConfigurationSource's entries, edits the selected one in a
 * detail pane, and lets the user add, duplicate and delete entries. Edits reported by the editor's
 * select callback are collected in pendingSaves, and new entries are added there as well. On OK,
 * apply checks those entries, hands every entry still present to the source, and saves the edited
 * non-standalone ones. It then runs the queued afterSave work and returns the selected entry's
 * name as the dialog result. Standalone entries get a banner above the editor and can't be
 * removed, and restart notices are gathered in restartNeeded and shown once after a successful
 * apply.
 */
package unnamed

import java.nio.file.Files
import java.nio.file.Path
import java.util.Properties
import java.util.UUID
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.ButtonBar
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.control.ScrollBar
import javafx.scene.control.SelectionMode
import javafx.scene.control.SplitPane
import javafx.scene.control.skin.VirtualFlow
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.VBox
import javafx.stage.Window
import javafx.util.Callback
import kotlin.io.path.isRegularFile
import kotlin.math.max
import org.apache.logging.log4j.LogManager

internal class ConfigDialog(
    window: Window?,
    private val configuration: ConfigurationSource<*>,
    initialName: String?,
) : DialogBase<String>(window, title = configuration.getTitle()) {
    private val configList = ListView<ConfigurationFile>().setNodeId("list")
    /**
     * Uses EmptyConfigPanel when the source supplies no editor, so detailPane is never null.
     */
    private val detailPane: TreeItemView = configuration.createEditor() ?: EmptyConfigPanel()
    private val detailContainer = VBox().spaceVBox()
    private val emptyHint = rx.label("emptyHint")
    private val bannerRow = buildBanner()
    /**
     * Entries created or edited in this session. The set is insertion-ordered and collapses repeat
     * edits into one element. apply checks only these entries and saves only the non-standalone
     * ones among them.
     */
    private val pendingSaves = LinkedHashSet<ConfigurationFile>()
    /**
     * Shows the message, then moves the editor to the setting that failed, so the user lands on
     * the field to correct.
     */
    val onError = { se: SettingException ->
        showError(se.message)
        detailPane.select(se.setting)
    }
    val onMessage: (String) -> Unit = { message -> rx.showMessage(dialogPane, message) }
    val onThrowable: (Throwable) -> Unit = { ex -> rx.showError(dialogPane, ex) }
    private val onRestartRequired: () -> Unit = { rx.showMessage(dialogPane, "restartRequired") }
    private val confirmDelete = { message: String ->
        rx.confirm(dialogPane, message)
    }
    /**
     * Set by a restart-requiring setting edit or by removing an entry whose controller needs a
     * restart. notifyRestartIfNeeded clears it after showing the notice.
     */
    private var restartNeeded = false
    /** Work the configuration asked for through [listener], run once the edited entries are saved. */
    private val afterSave = mutableListOf<() -> Unit>()

    /** Runs [work] after the edited entries are saved on OK. */
    fun runAfterSave(work: () -> Unit) {
        afterSave += work
    }
    /**
     * Passed to the source in persist, for every non-standalone entry at startup and for every
     * entry created later.
     */
    private val listener = ConfigObserver(this)

    init {
        configList.selectionModel.selectionMode = SelectionMode.SINGLE
        @Suppress("UNCHECKED_CAST")
        configList.cellFactory = Callback { ItemListCell() as javafx.scene.control.ListCell<ConfigurationFile> }
        // These flags gate the @ActionMethod actions that name them. flagDeletable is false both
        // with no selection and with a standalone selection.
        rx.registerFlag("flagSelected") { selectedConfig() != null }
        rx.registerFlag("flagDeletable") { selectedConfig()?.isStandalone?.not() ?: false }
        // Calling select(oldValue) fires this listener again, this time with a non-null newValue,
        // so the detail is refreshed on that second pass. As a result, the editor is only emptied
        // once no entry is selected.
        configList.selectionModel.selectedItemProperty().addListener { _, oldValue, newValue ->
            // 選択が外れたら、一覧に残っている前の選択を選び直す
            if (newValue == null && oldValue != null && oldValue in configList.items) {
                configList.selectionModel.select(oldValue)
            } else {
                refreshDetail()
            }
        }
        // Finds the owning entry by identity of its controller. An edit to the entry's root only
        // redraws the list cells, because of the else-if, and so never sets restartNeeded.
        detailPane.setOnSelect { edited: Any? ->
            val hy = edited as Setting
            val hb = hy.storeOf()
            val gp = configList.items.firstOrNull { it.controller === hb }
            if (gp != null) pendingSaves.add(gp)
            if (hy === gp?.root) {
                configList.refresh()
            } else if (hy.isRestartRequired) {
                restartNeeded = true
            }
        }

        // Merged entries whose id the source can't resolve are dropped silently.
        val all = configuration.getMergedEntries().mapNotNull { configuration.findEntry(it.id) }
        configList.items.setAll(all)
        configList.items.filter { !it.isStandalone }.forEach { persist(it) }
        // 指定名があれば、それを、なければ最初を選択する。
        val initial = configList.items.firstOrNull { it.name == initialName } ?: configList.items.firstOrNull()
        // With an empty list no selection event fires, so refreshDetail is called directly to show
        // the empty hint.
        if (initial != null) configList.selectionModel.select(initial) else refreshDetail()

        // result is only set in apply, and any button other than OK yields null.
        resultConverter = Callback { buttonType ->
            if (buttonType?.buttonData == ButtonBar.ButtonData.OK_DONE) result else null
        }

    }

    override fun createContentPane(): Node {
        setDialogTitle(rx.getString("dialog.title.text"))
        val ids = arrayOf(
            if (configuration.isEnabled) "addConfiguration" else null,
            "duplicateConfiguration",
            "deleteConfiguration",
        ).filterNotNull()
        val buttons = HBox().spaceHBox().addChildren(ids.map { rx.button(it) })
        // 左ペインは固定設定の表示名が切れない幅より狭くしない
        // The minimum width is the widest standalone entry plus a vertical scroll bar, or the
        // buttons' width if that is larger, so the standalone names never get cut off.
        val leftPane = HeaderBox(buttons, this)
            .spaceVBox()
            .addChildren(configList, buttons)
            .apply {
                VBox.setVgrow(configList, Priority.ALWAYS)
                prefWidth = 220.0
                SplitPane.setResizableWithParent(this, false)
            }
        detailContainer.alignment = Pos.CENTER
        detailContainer.minWidth = 0.0
        // 最初のレイアウトで分割位置を左ペインの幅に合わせる
        return object : SplitPane(leftPane, detailContainer) {
            private var dividerPlaced = false

            override fun layoutChildren() {
                if (!dividerPlaced && width > 0.0) {
                    dividerPlaced = true
                    updateDivider(leftPane)
                }
                super.layoutChildren()
            }
        }
            .setNodeId("splitPane")
            .apply { setPrefSize(860.0, 560.0) }
            .also { rx.refreshFlags() }
    }

    override fun createButtons() {
        addOkButton()
    }

    private fun buildBanner(): HBox {
        val messageLabel: Label = rx.label("fixedEntry")
        configuration.description?.also { messageLabel.text = it }
        messageLabel.maxWidth = Double.MAX_VALUE
        HBox.setHgrow(messageLabel, Priority.ALWAYS)
        return HBox()
            .spaceHBox()
            .alignHBoxCenterLeft()
            .addChildren(messageLabel, rx.button("duplicateToEdit") { duplicateConfiguration() }.apply { minWidth = Double.NEGATIVE_INFINITY })
            .addStyleClasses("banner")
            .apply { minHeight = Double.NEGATIVE_INFINITY }
    }

    private fun SplitPane.updateDivider(leftPane: Region) {
        // Worked example: pref 220, divider pref 6 and width 860 with no insets give (220 + 3) /
        // 860 ≈ 0.259, so the divider's centre sits past the pane's edge.
        val minWidth = max(leftPane.minWidth(-1.0), leftPane.prefWidth(-1.0))
        val divider = lookup(".split-pane-divider") as Region?
        val halfDividerWidth = (divider?.prefWidth(-1.0) ?: 0.0) / 2
        // 分割位置は左ペイン幅が全体に占める割合
        setDividerPosition(0, (minWidth + halfDividerWidth) / (width - snappedLeftInset() - snappedRightInset()))
    }

    /**
     * Returns 0 before the list's skin has created its flow, or when there are no standalone
     * entries. Otherwise it returns the insets plus the widest standalone cell plus the vertical
     * scroll bar, for example 1 + 180 + 12 + 1 = 194.
     */
    fun preferredListWidth(): Double {
        val flow = configList.lookup(".virtual-flow") as VirtualFlow<*>? ?: return 0.0
        val widests = configList.items.indices
            .filter { configList.items[it].isStandalone }
            .maxOfOrNull { flow.cellWidth(it) }
            ?: return 0.0
        val scrollBar = configList.lookupAll(".scroll-bar")
            .filterIsInstance<ScrollBar>()
            .firstOrNull { it.orientation === Orientation.VERTICAL }
        val scrollBarWidth = scrollBar?.prefWidth(-1.0) ?: 0.0
        return configList.snappedLeftInset() + widests + scrollBarWidth + configList.snappedRightInset()
    }

    // 未描画のセルはスクロールさせず再利用の作業セルで幅を測る
    private fun VirtualFlow<*>.cellWidth(index: Int): Double {
        // A visible cell is measured as it is. Any other index is measured on the flow's reusable
        // cell, without scrolling the list.
        getVisibleCell(index)?.also { return it.prefWidth(-1.0) }
        val cell = getCell(index)
        try {
            return cell.prefWidth(-1.0)
        } finally {
            // The finally block resets the reused cell to no index even if measuring throws, so it
            // doesn't stay bound to the entry.
            cell.updateIndex(-1)
        }
    }

    private fun refreshDetail() {
        val gp = selectedConfig()
        if (gp != null) {
            detailPane.setItem(gp, gp.isStandalone)
            // The banner row appears only above a standalone entry's editor.
            detailContainer.children.setAll(if (gp.isStandalone) listOf(bannerRow, detailPane.node) else listOf(detailPane.node))
            VBox.setVgrow(detailPane.node, Priority.ALWAYS)
        } else {
            detailContainer.children.setAll(emptyHint)
        }
        rx.refreshFlags()
    }

    @ActionMethod
    fun addConfiguration() {
        // A random UUID gives the new entry a file name that won't collide with existing ones.
        val name = UUID.randomUUID().toString()
        try {
            Files.createDirectories(configuration.directory)
            // error() throws IllegalStateException, which is caught below, logged and shown like
            // any other creation failure.
            val gp = configuration.loader(name) ?: error("the configuration [$name] cannot be created in ${configuration.directory}")
            gp.root.setValue("Unnamed")
            registerConfig(gp)
        } catch (e: Exception) {
            log.error(e) { "Could not create a configuration in ${configuration.directory}" }
            showError(e.localizedMessage ?: ClassNames.describe(e), e)
        }
    }

    @ActionMethod("flagSelected")
    fun duplicateConfiguration() {
        val source = selectedConfig() ?: return
        val name = UUID.randomUUID().toString()
        try {
            Files.createDirectories(configuration.directory)
            val gp = configuration.loader(name) ?: error("the configuration [$name] cannot be created in ${configuration.directory}")
            // The copy goes through a Properties snapshot: the source is stored with flag true and
            // the new entry is loaded with flag false. The copy then gets a unique name and is
            // refreshed before it is registered.
            val snapshot = Properties()
            source.controller.store(snapshot, true)
            gp.controller.load(snapshot, false)
            gp.root.setValue(uniqueCopyName(source.displayName))
            gp.controller.refresh()
            registerConfig(gp)
        } catch (e: Exception) {
            log.error(e) { "Could not duplicate the configuration [${source.name}] in ${configuration.directory}" }
            showError(e.localizedMessage ?: ClassNames.describe(e), e)
        }
    }

    private fun uniqueCopyName(name: String): String {
        // The first free name is taken, compared without case: with "A" and "a (Copy)" present,
        // the result is "A (copy 2)". The sequence stops because the list is finite.
        return generateSequence(1) { it + 1 }
            .map { if (it == 1) "$name (copy)" else "$name (copy $it)" }
            .first { name -> configList.items.none { it.displayName.equals(name, ignoreCase = true) } }
    }

    private fun registerConfig(gp: ConfigurationFile) {
        // The file is written before the entry is registered with the source and shown. A save
        // failure therefore throws into the caller's catch, and the entry isn't added to the list.
        gp.controller.save()
        persist(gp)
        pendingSaves.add(gp)
        configList.items.add(gp)
        configList.selectionModel.select(gp)
        detailPane.select(gp.root)
    }

    private fun persist(gp: ConfigurationFile) {
        configuration.onEntryUpdated(gp, listener)
    }

    @ActionMethod("flagDeletable")
    fun deleteConfiguration() {
        val gp = selectedConfig() ?: return
        // Nothing happens unless the user confirms. The message adds the source's entry label
        // below the prompt when the source provides one.
        if (!confirmDelete(buildDeleteMessage(gp))) return
        removeConfig(gp)
    }

    private fun buildDeleteMessage(gp: ConfigurationFile): String {
        val prompt = rx.getString("deleteConfiguration.confirm.text", gp.displayName)
        val detail = configuration.getEntryLabel(gp) ?: return prompt
        return "$prompt\n\n$detail"
    }

    fun removeConfig(gp: ConfigurationFile) {
        if (gp.isStandalone) {
            log.warn { "the fixed configuration [${gp.name}] cannot be deleted" }
            return
        }
        try {
            // The file is deleted first. If that fails, the entry stays listed and selected, and
            // the source isn't notified.
            Files.deleteIfExists(configFile(gp))
        } catch (e: Exception) {
            log.error(e) { "Could not delete configuration '${gp.displayName}' from ${configuration.directory}" }
            showError(e.localizedMessage ?: ClassNames.describe(e), e)
            return
        }
        pendingSaves.remove(gp)
        if (gp.controller.needsRestart) restartNeeded = true
        val tooltip = configuration.getEntryTooltip(gp)
        val index = configList.items.indexOf(gp)
        configList.items.remove(gp)
        // Reselects the entry whose name equals the source's tooltip for the removed entry.
        // Otherwise it keeps the same position, clamped to the end: removing index 3 of 4 selects
        // the new last index, 2.
        val sel = configList.items.firstOrNull { it.name == tooltip }
        if (sel != null) {
            configList.selectionModel.select(sel)
        } else if (configList.items.isNotEmpty()) {
            configList.selectionModel.select(index.coerceAtMost(configList.items.size - 1))
        }
        configuration.onEntrySelected(gp)
    }

    override fun apply(): CloseChoice {
        // Flushes the editor's in-progress input before anything is checked. Entries whose file
        // has vanished are left out, and standalone ones are always kept.
        detailPane.refresh()
        val all = configList.items.filter { it.isStandalone || configFile(it).isRegularFile() }
        for (gp in all) {
            if (gp in pendingSaves) {
                try {
                    gp.refresh()
                } catch (gs: SettingException) {
                    // The first failing entry is selected and its setting is shown, and the dialog
                    // stays open with nothing written.
                    configList.selectionModel.select(gp)
                    onError(gs)
                    return CloseChoice.DO_NOT_CLOSE
                }
            }
        }
        try {
            configuration.onEntriesLoaded(all)
        } catch (gs: SettingException) {
            // Maps the failing setting back to its entry by controller identity, so the
            // source-level failure is shown on the right entry.
            val hb = gs.setting.storeOf()
            val gp = configList.items.firstOrNull { it.controller === hb }
            if (gp != null) configList.selectionModel.select(gp)
            onError(gs)
            return CloseChoice.DO_NOT_CLOSE
        }
        val editedUnfixed = all.filter { !it.isStandalone && it in pendingSaves }
        // バリデーション済みの状態だけをファイルへ反映する
        for (gp in editedUnfixed) {
            gp.controller.save()
        }
        configuration.onEntriesChanged(editedUnfixed)
        // Queued work runs once and is cleared, so a later apply doesn't run it again.
        afterSave.forEach { it() }
        afterSave.clear()
        val selected = selectedConfig()
        result = selected?.name
        notifyRestartIfNeeded()
        return CloseChoice.CLOSE
    }

    private fun notifyRestartIfNeeded() {
        if (!restartNeeded) return
        restartNeeded = false
        onRestartRequired()
    }

    private fun selectedConfig() = configList.selectionModel.selectedItem

    private fun configFile(gp: ConfigurationFile): Path {
        // Each entry is stored as directory/<name>.properties. The same path is used both for
        // deleting the entry and for checking that its file exists in apply.
        return configuration.directory.resolve("${gp.name}.properties")
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(ConfigDialog::class.java)))
    }
}
