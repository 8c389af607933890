package unnamed

import com.alravia.dbschema.schema.Column

/**
 * Builds the generic label of a [RelationLine] out of its operations and columns.
 */
object LabelFormatter {

    /**
     * Up to three columns are listed, more of them are collapsed into their count.
     */
    fun joinLabel(operations: Set<CrudOperation2>, columns: List<Column>): String {
        // Letters follow the enum order and are concatenated with no separator, so operations C
        // and R give "CR".
        val operationsPart = operations.sorted().joinToString("") { operationLabel(it) }
        // Four or more columns become a count, so four columns give "4 columns".
        val columnsPart = if (columns.size > 3) {
            "${columns.size} columns"
        } else {
            columns.joinToString(", ") { columnLabel(it) }
        }
        // Empty parts are dropped so no separator dangles, giving for example "CR · id, name" or
        // just "CR".
        return listOf(operationsPart, columnsPart)
            .filter { it.isNotEmpty() }
            .joinToString(" · ")
    }

    /**
     * @return the letter of the operation.
     */
    private fun operationLabel(operation: CrudOperation2): String {
        return operation.getFirstLetter().toString()
    }

    /**
     * @return the name of the column with its path.
     */
    private fun columnLabel(column: Column): String {
        return column.getNameWithPath()
    }
}
