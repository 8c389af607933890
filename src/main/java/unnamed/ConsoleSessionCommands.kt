/*
 * Console commands for connection groups, echo, history, table documentation and copying rows
 * between connections. ConnectionGroups is state shared across commands: ConnectionGroupCommand
 * fills it, and TransferCommand and "connect" read it through expand, so a group name works
 * wherever a connection name does. DocumentationCommand and TransferCommand implement
 * executeOnConnector and run once for each connected database. TransferCommand reads from the
 * source's console session in ConnectorRegistry and writes batched inserts into the target
 * session. EchoCommand and HistoryCommand read and change state kept on CommandOutput.
 */
package unnamed

import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.ConnectorManager
import java.sql.DatabaseMetaData

/** The groups of connections that "connection group" defines; "connect" connects to each member of a group it is given. */
object ConnectionGroups {
    /**
     * Keys are lower-cased aliases. Redefining an alias replaces its members and keeps its
     * original position in the insertion order.
     */
    private val groups = LinkedHashMap<String, List<String>>()

    @Synchronized
    fun define(alias: String, members: List<String>) {
        // Lower-casing here and in expand makes group lookups case-insensitive. The stored list is
        // used as given, so callers pass already expanded names.
        groups[alias.lowercase()] = members
    }

    /** The connections [name] stands for: the members of the group of that name, else the name itself. */
    @Synchronized
    fun expand(name: String): List<String> = groups[name.lowercase()] ?: listOf(name)
}

/** Console "connection group <alias> <con1>,<con2>...": a name that connects to all of the connections at once. */
class ConnectionGroupCommand : AbstractCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        // The first word is the alias and everything after it is the member list. For example, "g1
        // a, b" gives alias g1 and members [a, b].
        val match = SYNTAX.matchEntire(getSeparator().stripTerminator(arguments.trim()))
            ?: throw SchemaException("Expected : connection group <alias> <con1>,<con2>...")
        val alias = match.groupValues[1]
        val members = match.groupValues[2].split(',').map { it.trim() }.filter { it.isNotEmpty() }
        val known = ConnectorManager.allConnectors().map { it.getName().lowercase() }.toSet()
        // Members that are groups are expanded before the check, so a group can include another
        // group. Any unknown name ends the command before anything is defined.
        val unknown = members.flatMap(ConnectionGroups::expand).filter { it.lowercase() !in known }
        if (unknown.isNotEmpty()) {
            output.println("Connection [${unknown.joinToString()}] not found.")
            output.success = false
            return
        }
        // Stores the flattened connection names. Redefining an inner group later does not change a
        // group that was defined from it.
        ConnectionGroups.define(alias, members.flatMap(ConnectionGroups::expand))
        output.println("Connection group [$alias] defined: ${members.joinToString()}")
    }

    private companion object {
        /**
         * DOT_MATCHES_ALL lets the member list span the lines of a command that continues over
         * several lines.
         */
        val SYNTAX = Regex("(\\S+)\\s+(.+)", RegexOption.DOT_MATCHES_ALL)
    }
}

/** Console "echo on|off": whether the console prints each command before it runs. */
class EchoCommand : AbstractCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        // Any other argument throws before echo changes, and the console runner reports the
        // failure.
        when (getSeparator().stripTerminator(arguments.trim()).lowercase()) {
            "on" -> output.echo = true
            "off" -> output.echo = false
            else -> throw SchemaException("Expected : echo <on|off>")
        }
        output.println("Echo ${if (output.echo) "on" else "off"}")
    }
}

/** Console "history": the commands entered in this console, numbered, oldest first. */
class HistoryCommand : AbstractCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        // Numbering starts at 1 and is right-aligned to four digits.
        output.history.forEachIndexed { index, entered -> output.println(String.format("%4d  %s", index + 1, entered)) }
    }
}

/**
 * Console "documentation [schema.]<table>": the columns of the table with their types, whether they
 * take null, their defaults and comments, then its primary key, foreign keys and indexes, on each
 * connected database.
 */
class DocumentationCommand : ConnectorCommand() {
    override fun executeOnConnector(
        fl: CommandOutput,
        connector: Connector,
        we: QueryExecutor,
        cmd: String,
        arg: String,
        connectionIndex: Int
    ): Boolean {
        val name = getSeparator().stripTerminator(arg.trim())
        if (name.isEmpty()) throw SchemaException("Expected : documentation <table_name>")
        val schema = name.substringBeforeLast('.', "").ifEmpty { null }
        val table = name.substringAfterLast('.')
        val md = we.metaData()
        var found = false
        // A null schema means JDBC does not narrow the search by schema. The header is printed
        // with the first row, so found stays false when the table has no columns.
        md.getColumns(null, schema, table, null).use { rs ->
            while (rs.next()) {
                if (!found) {
                    fl.println("Table ${rs.getString("TABLE_NAME")}")
                    fl.println("Columns:")
                    found = true
                }
                val nullable = if (rs.getInt("NULLABLE") == DatabaseMetaData.columnNoNulls) "not null" else "null"
                val default = rs.getString("COLUMN_DEF")?.let { " default $it" } ?: ""
                val remarks = rs.getString("REMARKS")?.takeIf { it.isNotBlank() }?.let { " -- $it" } ?: ""
                fl.println("  ${rs.getString("COLUMN_NAME")} ${rs.getString("TYPE_NAME")}(${rs.getInt("COLUMN_SIZE")}) $nullable$default$remarks")
            }
        }
        if (!found) {
            fl.println("Table [$name] not found.")
            return true
        }
        // JDBC returns primary key rows ordered by column name, so they are sorted by KEY_SEQ to
        // list them in key order. For example, (2, b) and (1, a) print as "a, b".
        val primaryKey = md.getPrimaryKeys(null, schema, table).use { rs ->
            generateSequence { if (rs.next()) rs.getShort("KEY_SEQ") to rs.getString("COLUMN_NAME") else null }.sortedBy { it.first }.map { it.second }.toList()
        }
        if (primaryKey.isNotEmpty()) fl.println("Primary key: ${primaryKey.joinToString()}")
        val foreignKeys = LinkedHashMap<String, MutableList<Pair<String, String>>>()
        val referenced = HashMap<String, String>()
        md.getImportedKeys(null, schema, table).use { rs ->
            while (rs.next()) {
                // A foreign key without a name is grouped under the name of the referenced table.
                // The LinkedHashMap keeps the keys in the order they are first seen.
                val fkName = rs.getString("FK_NAME") ?: rs.getString("PKTABLE_NAME")
                foreignKeys.getOrPut(fkName) { ArrayList() } += rs.getString("FKCOLUMN_NAME") to rs.getString("PKCOLUMN_NAME")
                referenced[fkName] = rs.getString("PKTABLE_NAME")
            }
        }
        for ((fkName, pairs) in foreignKeys) {
            fl.println("Foreign key $fkName (${pairs.joinToString { it.first }}) references ${referenced[fkName]} (${pairs.joinToString { it.second }})")
        }
        val indexes = LinkedHashMap<String, Pair<Boolean, MutableList<String>>>()
        // Passing unique=false lists every index. Rows with no index name or column, such as table
        // statistics rows, are skipped.
        md.getIndexInfo(null, schema, table, false, true).use { rs ->
            while (rs.next()) {
                val indexName = rs.getString("INDEX_NAME") ?: continue
                val column = rs.getString("COLUMN_NAME") ?: continue
                // Whether the index is unique is taken from its first row.
                indexes.getOrPut(indexName) { !rs.getBoolean("NON_UNIQUE") to ArrayList() }.second += column
            }
        }
        for ((indexName, index) in indexes) {
            fl.println("Index $indexName${if (index.first) " unique" else ""} (${index.second.joinToString()})")
        }
        return true
    }
}

/**
 * Console "transfer <table> from <source> [using <query>]" and "transfer using metatable <metatable>
 * from <source>": copies the rows of the table (or those the query selects) from the source
 * connection, or each connection of the source group, into the same table on each connected
 * database. With a metatable, the source's metatable lists the tables to copy in its first column.
 */
class TransferCommand : ConnectorCommand() {
    override fun executeOnConnector(
        fl: CommandOutput,
        connector: Connector,
        we: QueryExecutor,
        cmd: String,
        arg: String,
        connectionIndex: Int
    ): Boolean {
        val text = getSeparator().stripTerminator(arg.trim())
        val metatable = METATABLE.matchEntire(text)
        // After this line exactly one of metatable and match is non-null, which the !! calls below
        // rely on. Group 2 holds the source name in both patterns.
        val match = if (metatable == null) TABLE.matchEntire(text) ?: throw SchemaException(USAGE) else null
        val sourceName = (metatable ?: match)!!.groupValues[2]
        // A group name copies from each of its member connections in turn.
        for (sourceConnectorName in ConnectionGroups.expand(sourceName)) {
            val source = ConnectorManager.allConnectors().firstOrNull { it.getName().equals(sourceConnectorName, ignoreCase = true) }
            if (source == null) {
                fl.println("Connection [$sourceConnectorName] not found.")
                fl.success = false
                continue
            }
            // A source that is the connection being written to is skipped, so a table is never
            // copied onto itself.
            if (source === connector) continue
            val sourceSession = ConnectorRegistry.session(source)
            if (metatable != null) {
                // Only the first column of each metatable row is used, as a table name.
                val tables = sourceSession.createStatement(false).use { st ->
                    st.executeQuery("SELECT * FROM ${metatable.groupValues[1]}").use { rs ->
                        generateSequence { if (rs.next()) rs.getString(1) else null }.toList()
                    }
                }
                for (table in tables) transfer(fl, sourceSession, we, table, "SELECT * FROM $table")
            } else {
                val table = match!!.groupValues[1]
                // Group 3 is empty when there is no "using" clause, so the whole table is copied.
                transfer(fl, sourceSession, we, table, match.groupValues[3].ifEmpty { "SELECT * FROM $table" })
            }
        }
        return true
    }

    private fun transfer(fl: CommandOutput, source: QueryExecutor, target: QueryExecutor, table: String, query: String) {
        var count = 0
        source.createStatement(false).use { st ->
            st.executeQuery(query).use { rs ->
                val md = rs.metaData
                // The target columns are named by the labels of the source query. For example,
                // "SELECT id, name FROM t" gives "INSERT INTO t (id, name) VALUES (?, ?)".
                val columns = (1..md.columnCount).map { md.getColumnLabel(it) }
                val insert = "INSERT INTO $table (${columns.joinToString()}) VALUES (${columns.joinToString { "?" }})"
                target.prepareStatement(insert).use { ps ->
                    while (rs.next()) {
                        if (isEnabled) break
                        for (i in 1..columns.size) ps.setObject(i, rs.getObject(i))
                        ps.addBatch()
                        // A batch is sent every BATCH rows. With 1200 rows it runs at 500 and
                        // 1000, and the executeBatch after the loop sends the last 200.
                        if (++count % BATCH == 0) ps.executeBatch()
                    }
                    ps.executeBatch()
                }
            }
        }
        // The session stays open between commands, so without auto-commit the rows are committed
        // here.
        if (!target.getAutoCommit()) target.commit()
        fl.println("Transferred $count rows into $table")
    }

    private companion object {
        const val BATCH = 500
        const val USAGE = "Expected : transfer <table> from <sourceConnectionOrGroup> [using <query>] | transfer using metatable <metatable> from <sourceConnectionOrGroup>"
        val METATABLE = Regex("using\\s+metatable\\s+(\\S+)\\s+from\\s+(\\S+)", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
        val TABLE = Regex("(\\S+)\\s+from\\s+(\\S+)(?:\\s+using\\s+(.+))?", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
    }
}
