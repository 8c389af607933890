package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.DataType
import com.alravia.dbschema.schema.IndexType
import javafx.scene.Node
import javafx.scene.control.CheckBox
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.TextField
import javafx.scene.layout.GridPane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

/**
 * The column editor: the name, data type, length, mandatory flag, default value and comment of a
 * column, with warnings about the values entered. Opened on a [Column] it edits that column; opened
 * on an [Entity] it adds a new column to it when OK is pressed. A [readOnly] editor only shows the
 * column.
 */
class DataTypeInput private constructor(
    private val provider: WorkspaceProvider,
    private val table: AbstractTable,
    private val column: Column?,
    private val readOnly: Boolean
) : ButtonTypeDialog(provider) {

    constructor(provider: WorkspaceProvider, entity: Entity, readOnly: Boolean) :
        this(provider, entity as AbstractTable, null, readOnly)

    constructor(provider: WorkspaceProvider, column: Column, readOnly: Boolean) :
        this(provider, column.table, column, readOnly)

    private val nameField: TextField = rx.textField("nameField")

    /** The data types of the table's database, then the user data types of its schema. */
    val comboBox: ComboBox<Any?> = rx.comboBox("dataTypeCombo")

    private val lengthField: TextField = rx.textField("lengthField")
    private val mandatoryBox: CheckBox = rx.checkBox("mandatoryBox")

    /** Whether the column is in the table's primary key; a key column is mandatory. */
    private val primaryKeyBox: CheckBox = rx.checkBox("primaryKeyBox")

    /** The default value. */
    val textField: TextField = rx.textField("defaultField")

    private val commentField: TextField = rx.textField("commentField")
    private val warningsLabel = Label().apply { styleClass.add("text-orange") }

    /**
     * True while the default value is typed anew: the first letter typed for a text, char or date
     * type is then put in quotes (QuoteTypedLetterHandler), once.
     */
    var isQuoteTyping: Boolean = true

    init {
        // The header names the table the column is of ("Column of :1"), for a new column and an edited one alike.
        rx.addParameter(table.name)
        comboBox.items.addAll(DbmsTypes.get(table.dbId).dataTypes)
        comboBox.items.addAll(table.schema.userDataTypes)
        comboBox.setCellFactory { DataTypeListCell(this) }
        comboBox.buttonCell = DataTypeListCell(this)
        comboBox.installTypeAhead()
        if (column != null) {
            nameField.text = column.name
            comboBox.value = column.userDataType ?: column.dataType
            if (column.hasLength()) lengthField.text = column.length.toString()
            mandatoryBox.isSelected = column.isMandatory
            primaryKeyBox.isSelected = table.primaryKey?.hasColumn(column) == true
            textField.text = column.defaultValue
            commentField.text = column.comment
        } else {
            nameField.text = table.columns.proposeName("column")
            comboBox.value = DbmsTypes.get(table.dbId).dataTypes.firstOrNull { it.isPreferred } ?: comboBox.items.firstOrNull()
        }
        // Typing starts anew in an empty field; a value already there is not quoted again.
        isQuoteTyping = textField.text.isNullOrEmpty()
        textField.onKeyReleased = QuoteTypedLetterHandler(this)
        textField.textProperty().addListener { _, _, text ->
            if (text.isNullOrEmpty()) isQuoteTyping = true
            checkWarns()
        }
        nameField.textProperty().addListener { _, _, _ -> checkWarns() }
        comboBox.valueProperty().addListener { _, _, _ -> checkWarns() }
        mandatoryBox.selectedProperty().addListener { _, _, _ -> checkWarns() }
        lengthField.textProperty().addListener { _, _, _ -> checkWarns() }
        primaryKeyBox.selectedProperty().addListener { _, _, key -> if (key) mandatoryBox.isSelected = true }
        for (control in listOf(nameField, comboBox, lengthField, mandatoryBox, primaryKeyBox, textField, commentField)) {
            control.isDisable = readOnly
        }
        setInitFocusedNode(nameField)
        checkWarns()
    }

    override fun createContentPane(): Node {
        val grid = GridPane().apply {
            hgap = 8.0
            vgap = 6.0
        }
        val rows = listOf<Pair<String, Node>>(
            "nameLabel" to nameField,
            "dataTypeLabel" to comboBox,
            "lengthLabel" to lengthField,
            "mandatoryLabel" to mandatoryBox,
            "primaryKeyLabel" to primaryKeyBox,
            "defaultLabel" to textField,
            "commentLabel" to commentField,
        )
        rows.forEachIndexed { row, (key, control) ->
            grid.add(rx.labelFor(key, control), 0, row)
            grid.add(control, 1, row)
            GridPane.setHgrow(control, Priority.ALWAYS)
        }
        comboBox.maxWidth = Double.MAX_VALUE
        warningsLabel.isWrapText = true
        return VBox(8.0, grid, warningsLabel)
    }

    override fun createButtons() {
        if (readOnly) {
            addCloseButton()
        } else {
            addOkButton()
            addCancelButton()
        }
    }

    /** Shows what is wrong or risky in the values entered; the dialog still accepts them. */
    fun checkWarns() {
        val warnings = ArrayList<String>()
        val name = nameField.text?.trim().orEmpty()
        if (name.isEmpty()) {
            warnings += rx.getStringOrKey("warnNoName")
        } else {
            val other = table.columns.getExisting(name)
            if (other != null && other !== column) warnings += rx.getStringOrKey("warnDuplicateName", name)
        }
        val type = comboBox.value as? DataType
        val length = lengthField.text?.trim().orEmpty()
        if (length.isNotEmpty() && length.toIntOrNull() == null) warnings += rx.getStringOrKey("warnLength", length)
        val defaultValue = textField.text?.trim().orEmpty()
        if (type != null && defaultValue.isNotEmpty()) {
            if (type.isNumeric && defaultValue.toBigDecimalOrNull() == null && !defaultValue.contains('(')) {
                warnings += rx.getStringOrKey("warnNumericDefault", defaultValue)
            }
            if ((type.isText || type.isChar) && !defaultValue.startsWith("'") && !defaultValue.contains('(')) {
                warnings += rx.getStringOrKey("warnQuoteDefault", defaultValue)
            }
        }
        // A new mandatory column without a default cannot be added to a table that already holds rows.
        if (mandatoryBox.isSelected && defaultValue.isEmpty() && (column == null || !column.isMandatory)) {
            warnings += rx.getStringOrKey("warnMandatory")
        }
        warningsLabel.text = warnings.joinToString("\n")
        warningsLabel.isVisible = warnings.isNotEmpty()
        warningsLabel.isManaged = warnings.isNotEmpty()
        // The window grows or shrinks with the warnings, so its buttons stay in view.
        dialogPane.scene?.window?.sizeToScene()
    }

    override fun apply(): CloseChoice {
        if (readOnly) return CloseChoice.CLOSE
        val name = nameField.text?.trim().orEmpty()
        if (name.isEmpty()) {
            showError("warnNoName")
            return CloseChoice.DO_NOT_CLOSE
        }
        val type = comboBox.value as? DataType
        if (type == null) {
            showError("warnNoType")
            return CloseChoice.DO_NOT_CLOSE
        }
        val target = column ?: table.createColumn(name, type)
        if (target.name != name) target.rename(name)
        target.dataType = type
        lengthField.text?.trim()?.toIntOrNull()?.let { target.length = it }
        target.isMandatory = mandatoryBox.isSelected || primaryKeyBox.isSelected
        setPrimaryKey(target, primaryKeyBox.isSelected)
        target.defaultValue = textField.text?.trim()?.ifEmpty { null }
        target.comment = commentField.text?.trim()?.ifEmpty { null }
        table.refresh()
        provider.getWorkspace().notifyChanged()
        return CloseChoice.CLOSE
    }

    /** Puts [target] in the table's primary key, made when the table has none, or takes it out; a key left with no column is dropped. */
    private fun setPrimaryKey(target: Column, key: Boolean) {
        val primaryKey = table.primaryKey
        if (key && primaryKey?.hasColumn(target) != true) {
            (primaryKey ?: table.createIndex(table.schema.nameFinder.indexName(table, IndexType.PRIMARY_KEY)).also { it.type = IndexType.PRIMARY_KEY }).addColumn(target)
        } else if (!key && primaryKey != null && primaryKey.hasColumn(target)) {
            primaryKey.removeColumn(target)
            if (primaryKey.columns.isEmpty()) table.indexes.remove(primaryKey)
        }
    }
}
