package com.alravia.dbschema.dbms.plugins.sqlite

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterStatement
import com.alravia.dbschema.dbms.sync.engine.diffs.ColumnExistsDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.RenameDiff
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Folder
import com.alravia.dbschema.schema.AttributeSpec
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Table

import java.sql.Connection
import java.sql.ResultSet
import java.sql.SQLException
import java.util.logging.Logger

import unnamed.ColumnSnapshot
import unnamed.ScriptToken
import unnamed.SqlIdentifiers
import unnamed.logFailure

/**
 * Rebuilds an SQLite table for a change its ALTER TABLE cannot make: a new table takes the rows
 * of the old one, the old table is dropped and the new one gets its name.
 */
internal class SqliteTableRebuild private constructor(
    val tableName: String,
    val sourceColumns: List<String>,
    val createTableStatement: String,
    val newTableName: String
) {

    companion object {

        // Matches the header of a rebuild script: the table name and the changed names, as quoted literals.
        private val statementPattern =
            Regex("""-- DbSchema rebuilds the table ('(?:[^']|'')*')(?: for a change on ((?:'(?:[^']|'')*'(?:, )?)*))?""")

        private val quotedLiteralPattern = Regex("""'(?:[^']|'')*'""")

        private val log = Logger.getLogger(SqliteTableRebuild::class.java.name)

        @JvmStatic
        fun statement(pair: SyncPair?, left: AbstractUnit?, right: AbstractUnit?): String {
            val theUnit = right ?: left
            return when (theUnit) {
                is Column -> runForColumnChange(left as Column?, right as Column?) { table ->
                    rebuildScript(table, listOf(theUnit.name))
                }
                is ForeignKey -> runForForeignKeyChange(pair, left as ForeignKey?, right as ForeignKey?) { table ->
                    rebuildScript(table, theUnit.sourceAttributes.mapNotNull { it?.name })
                }
                else -> throw IllegalArgumentException(
                    "SQLite rebuilds a table for a change of a column or a foreign key, not of ${theUnit?.symbolicName ?: "nothing"}"
                )
            }
        }

        @JvmStatic
        fun counterpart(pair: SyncPair?, unit: AbstractUnit): AbstractUnit? {
            // Climbs from the given pair to the root and answers the first counterpart found; null
            // when no pair holds the unit on either side.
            var current = pair
            while (current != null) {
                val other = when {
                    current.left === unit -> current.right
                    current.right === unit -> current.left
                    else -> null
                }
                if (other != null) {
                    return other
                }
                current = current.parent
            }
            return null
        }

        fun parseTableRebuild(statement: String): SqliteTableRebuild? {
            val match = statementPattern.find(statement) ?: return null
            val tableName = unquoteLiteral(match.groupValues[1])
            // Group 2 is empty when the header names no changes, giving an empty list.
            val columns = quotedLiteralPattern.findAll(match.groupValues[2])
                .map { unquoteLiteral(it.value) }
                .toList()
            // The CREATE TABLE is read back from the script text, so edits made to the file are
            // kept.
            val body = SqlIdentifiers.instance.findCreateTableStatement(statement)
                ?: throw SQLException("The rebuild of the SQLite table $tableName holds no CREATE TABLE for the new table.")
            val trimmedStatement = body.trim()
            // Throws when the CREATE TABLE found cannot be parsed.
            val newTableName = SqlIdentifiers.instance.parseCreateTable(trimmedStatement)!!.name
            return SqliteTableRebuild(tableName, columns, trimmedStatement, newTableName)
        }

        fun reorderStatements(statements: MutableList<AlterStatement>) {
            val tableChanges = ArrayList<Pair<AlterStatement, String>>()
            for (statement in statements) {
                val match = statementPattern.find(statement.toString()) ?: continue
                // Table names are compared lower-cased in ASCII only, without the default locale's
                // case rules.
                tableChanges.add(statement to toLowerAscii(unquoteLiteral(match.groupValues[1])))
            }
            for ((changeTablePair, rebuiltTableName) in tableChanges) {
                // Found by identity, as two statements may print the same text; the index is read
                // again each time, since earlier moves shift the list.
                val from = statements.indexOfFirst { it === changeTablePair }
                statements.removeAt(from)
                // The rebuild must follow every statement that creates a column of this table or
                // renames one, so the copy sees the final column set; it must precede the first
                // statement whose dependency drops a column there.
                val lastChangeOnTable = statements.indexOfLast { statement ->
                    statement.matchesTableChange(rebuiltTableName)
                }
                val firstAfter = lastChangeOnTable + 1
                val firstDrop = statements.indexOfFirst { statement -> statement.isDropForTable(rebuiltTableName) }
                val lastBefore = if (firstDrop < 0) statements.size else firstDrop
                // The rebuild goes after the last statement it must follow and before the first one that must
                // follow it, as near to its old place as that allows.
                val to = if (firstAfter > lastBefore) firstAfter else from.coerceIn(firstAfter, lastBefore)
                statements.add(to, changeTablePair)
            }
        }

        private fun AlterStatement.matchesTableChange(tableName: String): Boolean {
            val column = (diff?.pair?.unit) as? Column ?: return false
            // Kind 20 marks a dependency of a column being created; kind 10 in isDropForTable
            // marks one of a drop.
            val createsTheColumn = diff is ColumnExistsDiff && dependency?.kind == 20
            return (createsTheColumn || diff is RenameDiff) && toLowerAscii(column.entity.name) == tableName
        }

        private fun AlterStatement.isDropForTable(tableName: String): Boolean {
            val column = (dependency?.unit) as? Column ?: return false
            return diff is ColumnExistsDiff && dependency?.kind == 10 && toLowerAscii(column.entity.name) == tableName
        }

        private fun <T> runForColumnChange(
            left: Column?,
            right: Column?,
            execute: (Table) -> T
        ): T {
            // With no new column this is a drop, which is not rebuilt here.
            if (right == null) {
                throw IllegalArgumentException("SQLite drops a column with ALTER TABLE, without rebuilding the table of ${left?.name}")
            }
            // The new column already sits in its table: rebuild that table as it is.
            (right.entity as? Table)?.takeIf { table -> table.attributes.any { it === right } }
                ?.let { return execute(it) }
            if (left == null) {
                throw IllegalArgumentException("The column ${right.name} that is changed is in no table")
            }
            // Otherwise rebuild the old column's table, with the old column taking the new one's shape.
            val table = left.entity as? Table
                ?: throw IllegalArgumentException("The column ${left.name} is not a column of a table")
            // The snapshot holds the left column's own shape, so the finally block can put it back
            // even when the script fails to build.
            val rightShape = ColumnSnapshot(left)
            // The model column is changed in place, so the script is built from the table as the
            // change will leave it.
            ColumnSnapshot(right).applyTo(left)
            try {
                return execute(table)
            } finally {
                // The old column gets its own shape back.
                rightShape.applyTo(left)
            }
        }

        private fun <T> runForForeignKeyChange(
            pair: SyncPair?,
            left: ForeignKey?,
            right: ForeignKey?,
            execute: (Table) -> T
        ): T {
            if (right == null) {
                if (left == null) {
                    throw IllegalArgumentException("A foreign key change needs a key to create or to drop")
                }
                // Rebuild the table on the other side of the pair, if there is one.
                findOwningTable(pair, left)?.let { return execute(it) }
                val table = left.entity as? Table
                    ?: throw IllegalArgumentException("The foreign key ${left.name} is not on a table")
                // Otherwise rebuild the key's own table with the key left out for the while.
                return withForeignKeys(table.foreignKeys, left, null) {
                    execute(table)
                }
            }
            val table = right.entity as? Table
                ?: throw IllegalArgumentException("The foreign key ${right.name} is not on a table")
            // The new key already sits in its table's folder, so the table is rebuilt as it is.
            if (table.foreignKeys.any { it === right }) {
                return execute(table)
            }
            // Rebuild with the new key in place of the old one for the while.
            return withForeignKeys(table.foreignKeys, left, right) {
                execute(table)
            }
        }

        private fun <T> withForeignKeys(
            target: Folder<ForeignKey>,
            left: ForeignKey?,
            right: ForeignKey?,
            execute: () -> T
        ): T {
            // The old key is taken out and the new one put in its place until the script is built.
            val index = target.indexOfFirst { it === left }
            if (index >= 0) {
                target.removeAt(index)
            }
            if (right != null) {
                if (index >= 0) {
                    target.add(index, right)
                } else {
                    target.add(right)
                }
            }
            try {
                return execute()
            } finally {
                if (right != null) {
                    // Removed by identity, so an equal but distinct key already in the folder
                    // stays.
                    target.removeIf { it === right }
                }
                if (index >= 0) {
                    // left is not null here, since index >= 0 means an element identical to it was
                    // found.
                    target.add(index, left!!)
                }
            }
        }

        private fun findOwningTable(pair: SyncPair?, unit: AbstractUnit): Table? {
            var current = pair
            while (current != null) {
                val side = when {
                    current.left === unit -> SyncSide.right
                    current.right === unit -> SyncSide.left
                    else -> null
                }
                // The table owning the unit's counterpart is read from the opposite side of the
                // pair, climbing toward the root until one is found.
                val table = side?.let { current?.getParent(it) } as? Table
                if (table != null) {
                    return table
                }
                current = current.parent
            }
            return null
        }

        private fun rebuildScript(table: Table, changedNames: List<String>): String {
            val dbms = Dbms.forId(table.dbId)
            // The new table's name is the old one with a prefix; the copy goes there before the
            // old table is dropped and the new one renamed.
            val newTableName = "dbschema_new_" + table.name
            val pair = SyncPair(null, null, table.schema, table, false, null)
            val script = withoutScripts(table) { dbms.alterTable.generate(pair, table, table.relations) }
            // Throws NoSuchElementException when the generated script creates no statement for
            // this table.
            val createStatement = script.statements.first { it.createdUnit === table }
            createStatement.set(ScriptToken.table, SqlIdentifiers.instance.quote(newTableName))
            val quotedName = SqlIdentifiers.instance.quote(table.name)
            val quotedNewName = SqlIdentifiers.instance.quote(newTableName)
            // Only normal, non-virtual columns are copied, as generated values cannot be inserted.
            val columns = table.attributes
                .filter { !it.isVirtual && it.spec == AttributeSpec.normal }
                .joinToString(", ") { SqlIdentifiers.instance.quote(it.name) }
            // Triggers go with the dropped table, so they are generated again after the rename.
            val triggerStatements = table.schema.triggers
                .filter { it.owningTable === table }
                .flatMap { trigger -> dbms.alterPlSql.generate(pair, trigger).statements }
            val statements = listOf(
                "PRAGMA foreign_keys = OFF",
                "PRAGMA legacy_alter_table = ON",
                "BEGIN TRANSACTION",
                createStatement.toString(),
                "INSERT INTO $quotedNewName ( $columns ) SELECT $columns FROM $quotedName",
                "DROP TABLE $quotedName",
                "ALTER TABLE $quotedNewName RENAME TO $quotedName"
            ) + script.statements.filter { it !== createStatement }.map { it.toString() } +
                triggerStatements.map { it.toString() } +
                listOf("COMMIT", "PRAGMA legacy_alter_table = OFF", "PRAGMA foreign_keys = ON")
            // With no changed names the header has no "for a change on" part, and the parse then
            // finds no columns.
            val changes = if (changedNames.isEmpty()) "" else
                " for a change on " + changedNames.joinToString(", ") { quoteLiteral(it) }
            val header = """
                |-- DbSchema rebuilds the table ${quoteLiteral(table.name)}$changes, as SQLite's ALTER TABLE cannot make it.
                |-- A commit from DbSchema reads the columns, indexes and triggers from the file; run on its own, this script takes them from the model.
                |
            """.trimMargin()
            // Statements are trimmed and blank ones dropped, so an empty generated statement adds
            // no stray ";".
            return header + statements.map { it.trim() }.filter { it.isNotEmpty() }.joinToString(";\n")
        }

        // The table's pre and post scripts stay out of the generated script.
        private fun <T> withoutScripts(table: Table, execute: () -> T): T {
            val preScript = table.preScript
            val postScript = table.postScript
            // Pre and post scripts are cleared for the while and restored in finally, even when
            // generation throws.
            table.preScript = null
            table.postScript = null
            try {
                return execute()
            } finally {
                table.preScript = preScript
                table.postScript = postScript
            }
        }

        /**
         * Doubling quotes keeps names with an apostrophe parseable by statementPattern.
         */
        private fun quoteLiteral(value: String): String = "'" + value.replace("'", "''") + "'"

        /**
         * Expects a literal quoted as quoteLiteral writes it: outer quotes removed, doubled quotes
         * made single. Example: 'it''s' gives it's.
         */
        private fun unquoteLiteral(literal: String): String =
            literal.substring(1, literal.length - 1).replace("''", "'")

        private fun toLowerAscii(value: String): String = buildString(value.length) {
            for (char in value) {
                // Adding 32 maps 'A'..'Z' onto 'a'..'z'; every other character, non-ASCII letters
                // too, stays as it is.
                append(if (char in 'A'..'Z') char + 32 else char)
            }
        }

        private fun rollback(connection: Connection) {
            try {
                execute(connection, "ROLLBACK")
            } catch (e: SQLException) {
                // A failed script may already have ended its transaction, so a failing ROLLBACK is
                // only logged.
                log.logFailure(e) { "No transaction was left to roll back after the SQLite table rebuild failed" }
            }
        }

        private fun execute(connection: Connection, sql: String) {
            connection.createStatement().use { statement ->
                statement.executeUpdate(sql)
            }
        }

        private fun update(connection: Connection, sql: String, vararg params: Any?): Int {
            return connection.prepareStatement(sql).use { statement ->
                params.forEachIndexed { index, param -> statement.setObject(index + 1, param) }
                statement.executeUpdate()
            }
        }

        private fun <T> query(connection: Connection, sql: String, params: Array<Any?>, read: (ResultSet) -> T): List<T> {
            return connection.prepareStatement(sql).use { statement ->
                params.forEachIndexed { index, param -> statement.setObject(index + 1, param) }
                statement.executeQuery().use { resultSet ->
                    val rows = ArrayList<T>()
                    while (resultSet.next()) {
                        rows.add(read(resultSet))
                    }
                    rows
                }
            }
        }

        private fun isPragmaOn(connection: Connection, pragma: String): Boolean {
            // Expects a single-row, single-column result; single() throws otherwise.
            return query(connection, "PRAGMA $pragma", arrayOf()) { it.getInt(1) }.single() == 1
        }
    }
}
