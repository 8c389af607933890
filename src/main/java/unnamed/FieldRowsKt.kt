/*
 * Builds one editor row per ConnectionParamKind and supplies list extensions that work on those
 * rows. Each row pairs a label, a text field and a filter combo box, and shares the connector
 * passed in. Some extensions visit every row, while others visit only the rows whose kind
 * UrlParams.isNotDbParam accepts. Rows are found by kind with first, so asking for a kind that has
 * no row throws NoSuchElementException.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.TextField

fun createFieldRows(
    connector: Connector,
    labelFactory: (String) -> Label,
    comboFactory: (ConnectionParamKind) -> Node
): List<ConnectionParameterField> {
    val rows = mutableListOf<ConnectionParameterField>()
    for (kind in ConnectionParamKind.allKinds) {
        val label = labelFactory(ConnectionParameterField.labelName(kind))
        val field = setNodeId(TextField(), ConnectionParameterField.fieldName(kind)) as TextField
        // The cast requires comboFactory to return a FilterComboBox; any other Node type throws
        // ClassCastException here.
        val combo = setNodeId(comboFactory(kind), ConnectionParameterField.comboName(kind)) as FilterComboBox
        rows += ConnectionParameterField(kind, label, field, combo, connector)
    }
    return rows
}

fun List<ConnectionParameterField>.visibleRows(): List<ConnectionParameterField> =
    filter { UrlParams.isNotDbParam(it.paramKind) }

fun List<ConnectionParameterField>.refreshFromDbms(dbms: Dbms) {
    for (row in this) {
        val value = row.resolveDatabase(dbms)
        // The combo and the text field both receive the same resolved value, so they start out in
        // step.
        row.combo.value = value
        row.field.text = value
    }
}

fun List<ConnectionParameterField>.findRow(kind: ConnectionParamKind): ConnectionParameterField =
    first { it.paramKind == kind }

internal fun List<ConnectionParameterField>.findEditor(kind: ConnectionParamKind): FilterComboBox =
    findRow(kind).combo

fun List<ConnectionParameterField>.getDatabaseValue(): String? =
    findRow(ConnectionParamKind.db).currentValue

fun List<ConnectionParameterField>.valuesOf(): Array<String?> =
    Array(5) { i -> visibleRows()[i].currentValue }

fun List<ConnectionParameterField>.layoutRows(startAt: Int, params: DriverUrl, dbms: Dbms): Int {
    var slot = startAt
    for (row in visibleRows()) {
        // Each row returns the next free slot, which becomes the next row's start; the last value
        // is returned to the caller.
        slot = row.addParamFlags(params, dbms, slot)
    }
    return slot
}

fun List<ConnectionParameterField>.setIndent(indentPx: Int) {
    for (row in this) {
        row.updateVisibility(indentPx)
    }
}

fun List<ConnectionParameterField>.refreshTexts(params: DriverUrl) {
    for (row in visibleRows()) {
        row.label.text = row.describeParam(params)
    }
}

fun List<ConnectionParameterField>.setDatabaseValue(params: DriverUrl?, paramIndex: Int, value: String?) {
    findRow(ConnectionParamKind.db).applyLabelText(params, paramIndex, value)
}

fun List<ConnectionParameterField>.anyChanged(): Boolean {
    var changed = false
    for (row in this) {
        // storeValue sits left of || so it runs for every row, even after an earlier row has
        // already reported a change.
        changed = row.storeValue(row.currentValue) || changed
    }
    return changed
}
