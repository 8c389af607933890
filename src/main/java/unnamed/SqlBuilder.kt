/*
 * Builds the SELECT statement and its bind values for a browse context's table. One StringBuilder
 * takes, in order, an optional DBMS hint, the visible columns or *, FROM, the user filter, a match
 * on the parent table's selected rows, ORDER BY, and then LIMIT/OFFSET as the DBMS flags allow.
 * appendConnector and a shared BooleanRef choose between WHERE and AND. Values for the parent
 * match are gathered alongside and returned in SqlQuery with the paged flag.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Column
import kotlin.jvm.internal.Ref

fun buildSelect(
    context: BrowseContext,
    dbmsName: String
): SqlQuery {

    val table = context.table()

    val dbms = Dbms.get(
        dbmsName
    )

    // Holds one bind value per relation column for each selected parent row, added in the same
    // order as their placeholders are written.
    val columnValues: MutableList<ColumnValue> = mutableListOf()

    var paged = false

    /**
     * SELECT
     */
    val sql = StringBuilder("SELECT ")

    if ( dbms.selectHint.isSet() ) {
        sql.append(" ")
            .append(dbms.selectHint.value())
            .append(" ")
    }

    val cols = table.visibleColumns().map { it.ref() }

    if (cols.isEmpty()) {
        sql.append("* ")
    } else {
        sql.append(cols.joinToString(", "))
    }

    sql.append(" ")
        .append(" FROM ")
        .append(table.unit().ref())

    // It is boxed so appendConnector can clear it: the first condition gets WHERE, and every later
    // one gets AND.
    val firstSqlCondition = Ref.BooleanRef().apply { element = true }

    /**
     * WHERE (user filter)
     */
    table.filter()?.let {
        if ( it.isNotBlank() ) {
            sql.appendConnector(firstSqlCondition)
                .append("(")
                .append(it)
                .append(")")
        }
    }

    /**
     * Filter by the selected rows of the parent table
     */
    val relation = table.relation()
    val parent = table.parentTable()

    if (relation != null && parent != null) {

        sql.appendConnector(firstSqlCondition)

        val values = parent.context().selectedRows()

        // With several rows the OR chain is wrapped in parentheses, since AND binds tighter than
        // OR and the group must stay one condition next to the filter.
        val advanceMatch = values.size > 1

        if ( advanceMatch ) {
            sql.append("(")
        }

        // Two rows over a two-column relation give ( ( a=? AND b=? ) OR ( a=? AND b=? ) ) and four
        // bind values.
        values.forEachIndexed { idx, value ->

            if (idx == 0) {
                sql.append(" ")
            } else {
                sql.append(" OR ")
            }

            val multiColumns = relation.columnCount > 1

            if (multiColumns) {
                sql.append("(")
            }

            (0 until relation.columnCount).forEach { i ->

                val localColumn = relation.getColumnAt(i, table.isRelationInverted())

                val remoteColumn = relation.getColumnAt(i, !table.isRelationInverted())

                if (i > 0) {
                    sql.append(" AND ")
                } else {
                    sql.append(" ")
                }

                sql.append(localColumn!!.ref())
                    .append("=")

                val jdbcCast = localColumn.dataType.updateCast

                // With no update cast a plain ? is written; otherwise the cast text is written in
                // its place.
                if (jdbcCast.isNullOrEmpty()) {
                    sql.append("?")
                }else{
                    sql.append(jdbcCast)
                }

                val v = parent.context().valueAt(
                    value,
                    remoteColumn!!
                )

                columnValues.add(
                    ColumnValue(
                        value = v,
                        dataType = remoteColumn.dataType,
                    )
                )
            }

            sql.append(" ")

            if (multiColumns) {
                sql.append(")")
            }
        }

        sql.append(" ")

        if ( advanceMatch ) {
            sql.append(")")
        }
    }

    /**
     * ORDER BY
     */
    if (table.orderColumns().isNotEmpty()) {

        sql.append(" ORDER BY ")

        var first = true

        table.orderColumns().forEach { column ->

            if (!first) {
                sql.append(", ")
            }

            sql.append(column.ref())

            // Only sortOrder -1 adds DESC; any other value leaves the default ascending order.
            if (table.sortOrder(column) == -1) {
                sql.append(" DESC")
            }

            first = false
        }

    } else if (dbms.useOrderBy.value()) {

        val index = table.index()

        // Index order is used only if every index column is mandatory.
        if (index != null && index.columns.all { it.isMandatory }) {

            sql.append(" ORDER BY ")

            var first = true

            for (c: Column in
            index.columns) {

                if (!first) {
                    sql.append(", ")
                }

                sql.append(c.ref())

                first = false
            }
        }
    }

    /**
     * PAGINATION
     */
    if (dbms.useLimit.value()) {

        // For example, pageSize 50 and pageIndex 2 give LIMIT 50 OFFSET 100 and paged true; page 0
        // gets no OFFSET.
        if (dbms.useOffset.value()) {

            sql.append(" LIMIT ")
                .append(context.pageSize())

            if (context.pageIndex() > 0) {
                sql.append(" OFFSET ")
                    .append(context.pageIndex() * context.pageSize())
                paged = true
            }

        } else {
            // Without OFFSET support the limit covers every page so far: pageIndex 2 and pageSize
            // 50 give LIMIT 150.
            sql.append(" LIMIT ")
                .append((context.pageIndex() + 1) * context.pageSize())
        }
    }

    return SqlQuery(sql.toString(), columnValues, paged )
}

private fun StringBuilder.appendConnector(firstSqlCondition: Ref.BooleanRef): StringBuilder {
    if (firstSqlCondition.element) {
        append(" WHERE ")
    } else {
        append(" AND ")
    }
    firstSqlCondition.element = false
    return this
}
