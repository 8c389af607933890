package unnamed

import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.ConnectorManager
import com.alravia.dbschema.sys.util.SqlUtil
import kotlin.io.path.readText

/** Console "help": each visible command with its syntax, then its description. */
class HelpCommand : AbstractCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        var category: String? = null
        // Each group in the order of its first command, and within a group by the descriptors' order (the priority).
        for (visible in CommandRegistry.getVisibleCommands().groupBy { it.category }.values.flatMap { it.sortedWith(ColumnOrderComparator()) }) {
            // Commands without a title are keywords the console knows but does not describe.
            val title = visible.title ?: continue
            if (visible.category != category) {
                category = visible.category
                output.newLine()
                output.println("${category ?: ""}:")
            }
            output.println(String.format("  %-50s %s", title, visible.description ?: ""))
        }
    }
}

/** Console "show connections": the connected databases the commands run on. */
class ShowConnectionsCommand : AbstractCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        val connectors = ConnectorRegistry.getConnectors()
        if (connectors.isEmpty()) {
            output.println("Not connected")
            return
        }
        for (connector in connectors) {
            output.println("${connector.getName()}  ${connector.getDbId()}")
        }
    }
}

/** Console "describe [schema.]table": the columns of the table on each connected database. */
class DescribeCommand : ConnectorCommand() {
    override fun executeOnConnector(
        fl: CommandOutput,
        connector: Connector,
        we: QueryExecutor,
        cmd: String,
        arg: String,
        connectionIndex: Int
    ): Boolean {
        val name = getSeparator().stripTerminator(arg.trim())
        if (name.isEmpty()) throw SchemaException("Expected : describe <table>")
        val schema = name.substringBeforeLast('.', "").ifEmpty { null }
        val table = name.substringAfterLast('.')
        var found = false
        we.metaData().getColumns(null, schema, table, null).use { rs ->
            while (rs.next()) {
                found = true
                val nullable = if (rs.getInt("NULLABLE") == java.sql.DatabaseMetaData.columnNoNulls) "not null" else ""
                fl.println(String.format("%-30s %-20s %-10s %s", rs.getString("COLUMN_NAME"), rs.getString("TYPE_NAME"), rs.getInt("COLUMN_SIZE"), nullable))
            }
        }
        if (!found) fl.println("Table [$name] not found.")
        return true
    }
}

/** Console "show schemas": the schemas, or where the database has none the catalogs, of each connected database. */
class ShowSchemasCommand : ConnectorCommand() {
    override fun executeOnConnector(
        fl: CommandOutput,
        connector: Connector,
        we: QueryExecutor,
        cmd: String,
        arg: String,
        connectionIndex: Int
    ): Boolean {
        val metaData = we.metaData()
        val names = metaData.schemas.use { rs -> generateSequence { if (rs.next()) rs.getString("TABLE_SCHEM") else null }.toList() }
            .ifEmpty { metaData.catalogs.use { rs -> generateSequence { if (rs.next()) rs.getString("TABLE_CAT") else null }.toList() } }
        names.forEach(fl::println)
        return true
    }
}

/** Console "show tables": the tables of the current schema of each connected database. */
class ShowTablesCommand : ConnectorCommand() {
    override fun executeOnConnector(
        fl: CommandOutput,
        connector: Connector,
        we: QueryExecutor,
        cmd: String,
        arg: String,
        connectionIndex: Int
    ): Boolean {
        val connection = we.connection()
        connection.metaData.getTables(connection.catalog, connection.schema, "%", arrayOf("TABLE")).use { rs ->
            while (rs.next()) fl.println(rs.getString("TABLE_NAME"))
        }
        return true
    }
}

/** Console "use schema <name>": makes the schema (or, where the database has no schemas, the catalog) the current one. */
class UseSchemaCommand : ConnectorCommand() {
    override fun executeOnConnector(
        fl: CommandOutput,
        connector: Connector,
        we: QueryExecutor,
        cmd: String,
        arg: String,
        connectionIndex: Int
    ): Boolean {
        val name = getSeparator().stripTerminator(arg.trim())
        if (name.isEmpty()) throw SchemaException("Expected : use <schemaName>")
        val connection = we.connection()
        if (connection.metaData.supportsSchemasInDataManipulation()) connection.schema = name else connection.catalog = name
        fl.println("Using $name")
        return true
    }
}

/**
 * Console "connect [-q] <con1>,<con2>... [exclude <con3>,...]": opens the console session on each
 * named saved connection; without -q the database connection is opened at once, to test it.
 */
class ConnectCommand : AbstractCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        var args = getSeparator().stripTerminator(arguments.trim())
        val quiet = args == "-q" || args.startsWith("-q ")
        if (quiet) args = args.removePrefix("-q").trim()
        val parts = args.split(EXCLUDE, limit = 2)
        val excluded = parts.getOrNull(1)?.let(::names).orEmpty().flatMap(ConnectionGroups::expand)
        val included = names(parts[0]).flatMap(ConnectionGroups::expand).filter { name -> excluded.none { it.equals(name, ignoreCase = true) } }
        if (included.isEmpty()) throw SchemaException("Expected : connect [-q] <con1>,<con2>... [exclude <con3>,...]")
        for (name in included) {
            val connector = ConnectorManager.allConnectors().firstOrNull { it.getName().equals(name, ignoreCase = true) }
            if (connector == null) {
                output.println("Connection [$name] not found.")
                output.success = false
                continue
            }
            // The sessions open through the DriverManager, which sees the driver of the database kind once registered.
            val driver = ConnectionTestTask.findDriverClass(connector)
                ?: throw SchemaException("No JDBC driver is loaded for ${connector.getDbId()}: put its jar into ${AppPaths.driverPath(connector.getDbId())} or run 'download driver ${connector.getDbId()}'.")
            ConnectionTestTask.register(driver.driver)
            val session = ConnectorRegistry.session(connector)
            if (!quiet) session.connect()
            output.println("Connected to ${connector.getName()}")
        }
    }

    private fun names(list: String): List<String> = list.split(',').map { it.trim() }.filter { it.isNotEmpty() }

    private companion object {
        val EXCLUDE = Regex("\\s+exclude\\s+", RegexOption.IGNORE_CASE)
    }
}

/**
 * Console "execute <file>": runs a .sql file statement by statement, or a .groovy script, on each
 * connected database. A file named *.global.groovy runs once, with the Groovy Sql of every
 * connected database in the variable "sqls".
 */
class ExecuteCommand : ConnectorCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        val file = output.directory().resolve(unquote(getSeparator().stripTerminator(arguments.trim())))
        if (!file.fileName.toString().endsWith(".global.groovy", ignoreCase = true)) {
            return super.execute(output, command, file.toString())
        }
        val sqls = ConnectorRegistry.getConnectors().map { ConfiguredSql(ConnectorRegistry.session(it).connection()) }
        val script = GroovyScriptLoader.parseScriptWithContext(file.readText(), TemplateContextFactory.createContext(output, emptyList()), listOf(output.directory()), null)
        script.binding.setVariable("sqls", sqls)
        script.run()
        output.println("Ok")
    }

    override fun executeOnConnector(
        fl: CommandOutput,
        connector: Connector,
        we: QueryExecutor,
        cmd: String,
        arg: String,
        connectionIndex: Int
    ): Boolean {
        val file = java.nio.file.Path.of(arg)
        val text = file.readText()
        if (file.fileName.toString().endsWith(".groovy", ignoreCase = true)) {
            val script = GroovyScriptLoader.parseScriptWithContext(text, TemplateContextFactory.createContext(fl, emptyList()), listOf(fl.directory()), null)
            script.binding.setVariable("sql", ConfiguredSql(we.connection()))
            script.binding.setVariable("connector", connector)
            script.run()
        } else {
            for (statement in SqlUtil.splitScriptIntoStatements(text)) {
                fl.println(statement)
                SqlCommand.run(fl, we, statement)
            }
        }
        if (!we.getAutoCommit()) we.commit()
        return true
    }
}

/**
 * Console "connection <alias> -d <dbms> (-h <host> | -url <jdbcUrl>) [-P <port>] [-D <db>] [-u <user>]
 * [-p <password>] [-dc <driverClass> [-df <driverJar>]] [-ut <urlTemplate>]": saves a connection,
 * which "connect <alias>" then opens.
 */
class ConnectionCommand : AbstractCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        val words = getSeparator().stripTerminator(arguments.trim()).split(Regex("\\s+")).filter { it.isNotEmpty() }
        val alias = words.firstOrNull()?.takeUnless { it.startsWith("-") } ?: throw SchemaException(USAGE)
        val options = HashMap<String, String>()
        var i = 1
        while (i < words.size) {
            val option = words[i]
            if (!option.startsWith("-") || i + 1 >= words.size) throw SchemaException("Option [$option] without a value. $USAGE")
            options[option] = words[i + 1]
            i += 2
        }
        val dbms = options["-d"] ?: throw SchemaException(USAGE)
        val url = options["-url"]
        if (url == null && options["-h"] == null) throw SchemaException(USAGE)
        val port = options["-P"]?.let { it.toIntOrNull() ?: throw SchemaException("Port [$it] is not a number.") } ?: -1
        val connector = ConnectorManager.createConnector(
            alias, dbms, options["-dc"], options["-df"], options["-ut"], options["-h"], port, options["-D"], options["-u"], false
        )
        url?.let { connector.setCustomUrl(it) }
        options["-p"]?.let { connector.setPassword(it) }
        ConnectorManager.save(AppPaths.dataDirectory())
        output.println("Connection $alias saved")
    }

    private companion object {
        const val USAGE = "Expected : connection <alias> -d <dbms> (-h <host> | -url <jdbcUrl>) [-P <port>] [-D <db>] [-u <user>] [-p <password>]"
    }
}

/**
 * Console "show dependencies [schema.]<table>": the tables whose foreign keys reference the table,
 * then those that reference them, each level indented; a table already shown is not followed again.
 */
class ShowDependenciesCommand : ConnectorCommand() {
    override fun executeOnConnector(
        fl: CommandOutput,
        connector: Connector,
        we: QueryExecutor,
        cmd: String,
        arg: String,
        connectionIndex: Int
    ): Boolean {
        val name = getSeparator().stripTerminator(arg.trim())
        if (name.isEmpty()) throw SchemaException("Expected : show dependencies <table>")
        val metaData = we.metaData()
        val seen = HashSet<String>()
        fun follow(schema: String?, table: String, depth: Int) {
            fl.println("  ".repeat(depth) + listOfNotNull(schema, table).joinToString("."))
            if (!seen.add("$schema.$table")) return
            val children = metaData.getExportedKeys(null, schema, table).use { rs ->
                generateSequence { if (rs.next()) rs.getString("FKTABLE_SCHEM") to rs.getString("FKTABLE_NAME") else null }.toSet()
            }
            for ((childSchema, childTable) in children) follow(childSchema, childTable, depth + 1)
        }
        follow(name.substringBeforeLast('.', "").ifEmpty { null }, name.substringAfterLast('.'), 0)
        return true
    }
}
