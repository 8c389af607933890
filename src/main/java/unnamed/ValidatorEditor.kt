package unnamed

import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.ReadOnlyStringWrapper
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.TreeTableView
import javafx.scene.layout.BorderPane
import java.nio.file.Files

/**
 * Edits the arguments of the rules of a validator (or exporter) [validator]: its groups, rules and
 * their arguments as a tree, where an argument's value is edited with a double click
 * (ItemEditCell). OK writes the validator to its file among the validators or exporters, as
 * [which] says; it is enabled once every argument has a value.
 */
class ValidatorEditor(
    provider: WorkspaceProvider,
    private val validator: ValidatorSet,
    private val which: ValidateOrExport
) : ButtonTypeDialog(provider) {

    private val tree = TreeTableView<Any?>().setNodeId("validatorTree")
    private var okButton: Button? = null

    init {
        rx.addParameter(validator.getValidatorName())
        val nameColumn = rx.treeTableColumn<Any?, String>("nameColumn")
        nameColumn.setCellValueFactory { ReadOnlyStringWrapper(it.value.value?.toString()) }
        val valueColumn = rx.treeTableColumn<Any?, Any?>("valueColumn")
        // Only argument rows have a value to edit; the other rows show an empty cell.
        valueColumn.setCellValueFactory { ReadOnlyObjectWrapper(it.value.value as? DefaultCheckNode) }
        valueColumn.setCellFactory { ItemEditCell(this) }
        valueColumn.isEditable = true
        tree.columns.setAll(listOf(nameColumn, valueColumn))
        tree.isEditable = true
        tree.isShowRoot = true
        tree.root = ModelTreeItem(validator)
        tree.columnResizePolicy = TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN
    }

    override fun createContentPane(): Node {
        tree.setPrefSize(640.0, 420.0)
        return BorderPane(tree)
    }

    override fun createButtons() {
        okButton = addOkButton()
        addCancelButton()
        onItemChanged()
    }

    /** A value was edited: the rows show it, and OK waits until every argument has one. */
    fun onItemChanged() {
        tree.refresh()
        okButton?.isDisable = !validator.isValid()
    }

    override fun apply(): CloseChoice {
        val dir = if (which == ValidateOrExport.export) AppPaths.exportersDir() else AppPaths.validatorsDir()
        return try {
            Files.createDirectories(dir)
            Files.newBufferedWriter(dir.resolve(validator.getValidatorName().stripSpacesAndQuotes() + ".xml")).use { writer ->
                ModelXmlWriter(validator, writer)
            }
            CloseChoice.CLOSE
        } catch (e: Exception) {
            showError("saveFailed", e)
            CloseChoice.DO_NOT_CLOSE
        }
    }
}
