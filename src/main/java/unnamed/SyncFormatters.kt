package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.DbUnit
import com.alravia.dbschema.schema.Index

/** The comment of a unit as alter statements write it: plain, or escaped as a text literal of its database. */
object CommentFormatter {
    fun commentText(unit: AbstractUnit): String? = unit.comment

    fun escapedCommentText(unit: AbstractUnit): String? {
        val comment = unit.comment ?: return null
        return if (unit is DbUnit) Dbms.get(unit as DbUnit).escapeString(comment) else comment.replace("'", "''")
    }
}

/** A column as the sync view reports it, for example `id integer NOT NULL DEFAULT 0`. */
object ColumnFormatter {
    fun format(column: Column): String =
        column.name + " " + column.getTypeString() +
                (if (column.isMandatory) " NOT NULL" else "") +
                (column.defaultValue?.let { " DEFAULT $it" } ?: "")
}

/** An index as the sync view reports it, for example `ix_name NORMAL ( a, b )`. */
object IndexFormatter {
    fun format(index: Index): String =
        index.name + " " + index.type + " ( " + index.columns.joinToString(", ") { it.name } + " )"
}
