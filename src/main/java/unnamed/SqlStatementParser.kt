package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.VirtualForeignKeySuggestion

/**
 * Reads the joins of a query that ran on the database, `a.x = b.y` between two tables named in its
 * FROM and JOIN clauses, as foreign keys between tables of [schema]'s project: the column that is
 * the one-column primary or unique key of its table is referenced by the other one. Each key found
 * is added to its table, marked virtual, as [Schema.findVirtualForeignKeys] does; the caller keeps or
 * removes them. A join that cannot be a key gives a suggestion with the reason.
 */
class SqlStatementParser(private val schema: Schema) {

    fun parse(sql: String): List<VirtualForeignKeySuggestion> {
        val tables = tableAliases(sql)
        val result = ArrayList<VirtualForeignKeySuggestion>()
        for (match in EQUALITY.findAll(sql)) {
            val (leftAlias, leftName, rightAlias, rightName) = match.destructured
            val left = tables[unquote(leftAlias).lowercase()]
            val right = tables[unquote(rightAlias).lowercase()]
            if (left == null || right == null || left === right) continue
            val leftColumn = left.getColumnByNameOrPath(unquote(leftName))
            val rightColumn = right.getColumnByNameOrPath(unquote(rightName))
            if (leftColumn == null || rightColumn == null) {
                result += VirtualForeignKeySuggestion(sql, null, "Column not found: ${match.value.trim()}")
                continue
            }
            val (column, key) = when {
                isSingleKey(rightColumn) -> leftColumn to rightColumn
                isSingleKey(leftColumn) -> rightColumn to leftColumn
                else -> {
                    result += VirtualForeignKeySuggestion(sql, null, "Neither column is a key: ${match.value.trim()}")
                    continue
                }
            }
            if (referencesAlready(column, key) || result.any { it.foreignKey?.let { fk -> fk.sourceAttributes == listOf(column) && fk.targetAttributes == listOf(key) } == true }) {
                continue
            }
            val source = column.table
            val target = key.table
            val fk = source.createRelation(source.schema.nameFinder.foreignKeyName(source, target, column), target)
            fk.addColumns(column, key)
            fk.isVirtual = true
            result += VirtualForeignKeySuggestion(sql, fk, null)
        }
        return result
    }

    /** The tables named after FROM, JOIN or a comma of the FROM list, by their alias and by their own name. */
    private fun tableAliases(sql: String): Map<String, AbstractTable> {
        val aliases = HashMap<String, AbstractTable>()
        for (match in TABLE_REFERENCE.findAll(sql)) {
            val name = match.groupValues[1]
            val table = findTable(name) ?: continue
            aliases[unquote(name.substringAfterLast('.')).lowercase()] = table
            aliases[unquote(name).lowercase()] = table
            val alias = match.groupValues[2]
            if (alias.isNotEmpty() && alias.lowercase() !in KEYWORDS) aliases[unquote(alias).lowercase()] = table
        }
        return aliases
    }

    /** A table of [schema], or of another schema of its project where the name says `schema.table`. */
    private fun findTable(qualifiedName: String): AbstractTable? {
        val parts = qualifiedName.split('.').map(::unquote)
        val tableName = parts.last()
        val schemas = if (parts.size > 1) {
            schema.project.schemas.filter { it.name.equals(parts[parts.size - 2], ignoreCase = true) }
        } else {
            listOf(schema) + schema.project.schemas.filter { it !== schema }
        }
        for (candidate in schemas) {
            candidate.tables.firstOrNull { !it.isMarkedForDeletion && it.name.equals(tableName, ignoreCase = true) }?.let { return it }
        }
        return null
    }

    /** Whether [column] alone is the primary key, or a unique index, of its table. */
    private fun isSingleKey(column: Column): Boolean {
        val table = column.table
        table.primaryKey?.let { if (it.columns == listOf(column)) return true }
        return table.indexes.any { !it.isMarkedForDeletion && it.isUnique && it.columns == listOf(column) }
    }

    private fun referencesAlready(column: Column, key: Column): Boolean =
        column.table.foreignKeys.any { !it.isMarkedForDeletion && it.sourceAttributes == listOf(column) && it.targetAttributes == listOf(key) }

    private fun unquote(name: String): String = name.trim().removeSurrounding("\"").removeSurrounding("`").removeSurrounding("[", "]")

    private companion object {
        private const val IDENTIFIER = "(?:\"[^\"]+\"|`[^`]+`|\\[[^\\]]+\\]|[A-Za-z_][\\w$]*)"
        val KEYWORDS = setOf(
            "on", "from", "as", "where", "join", "inner", "left", "right", "full", "outer", "cross", "natural", "group", "order",
            "having", "limit", "union", "using", "set", "values", "select", "lateral", "offset", "fetch", "window",
        )
        /** A table after FROM, JOIN or a comma, with its alias unless the next word is a keyword. */
        val TABLE_REFERENCE = Regex(
            "(?:\\bfrom|\\bjoin|,)\\s+($IDENTIFIER(?:\\.$IDENTIFIER){0,2})" +
                "(?:\\s+(?:as\\s+)?(?!(?:${KEYWORDS.joinToString("|")})\\b)($IDENTIFIER))?",
            RegexOption.IGNORE_CASE
        )
        val EQUALITY = Regex("($IDENTIFIER)\\.($IDENTIFIER)\\s*=\\s*($IDENTIFIER)\\.($IDENTIFIER)")
    }
}
