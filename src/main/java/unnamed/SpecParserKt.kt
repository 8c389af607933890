/*
 * Turns tokenized clauses into schema objects. parseColumn reads a column name and type, with
 * optional precision and scale, and reuses a column the table already has. applyIndexSpec resolves
 * an index column by dotted reference or by plain name, and otherwise stores the clause as a
 * functional column. unquote and isIntegerLiteral are token helpers both rely on.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.schema.AttributeSpec
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.DataType
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.MaterializedView
import com.alravia.dbschema.schema.Table
import com.alravia.dbschema.schema.ValueType

/**
 * Parses a column definition clause, e.g. `name VARCHAR(40)` or
 * `total NUMERIC(10, 2)`. Returns null when the clause is not a column spec.
 */
fun parseColumn(table: Table, clause: Clause): Column? {
    // Only a clause that starts with a word can name a column; anything else yields null.
    if (clause.isEmpty() || clause.get(0) !is PatternWord) {
        return null
    }
    val columnName = unquote(clause.tokenAt(0).text)
    // An existing column is returned unchanged, and its type is neither read nor altered.
    val existing = table.getColumnByNameOrPath(columnName)
    if (existing != null) {
        return existing
    }
    if (clause.size < 2) {
        return null
    }
    val typeName = unquote(clause.tokenAt(1).text)
    var precision = DataType.DIS
    var scale = DataType.DIS
    // Precision and scale come only from a bracket group at position 3, and only from integer
    // words in its first element; otherwise they keep DataType.DIS.
    if (clause.size > 3 && clause.get(3) is BracketGroup) {
        val bracket = clause.get(3) as BracketGroup
        if (!bracket.isEmpty()) {
            val inner = bracket.get(0)
            if (!inner.isEmpty() && inner.get(0) is PatternWord) {
                val first = inner.get(0) as PatternWord
                if (isIntegerLiteral(first)) {
                    precision = java.lang.Integer.parseInt(first.text)
                }
                if (bracket.size > 1 && inner.get(1) is PatternWord) {
                    val second = inner.get(1) as PatternWord
                    if (isIntegerLiteral(second)) {
                        scale = java.lang.Integer.parseInt(second.text)
                    }
                }
            }
        }
    }
    // The type is looked up by name among the types of the table's database.
    val column = table.createColumn(columnName, DbmsTypes.of(table.getDbId()).getType(typeName))
    column.setLength(precision)
    column.setDecimal(scale)
    return column
}

/** Fills in [index] from index column clause [clause]. */
fun applyIndexSpec(index: Index, clause: Clause) {
    if (clause.isEmpty()) {
        return
    }
    val first = clause.get(0)
    if (first is PatternWord) {
        // dotted reference to an existing column
        val reference = clause.search("?.?")
        if (reference != null) {
            val column = index.getEntity().getColumnByNameOrPath(reference.getStringAt(1))
            if (column != null) {
                index.addColumn(column)
                val options = clause.textFrom(3)
                if (options != null) {
                    index.setColumnOptions(column, options)
                }
                return
            }
        }
        // plain column name; on a materialized view a missing column is created
        val name = unquote(clause.tokenAt(0).text)
        var column = index.getEntity().getColumnByNameOrPath(name)
        // On any other entity, a missing name falls through to the functional branch.
        if (column == null && index.getEntity() is MaterializedView) {
            val view = index.getEntity() as MaterializedView
            column = view.createColumn(name, DbmsTypes.of(view.getDbId()).getDataType(ValueType.VARCHAR))
        }
        if (column != null) {
            index.addColumn(column)
            val options = clause.textFrom(1)
            if (options != null) {
                index.setColumnOptions(column, options)
            }
            return
        }
    }
    // functional expression -- stored as a column with the functional spec
    val expression = stripOuterParentheses(clause.toString())
    val column = index.getEntity().createColumn(expression, DbmsTypes.of(index.getDbId()).getDataType(ValueType.VARCHAR))
    column.setSpec(AttributeSpec.functional)
    index.addColumn(column)
}

fun isIntegerLiteral(token: Selectable): Boolean {
    // Accepts an optional minus followed by digits only: `-12` passes, but `1.5` and `+3` do not.
    return token is PatternWord && Regex("-?\\d+").matches((token as PatternWord).text)
}

fun unquote(tok: String): String {
    val value = tok.trim()
    // Values shorter than two characters are returned trimmed, since they cannot hold a quote
    // pair.
    if (value!!.length < 2) {
        return value
    }
    // One matching pair of single, double or back quotes, or square brackets, is removed, so
    // `[Order]` gives `Order`. Mismatched ends such as `'a"` stay as they are.
    if (value.startsWith("'") && value.endsWith("'")
        || value.startsWith("\"") && value.endsWith("\"")
        || value.startsWith("[") && value.endsWith("]")
        || value.startsWith("`") && value.endsWith("`")
    ) {
        return value.substring(1, value.length - 1)
    }
    return value
}
