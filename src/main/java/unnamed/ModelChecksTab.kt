package unnamed

import javafx.beans.property.BooleanProperty
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.control.Tab
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeTableColumn
import javafx.scene.control.TreeTableView

/**
 * The model checks, in a folder for each kind of unit they check, each with a check box that switches it on or
 * off: its setting "checks.<key>" ([ModelCheckRegistry.lookupCheck]), kept as soon as it changes. A check with no
 * setting never runs and shows grayed ([ConditionCell]).
 */
class ModelChecksTab : Tab() {
    private val rx = Localizer2(ModelChecksTab::class, this)
    val treeTable = TreeTableView<CheckTreeRow>()

    init {
        text = rx.findString("tab.text") ?: "Model Checks"
        val enabledColumn = TreeTableColumn<CheckTreeRow, CheckTreeRow>(rx.findString("enabled.text") ?: "On")
        enabledColumn.setCellValueFactory { ReadOnlyObjectWrapper(it.value.value) }
        enabledColumn.setCellFactory { EnabledCell(this) }
        enabledColumn.prefWidth = 50.0
        val checkColumn = TreeTableColumn<CheckTreeRow, CheckTreeRow>(rx.findString("check.text") ?: "Check")
        checkColumn.setCellValueFactory { ReadOnlyObjectWrapper(it.value.value) }
        checkColumn.setCellFactory { ConditionCell(this) }
        checkColumn.prefWidth = 520.0
        treeTable.columns.setAll(enabledColumn, checkColumn)
        treeTable.root = TreeItem<CheckTreeRow>(FolderLabel("")).apply {
            ModelCheckLoader.loadChecks().distinctBy { it.ruleId }.groupBy { it.targetClass.simpleName }.forEach { (kind, checks) ->
                children += TreeItem<CheckTreeRow>(FolderLabel(kind)).apply {
                    isExpanded = true
                    children += checks.map { TreeItem<CheckTreeRow>(CheckRow(it)) }
                }
            }
        }
        treeTable.isShowRoot = false
        content = treeTable
    }
}

/** A row of [ModelChecksTab]: a folder of checks, or a check. */
sealed class CheckTreeRow {
    abstract val displayName: String
}

/** The folder of the checks of one kind of unit. */
class FolderLabel(override val displayName: String) : CheckTreeRow()

/** A check, switched on or off by its setting. */
class CheckRow(val check: CheckRule) : CheckTreeRow() {
    private val setting: BooleanOption? = ModelCheckRegistry.lookupCheck(check)
    private val enabled = SimpleBooleanProperty(setting?.getValue() == true)

    init {
        enabled.addListener { _, _, on ->
            setting?.takeIf { it.getValue() != on }?.let {
                it.setValue(on)
                AppContext.configStore().saveSetting(it)
            }
        }
    }

    override val displayName: String get() = check.getDisplayName()

    /** The check's id, shown gray beside its name. */
    val detail: String get() = check.ruleId

    fun enabledProperty(): BooleanProperty = enabled

    /** Whether the check has a setting: one without never runs. */
    fun isAvailable(): Boolean = setting != null
}
