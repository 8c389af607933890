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
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.Table
import java.sql.Connection
import java.sql.ResultSet
import java.sql.SQLException
import java.util.logging.Logger
import unnamed.ColumnSnapshot
import unnamed.ScriptToken
import unnamed.SqlIdentifiers
import unnamed.classNameOf
import org.apache.logging.log4j.LogManager
import unnamed.ServiceLogger
import unnamed.StoredColumn
import unnamed.StoredObject
import unnamed.StoredTable
import unnamed.TableBody

/**
 * Rebuilds an SQLite table for a change its ALTER TABLE cannot make: a new table takes the rows
 * of the old one, the old table is dropped and the new one gets its name.
 *
 * It creates the new definition under a temporary name, copies the rows of the visible columns,
 * drops the original, renames the new table, recreates the indexes and triggers, and restores the
 * auto-increment counter, all in one transaction with foreign-key enforcement off. Where foreign
 * keys were on, it then checks that the rebuild broke none of them.
 */
internal class SqliteTableRebuild private constructor(
    private val tableName: String,
    private val changedColumns: List<String>,
    private val newDefinition: String,
    private val tempTableName: String
) {

    /**
     * Rebuilds the table on the connection, and then restores the connection's `foreign_keys`
     * and `legacy_alter_table` settings.
     *
     * @throws SQLException when the table cannot be rebuilt, or a statement is refused
     */
    fun rebuild(connection: Connection) {
        val foreignKeysOn = isPragmaOn(connection, "foreign_keys")
        val legacyAlterTableOn = isPragmaOn(connection, "legacy_alter_table")
        execute(connection, "PRAGMA foreign_keys = OFF")
        try {
            // SQLite ignores a foreign_keys change inside an open transaction, so reading the flag
            // back after turning it off is the only way to tell that the connection already holds
            // one; continuing would let the DROP TABLE cascade or fail on references.
            if (isPragmaOn(connection, "foreign_keys")) {
                throw SQLException(
                    "The SQLite table " + tableName
                            + " cannot be rebuilt while the connection holds a transaction open, where"
                            + " SQLite keeps foreign keys on. Turn auto-commit on for the connection, and commit again."
                )
            }

            execute(connection, "PRAGMA legacy_alter_table = ON")
            try {
                execute(connection, "BEGIN IMMEDIATE")
                try {
                    rebuildTable(connection, foreignKeysOn)
                    execute(connection, "COMMIT")
                } catch (e: SQLException) {
                    rollback(connection)
                    throw e
                } catch (e: RuntimeException) {
                    rollback(connection)
                    throw e
                }
            } finally {
                if (!legacyAlterTableOn) runQuietly(connection, "PRAGMA legacy_alter_table = OFF")
            }
        } finally {
            if (foreignKeysOn) runQuietly(connection, "PRAGMA foreign_keys = ON")
        }
    }

    /**
     * Runs one cleanup statement, logging a failure instead of throwing it.
     */
    private fun runQuietly(connection: Connection, sql: String) {
        try {
            execute(connection, sql)
        } catch (e: SQLException) {
            logger.error(e) { failureMessage(sql) }
        }
    }

    private fun failureMessage(sql: String): String {
        return "Could not run " + sql + " after rebuilding the SQLite table " + tableName
    }

    private fun rebuildTable(connection: Connection, withForeignKeyCheck: Boolean) {
        val table = readTableDefinition(connection)
        val originalColumns = readColumns(connection, table.name)
        val newSql = buildNewDefinition(connection, table, originalColumns)
        // An unchanged definition means an earlier run already rebuilt the table, so running the
        // statement again does nothing instead of copying the rows a second time.
        if (table.description == SqlIdentifiers.parseCreateTable(newSql)?.definition) {
            logger.info { alreadyRebuiltMessage(table) }
            return
        }

        val indexesAndTriggers = readIndexesAndTriggers(connection, table.name)
        val sequenceValue = readSequenceValue(connection, table.name)
        // Read before the drop, because dropping the original table removes these indexes; only
        // those made by CREATE INDEX are kept here, to compare with the constraint indexes of the
        // rebuilt table.
        val uniqueIndexes = readUniqueIndexes(connection, table.name) { origin -> isGeneratedHidden(origin) }
        // Violations already present are recorded first, so the check after the rebuild rejects
        // only new ones rather than failing on data that was broken before.
        val foreignKeyViolations = if (withForeignKeyCheck) collectForeignKeyViolations(connection, table.name)
        else emptyMap()

        execute(connection, newSql)
        // Must run after the CREATE and before the copy, since the copy names every visible
        // original column and a generated column in the new table could not take values.
        checkNoGeneratedColumns(table.name, originalColumns, readColumns(connection, tempTableName))
        // Hidden columns are left out of the copy: SQLite computes generated columns itself and
        // refuses values for them.
        val columnList = originalColumns.filter { c ->c.isVisible }.joinToString(", ") { c -> quotedColumnName(c) }
        execute(
            connection,
            "INSERT INTO " + SqlIdentifiers.quoteIdentifier(tempTableName) +
                    " ( " + columnList + " ) SELECT " + columnList +
                    " FROM " + SqlIdentifiers.quoteIdentifier(table.name)
        )
        // A unique index made by CREATE INDEX whose key columns match a UNIQUE or PRIMARY KEY
        // constraint of the rebuilt table is not recreated.
        val keptUniqueIndexes = readUniqueIndexes(connection, tempTableName) { origin -> isUniqueOrPrimaryOrigin(origin) }.values
        // A CREATE INDEX unique index whose key text, for example "id 0 binary", equals that of a
        // constraint index of the new table would duplicate it, so its name is kept back from
        // recreation.
        val uniqueIndexes0 = uniqueIndexes.filter { (_, columns) -> keptUniqueIndexes.contains(columns) }
        val keptIndexNames = uniqueIndexes0.mapTo(LinkedHashSet<String>()) { it.key }

        // With legacy_alter_table on, the rename below does not rewrite references to the table in
        // views and triggers, and with foreign keys off the drop neither cascades nor checks
        // references.
        execute(connection, "DROP TABLE " + SqlIdentifiers.quoteIdentifier(table.name))
        execute(
            connection,
            "ALTER TABLE " + SqlIdentifiers.quoteIdentifier(tempTableName) +
                    " RENAME TO " + SqlIdentifiers.quoteIdentifier(table.name)
        )
        // The copy can move the counter below its old value, or the drop can remove the counter's
        // row; restoring it keeps new AUTOINCREMENT keys from reusing old ones.
        if (sequenceValue != null) restoreSequence(connection, table.name, sequenceValue)
        // Indexes and triggers run in their original rowid order, so a trigger is created after
        // any index it was created after.
        indexesAndTriggers.forEach { index ->
            if (!keptIndexNames.contains(index.name)
            ) execute(connection, index.sql)
        }
        // Runs before COMMIT, so a new violation throws inside the transaction and the whole
        // rebuild is rolled back.
        if (withForeignKeyCheck) checkForeignKeys(connection, table.name, foreignKeyViolations)
        logger.info {
            successMessage(
                table,
                indexesAndTriggers,
                keptIndexNames,
                newSql
            )
        }
    }

    private fun readTableDefinition(connection: Connection): StoredTable {
        val table = query(
            connection, "SELECT name, sql FROM sqlite_schema" +
                    " WHERE type = 'table' AND name = ? COLLATE NOCASE", arrayOf<Any?>(tableName)
        ) { row: ResultSet -> readTableRow(row) }.singleOrNull()
            ?: throw SQLException("SQLite has no table " + tableName + " to rebuild.")

        // readTableRow maps a null sql to an empty text; a null description is taken as a virtual
        // table and the rebuild is refused.
        if (table.description == null) throw SQLException(
            "The SQLite table " + table.name
                    + " is a virtual table, which SQLite cannot rebuild."
        )
        return table
    }

    private fun readColumns(connection: Connection, table: String): List<StoredColumn> {
        return query<StoredColumn>(
            connection, "SELECT name, hidden FROM pragma_table_xinfo( ? )",
            arrayOf<Any?>(table)
        ) { row: ResultSet -> readColumnRow(row) }
    }

    /**
     * Builds the definition of the rebuilt table from the new one: each column of the table takes
     * its definition from the new one, or else from the original one, and the other elements of
     * the new one follow.
     *
     * @throws SQLException when a changed column is not in the table, the new definition cannot be
     * read, or a column of the table has no definition in either one
     */
    private fun buildNewDefinition(
        connection: Connection,
        table: StoredTable,
        originalColumns: List<StoredColumn>
    ): String {
        // Preparing the new definition has SQLite check it without running it
        connection.prepareStatement(newDefinition).close()

        // Names are compared folded, because SQLite matches column names without regard to letter
        // case.
        val distinctSet = originalColumns.mapTo(LinkedHashSet<String?>()) { c -> toLowerAscii(c.name) }
        val missing = changedColumns.filter { name -> !distinctSet.contains(toLowerAscii(name)) }
        if (missing.isNotEmpty()) {
            throw SQLException(
                "The SQLite table " + table.name + " has no column " + missing.joinToString(", ") +
                        ", which the change is about. Nothing was changed. Refresh the model from the database," +
                        " and commit again."
            )
        }

        val body = SqlIdentifiers.parseTableBody(newDefinition)
            ?: throw SQLException("The rebuild of the SQLite table " + table.name + " cannot read its new definition: " + newDefinition)

        val newDefinitions = columnDefinitionsByName(body)
        // When the stored definition cannot be read, no old definitions are used, so a column
        // missing from the new definition is rejected below rather than dropped.
        val oldDefinitions = SqlIdentifiers.parseTableBody(table.sql)?.let { columnDefinitionsByName(it) } ?: emptyMap()
        val columnsDefinitions: MutableList<String> = ArrayList<String>()
        val columnsWithoutDefinition: MutableList<String> = ArrayList<String>()
        // The columns keep the original table's order, so a definition for a column the table does
        // not have is left out instead of being added.
        for (column in originalColumns) {
            val definition = newDefinitions[toLowerAscii(column.name)]
                ?: oldDefinitions[toLowerAscii(column.name)]
            if (definition == null) {
                columnsWithoutDefinition.add(column.name)
            } else {
                columnsDefinitions.add(definition)
            }
        }

        if (!columnsWithoutDefinition.isEmpty()) {
            throw SQLException(
                "The SQLite table " + table.name + " holds the columns "
                        + columnsWithoutDefinition.joinToString(", ") +
                        ", which the model lacks and whose definition cannot be read from the file," +
                        " so rebuilding the table would lose their values. Nothing was changed." +
                        " Refresh the model from the database, and commit again."
            )
        }

        // Items that do not start with a column name, such as table constraints, are kept from the
        // new definition in their order.
        val otherElements = body.items.filter { item -> SqlIdentifiers.parseIdentifier(item) == null }
        return body.render(columnsDefinitions + otherElements)
    }

    /**
     * Rejects a rebuild in which a column the original table shows is hidden in the rebuilt one,
     * as a generated column: the copy would not fill it, so its values would be lost.
     *
     * @param originalColumns the table's columns, read before the rebuild
     * @param tempColumns the columns of the rebuilt table, whose hidden entries are the generated
     * ones
     * @throws SQLException when a visible column of the table is generated in the rebuilt one
     */
    private fun checkNoGeneratedColumns(
        tableName: String,
        originalColumns: List<StoredColumn>,
        tempColumns: List<StoredColumn>
    ) {
        // The new table's hidden columns are its generated ones.
        val distinctSet = tempColumns.filter { c -> !c.isVisible }
            .mapTo(LinkedHashSet<String?>()) { c -> toLowerAscii(c.name) }

        val declared = originalColumns.filter { c ->c.isVisible && distinctSet.contains(toLowerAscii(c.name)) }
            .map { c ->c.name }
        if (!declared.isEmpty()) throw SQLException(
            "The model declares the columns " + declared.joinToString(", ") +
                    " of the SQLite table " + tableName +
                    " as generated, so rebuilding the table would lose their values. Nothing was changed."
        )
    }

    private fun readIndexesAndTriggers(connection: Connection, table: String): List<StoredObject> {
        return query<StoredObject>(
            connection,
            "SELECT name, sql FROM sqlite_schema" +
                    " WHERE type IN ( 'index', 'trigger' ) AND tbl_name = ? COLLATE NOCASE" +
                    " AND sql IS NOT NULL ORDER BY rowid", arrayOf<Any?>(table)
        ) { row: ResultSet -> readIndexRow(row) }
    }

    /** The table's `sqlite_sequence` counter, or null when it has none. */
    private fun readSequenceValue(connection: Connection, table: String): Long? {
        val sequenceTables = query<Int>(
            connection,
            "SELECT count(*) FROM sqlite_schema WHERE type = 'table' AND name = 'sqlite_sequence'",
            arrayOf<Any?>()
        ) { row: ResultSet -> readCount(row) }.single()
        // sqlite_sequence exists only after some table with AUTOINCREMENT has been created, and
        // querying it before then fails.
        if (sequenceTables <= 0) return null

        return query<Long>(
            connection,
            "SELECT seq FROM sqlite_sequence WHERE name = ?", arrayOf<Any?>(table)
        ) { row: ResultSet -> readLong(row) }.singleOrNull()
    }

    /**
     * Puts the counter back, only ever raising it, and creates its row when the new definition
     * uses `AUTOINCREMENT` and the table has none.
     */
    private fun restoreSequence(connection: Connection, table: String, sequence: Long) {
        // The seq < ? condition only ever raises the counter: 0 rows updated means it is already
        // at least as high, or the table has no row.
        val updated = update(connection, "UPDATE sqlite_sequence SET seq = ? WHERE name = ? AND seq < ?", sequence, table, sequence)
        if (updated > 0) return
        // Without AUTOINCREMENT SQLite does not read the counter, so creating its row would only
        // add an entry nothing uses.
        if (!autoincrementPattern.containsMatchIn(newDefinition)) return  // nothing keeps the counter
        val count = query<Int>(
            connection, "SELECT count(*) FROM sqlite_sequence WHERE name = ?",
            arrayOf<Any?>(table)
        ) { row: ResultSet -> readSequenceCount(row) }.single()
        // A row exists but was not updated, so its value already equals or exceeds the saved one.
        if (count > 0) return  // the counter is already at least as high

        update(connection, "INSERT INTO sqlite_sequence ( name, seq ) VALUES ( ?, ? )", table, sequence)
    }

    /**
     * The table's full unique indexes whose `origin` is accepted, as each index name mapped to the
     * texts of its key columns.
     */
    private fun readUniqueIndexes(
        connection: Connection,
        table: String,
        accept: (String) -> Boolean
    ): Map<String, List<String>> {
        val indexes = query<Pair<String, String>>(
            connection,
            "SELECT name, origin FROM pragma_index_list( ? )" +
                    " WHERE \"unique\" = 1 AND partial = 0", arrayOf<Any?>(table)
        ) { row: ResultSet -> readIndexOriginPair(row) }
        return indexes
            .filter { (_, origin): Pair<String, String> -> accept(origin) }
            .associate { (name1): Pair<String, String> ->
                name1 to query<String>(
                    connection, "SELECT name, \"desc\", coll FROM pragma_index_xinfo( ? )" +
                            " WHERE key = 1 ORDER BY seqno", arrayOf<Any?>(name1)
                ) { row: ResultSet ->
                    readIndexColumnText(row)
                }
            }
    }

    /**
     * The foreign-key violations that involve the table, found by checking it and the tables that
     * reference it, as each pair of child and parent table mapped to its violation messages.
     */
    private fun collectForeignKeyViolations(connection: Connection, table: String): Map<String, List<String>> {
        val referencing = query(
            connection,
            "SELECT DISTINCT m.name" +
                    " FROM sqlite_schema AS m, pragma_foreign_key_list( m.name ) AS f" +
                    " WHERE m.type = 'table' AND f.\"table\" = ? COLLATE NOCASE",
            arrayOf<Any?>(table)
        ) { row: ResultSet -> readFirstString(row) }

        // The table is checked along with every table whose foreign keys name it, since the
        // rebuild can break references in either direction; each name is checked once regardless
        // of case.
        val tables = listOf(table).plus(referencing).distinctBy { toLowerAscii(it) }

        val violations = tables.flatMap { name ->
            query(
                connection, "SELECT * FROM pragma_foreign_key_check( ? )",
                arrayOf<Any?>(name)
            ) { row: ResultSet -> readForeignKeyCheckRow(row) }
        }
            .filter { (first, _, third): Triple<String, Long, String> ->
                (toLowerAscii(first) == toLowerAscii(table)) || (toLowerAscii(third) == toLowerAscii(table))
            }

        val messages: MutableMap<String, MutableList<String>> = java.util.LinkedHashMap<String, MutableList<String>>()
        violations.forEach { (first, second, third): Triple<String, Long, String> ->
            val pair = toLowerAscii(first) + " " + toLowerAscii(third)
            messages.computeIfAbsent(pair) { mutableListOf() }
                .add(
                    "row " + second + " of " + first
                            + " refers to no row of " + third
                )
        }
        return messages
    }

    /** Rejects the rebuild when a pair of tables has more foreign-key violations than before it. */
    private fun checkForeignKeys(
        connection: Connection,
        table: String,
        expected: Map<String, List<String>>
    ) {
        val violations = collectForeignKeyViolations(connection, table)
        // Only counts are compared per pair: a pair with 2 violations before and 3 after reports
        // all 3 messages.
        val extra = violations.filter { (key, messages) -> messages.size > (expected[key]?.size ?: 0) }
            .values.flatten()
        if (!extra.isEmpty()) {
            // At most 5 messages are listed; with 8 extra the message ends with ", and 3 more".
            val detail = extra.take(5).joinToString("; ")
            val overflow = if (extra.size > 5) ", and " + (extra.size - 5) + " more" else ""
            throw SQLException(
                "Rebuilding the SQLite table " + table +
                        " would break its foreign keys: " + detail + overflow + ". Nothing was changed."
            )
        }
    }

    companion object {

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
                // A key added or dropped: its table, as the model holds it, is rebuilt.
                is Index -> ((right as Index?)?.entity as? Table ?: findOwningTable(pair, theUnit))
                    ?.let { table -> rebuildScript(table, theUnit.columns.map { it.name }) }
                    ?: throw IllegalArgumentException("The key ${theUnit.name} is not on a table")
                else -> throw IllegalArgumentException(
                    "SQLite rebuilds a table for a change of a column, a key or a foreign key, not of ${theUnit?.symbolicName ?: "nothing"}"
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
                current = current.getParent()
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
                current = current.getParent()
            }
            return null
        }

        private fun rebuildScript(table: Table, changedNames: List<String>): String {
            val dbms = Dbms.forId(table.dbId)
            // The new table's name is the old one with a prefix; the copy goes there before the
            // old table is dropped and the new one renamed.
            val newTableName = "dbschema_new_" + table.name
            val pair = SyncPair(null, null, table.schema, table, false, null)
            val script = withoutScripts(table) { dbms.alterTable.buildCreateTableScript(pair, table, table.relations) }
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
                log.log(java.util.logging.Level.WARNING, e) { "No transaction was left to roll back after the SQLite table rebuild failed" }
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

        val logger =
            ServiceLogger(LogManager.getLogger(classNameOf(SqliteTableRebuild.Companion::class.java)))

        /**
         * Matches the comment that marks a statement as a table rebuild, capturing the quoted table
         * name and, optionally, the quoted names of the columns the change is about.
         */
        val statementPattern: Regex = Regex(
            "^\\s*-- DbSchema rebuilds the table ('(?:[^'\\n]|'')*')(?: for a change on ('(?:[^'\\n]|'')*'(?:, '(?:[^'\\n]|'')*')*))?"
        )

        private val whitespaceRegex = Regex("\\s+")

        /** A quoted SQL string literal. */
        private val quotedLiteralPattern = Regex("'(?:[^'\\n]|'')*'")

        /** Finds the `AUTOINCREMENT` keyword in a definition, in any case. */
        private val autoincrementPattern = Regex("\\bAUTOINCREMENT\\b", RegexOption.IGNORE_CASE)

        private fun alreadyRebuiltMessage(table: StoredTable): String {
            return "The SQLite table " +
                    table.name + " already has the definition that the rebuild gives it"
        }

        /** An `origin` of `c`: an index made by CREATE INDEX. */
        private fun isGeneratedHidden(origin: String): Boolean {
            return origin == "c"
        }

        /** [StoredColumn.name] quoted as an identifier, to name it in a statement */
        private fun quotedColumnName(column: StoredColumn): String {
            return SqlIdentifiers.quoteIdentifier(column.name)
        }

        /** An `origin` of `u` or `pk`: an index SQLite made for a UNIQUE or PRIMARY KEY constraint. */
        private fun isUniqueOrPrimaryOrigin(origin: String): Boolean {
            return origin == "u" || origin == "pk"
        }

        /**
         * The column definitions among the items of a parsed body, each keyed by the name of the
         * column as SQLite folds it.
         */
        private fun columnDefinitionsByName(body: TableBody): Map<String, String> {
            return body.items
                .mapNotNull { item ->SqlIdentifiers.parseIdentifier(item)?.let { name -> toLowerAscii(name) to item } }
                .toMap()
        }

        private fun successMessage(
            table: StoredTable,
            indexesAndTriggers: List<StoredObject>,
            keptNames: Set<String>,
            sql: String
        ): String {
            val name = table.name
            // The kept unique indexes are counted among the listed objects but not recreated, so
            // they are subtracted.
            val count = indexesAndTriggers.size - keptNames.size
            val definition = SqlIdentifiers.parseCreateTable(sql)?.definition
            val cleaned = definition?.let { whitespaceRegex.replace(it, " ") }
            return "Rebuilt the SQLite table " +
                    name + ", recreating " + count + " indexes and triggers, as: " + cleaned
        }

        private fun readTableRow(row: ResultSet): StoredTable {
            val name = row.getString(1)
            return StoredTable(name!!, row.getString(2) ?: "")
        }

        private fun readColumnRow(row: ResultSet): StoredColumn {
            return StoredColumn(row.getString(1), row.getInt(2))
        }

        private fun readIndexRow(row: ResultSet): StoredObject {
            return StoredObject(row.getString(1), row.getString(2))
        }

        private fun readCount(row: ResultSet): Int {
            return row.getInt(1)
        }

        private fun readLong(row: ResultSet): Long {
            return row.getLong(1)
        }

        private fun readSequenceCount(row: ResultSet): Int {
            return row.getInt(1)
        }

        private fun readIndexOriginPair(row: ResultSet): Pair<String, String> {
            return row.getString(1) to row.getString(2)
        }

        /**
         * The text of an index column: its name, sort order and collation, with the name and the
         * collation folded as SQLite folds names.
         */
        private fun readIndexColumnText(row: ResultSet): String {
            // A null name is an expression key; the placeholder lets two such keys compare equal
            // by order and collation.
            val name = toLowerAscii(row.getString(1) ?: "(expression)")
            val sequence = row.getInt(2)
            val collation = toLowerAscii(row.getString(3) ?: "")
            return name + " " + sequence + " " + collation
        }

        private fun readFirstString(row: ResultSet): String {
            return row.getString(1)
        }

        private fun readForeignKeyCheckRow(row: ResultSet): Triple<String, Long, String> {
            return Triple(row.getString(1), row.getLong(2), row.getString(3))
        }
    }
}
