package com.alravia.dbschema.dbms

import com.alravia.dbschema.dbms.sync.engine.diffs.CommentDiff
import com.alravia.dbschema.dbms.sync.model.SyncFilter
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.DataType
import com.alravia.dbschema.schema.DbUnit
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import java.util.concurrent.ConcurrentHashMap
import unnamed.ConnectionParamKind
import unnamed.ListSourceType
import unnamed.ForeignKeyDefinition
import unnamed.QualifiedName
import unnamed.QueryExecutor
import unnamed.ReverseEngineer
import unnamed.SchemaTask
import unnamed.SchemaMetadataLoader
import com.alravia.dbschema.sql.parser.DDLParser

/**
 * A database kind: its definition ([DbmsDef]) with the behaviour that differs from kind to kind.
 * Kinds with their own behaviour subclass it and are named in `dbms/dbms.list`; every other kind
 * listed there is a plain Dbms on its definition.
 *
 * @param dbId the kind's id, such as PostgreSQL
 * @param parentId the kind whose definition this one builds on, when the definition does not say
 */
open class Dbms @JvmOverloads constructor(dbId: String, parentId: String? = null) : DbmsDef(dbId, parentId) {

    /** The name shown to the user: the definition's displayName, else the id. */
    val displayNameOrDbId: String get() = rawValue("displayName")?.takeIf { it.isNotBlank() } ?: getDbId()

    // ---- definition values that callers read through getters ----
    fun getLoadConstraintRemoveBrackets(): Boolean = loadConstraintRemoveBrackets.value

    /** Statements offered first by completion, one per line of the definition's defaultStatements. */
    val defaultStatementsAsList: List<String>
        get() = rawValue("defaultStatements")?.lines()?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()

    /** True when importing from DDL leaves the database untouched. */
    open val ddlImportWritesNothing: Boolean get() = DbmsFlag(this, "ddlImportWritesNothing").value

    /** True when importing from DDL writes only temporary objects. */
    open val ddlImportWritesOnlyTemporaryObjects: Boolean get() = DbmsFlag(this, "ddlImportWritesOnlyTemporaryObjects", true).value

    /** Identifier quotes as a property, for the kinds that define them so. */
    open val identifierQuotes: Pair<String, String> get() = identifierQuotes()

    /** [name] quoted whatever it holds; null where the database has no way to quote a name. */
    open fun quoteInertly(name: String): String? = quoteAlways(name)

    /** [text] as a text literal of this database. */
    open fun inertTextLiteral(text: String): String = quoteTextLiteral(text, DbmsFlag(this, "backslashEscapes").value)

    /** [text] with quotes and, where the database reads them, backslashes escaped for a literal. */
    fun escapeString(text: String?): String = escapeLiteral(text, DbmsFlag(this, "backslashEscapes").value)

    open fun canExplainPlan(): Boolean = DbmsFlag(this, "explainPlan").value

    /** Creates the database [name] on [connector]: CREATE DATABASE with the quoted name, then the [options] text. */
    open fun createDatabase(connector: Connector, name: String, options: String?) {
        connector.startEnvoy("Create database").use { executor ->
            executor.execute(listOfNotNull("CREATE DATABASE " + quote(name), options?.takeIf { it.isNotBlank() }).joinToString(" ")).close()
            executor.commit()
        }
    }

    /**
     * The execution plan of [sql] on [executor]: the plan statement of this kind's [unnamed.ExplainMode] is run
     * (between its set-up and tear-down statements, if any) and each row it answers is one step of the plan,
     * titled by its first column and described by all of them.
     */
    open fun explainPlan(executor: QueryExecutor, sql: String): unnamed.ExecutionPlan {
        val mode = unnamed.ExplainMode.factory.modeFor(this)
            ?: throw java.sql.SQLException("No execution plan statement is known for ${getDbId()}")
        val request = mode.buildStatement(sql.trim().removeSuffix(";").trimEnd())
        val rows = unnamed.ExportTask()
        request.before?.let { executor.execute(it).close() }
        try {
            executor.execute(request.statement, rows)
        } finally {
            request.after?.let { executor.execute(it).close() }
        }
        val plan = unnamed.ExecutionPlan(ArrayList(), ArrayList())
        for (row in 0 until rows.rowCount()) {
            val cells = (0 until rows.getColumnCount()).map { rows.getValueAt(row, it) }
            val title = cells.firstOrNull()?.toString()
            plan.addNested(row + 1, 0, title, cells.joinToString("\n") { it?.toString() ?: "NULL" }, title, 0.0, cells.toTypedArray())
        }
        return plan
    }

    /**
     * The filter that drops differences this database cannot or need not synchronize; null for none. A database
     * that keeps no comments (SQLite: no comment statement) drops the comment differences no statement writes.
     */
    open fun getSynchronizationFilter(): SyncFilter? = if (alterColumn.supportsComment() && alterTable.supportsTableComment()) null
        else SyncFilter { it is CommentDiff && (it.pair.unit is Column && !alterColumn.supportsComment() || it.pair.unit is AbstractTable && !alterTable.supportsTableComment()) }

    /** True when [ddl] must run outside a transaction, per the definition's outsideTransaction pattern. */
    open fun mustRunOutsideTransaction(ddl: String): Boolean {
        val pattern = rawValue("outsideTransaction")?.takeIf { it.isNotBlank() } ?: return false
        return Regex(pattern, RegexOption.IGNORE_CASE).containsMatchIn(ddl)
    }

    open fun getParamSource(param: ConnectionParamKind): ListSourceType = ListSourceType.USER_INPUT

    /** The values offered for [param]; this base kind lists none, as all are typed by the user. */
    open fun listParam(executor: QueryExecutor?, param: ConnectionParamKind): List<*> = emptyList<String>()

    /** Reads the names of the schema's tables and views from the database catalog into [schema]. */
    open fun listTableAndViewsNames(schemaTask: SchemaTask, schema: Schema) {
        val (catalog, schemaName) = metaDataNames(schemaTask.executor.metaData(), schema)
        schemaTask.executor.metaData().getTables(catalog, schemaName, "%", arrayOf("TABLE", "VIEW", "MATERIALIZED VIEW")).use { rs ->
            while (rs.next() && !schemaTask.isCancelled()) {
                val name = rs.getString("TABLE_NAME")
                when (rs.getString("TABLE_TYPE")?.uppercase()) {
                    "VIEW" -> if (schema.views.getByName(name) == null) schema.createView(name)
                    "MATERIALIZED VIEW" -> if (schema.materializedViews.getByName(name) == null) schema.createMaterializedView(name)
                    else -> schema.getOrCreateTable(name)
                }
            }
        }
    }

    /** Lists the database's schemas into [project]; a database without schemas lists its catalogs, each as a schema. */
    open fun loadSchemasAndCatalogs(executor: QueryExecutor, project: Project) {
        for (entry in listSchemasAndCatalogs(executor)) {
            if (project.getSchema(entry.schema, entry.name) == null) project.createSchema(entry.name, entry.schema)
        }
    }

    /** The database's schemas, each named with its catalog; a database without schemas gives its catalogs, one without either one schema. */
    open fun listSchemasAndCatalogs(executor: QueryExecutor): List<QualifiedName> {
        val md = executor.metaData()
        val names = ArrayList<QualifiedName>()
        md.schemas.use { rs ->
            while (rs.next()) names.add(QualifiedName(rs.getString("TABLE_SCHEM"), rs.getString("TABLE_CATALOG")))
        }
        if (names.isEmpty()) {
            md.catalogs.use { rs ->
                while (rs.next()) names.add(QualifiedName(rs.getString("TABLE_CAT"), null))
            }
        }
        // A database with neither (SQLite: one file, one schema) is one schema, named as a new project's.
        if (names.isEmpty()) names.add(QualifiedName("Default", null))
        return names
    }

    /** The catalog and schema by which the metadata names [schema]: a database without schemas names it as a catalog. */
    private fun metaDataNames(md: java.sql.DatabaseMetaData, schema: Schema): Pair<String?, String?> =
        if (md.supportsSchemasInTableDefinitions()) schema.mdCatalog to schema.mdSchema else (schema.mdCatalog ?: schema.mdSchema) to null

    /** Reads the columns of the selected tables of [schema]: type, size, nullability, default and comment. */
    open fun importColumns(reverseEngineer: ReverseEngineer, schema: Schema) {
        val md = reverseEngineer.session.metaData()
        val (catalog, schemaName) = metaDataNames(md, schema)
        val types = DbmsTypes.fromId(getDbId())
        md.getColumns(catalog, schemaName, "%", "%").use { rs ->
            while (rs.next() && !reverseEngineer.isCancelled()) {
                val table = schema.tables.getByName(rs.getString("TABLE_NAME")) ?: continue
                if (!reverseEngineer.selection.isSelected(table)) continue
                val typeName = rs.getString("TYPE_NAME")
                val column = table.createColumn(rs.getString("COLUMN_NAME"), types.getOrCreateDataType(typeName ?: ""))
                // DECIMAL_DIGITS null means no scale (PostgreSQL's plain numeric), not a scale of 0.
                setImportedColumnType(false, column, typeName, rs.getInt("COLUMN_SIZE"), rs.getInt("DECIMAL_DIGITS").takeUnless { rs.wasNull() } ?: -1, null)
                if (typeName != null) reverseEngineer.userDataTypes.addPendingType(column, typeName, null)
                column.setMandatory(rs.getInt("NULLABLE") == java.sql.DatabaseMetaData.columnNoNulls)
                column.setDefaultValue(rs.getString("COLUMN_DEF"))
                rs.getString("REMARKS")?.takeIf { it.isNotBlank() }?.let { column.setComment(it) }
                importColumnAdditions(column, rs)
            }
        }
    }

    /**
     * Reads what a column's metadata row tells beyond its type: a column the database numbers itself
     * gets the kind's default identity clause, where the kind has one, in place of its default (a column
     * takes a default or an identity, not both). A serial type (PostgreSQL) numbers the column itself:
     * it keeps neither its sequence default nor an identity.
     */
    open fun importColumnAdditions(column: Column, resultSet: java.sql.ResultSet) {
        val autoIncrement = runCatching { resultSet.getString("IS_AUTOINCREMENT") }.getOrNull()
        if ("YES".equals(autoIncrement, ignoreCase = true) && column.identity == null) {
            if (column.dataType?.name?.endsWith("serial", ignoreCase = true) == true) column.setDefaultValue(null)
            else columnIdentityOptions.defaultOption()?.let { column.identity = it; column.setDefaultValue(null) }
        }
    }

    /** Reads the primary keys and the indexes of the selected tables of [schema]. */
    open fun importIndexes(reverseEngineer: ReverseEngineer, schema: Schema) {
        val md = reverseEngineer.session.metaData()
        val (catalog, schemaName) = metaDataNames(md, schema)
        for (table in schema.tables.filter { reverseEngineer.selection.isSelected(it) }) {
            if (reverseEngineer.isCancelled()) return
            val primaryKeyColumns = sortedMapOf<Int, String>()
            var primaryKeyName: String? = null
            md.getPrimaryKeys(catalog, schemaName, table.name).use { rs ->
                while (rs.next()) {
                    primaryKeyName = rs.getString("PK_NAME") ?: primaryKeyName
                    primaryKeyColumns[rs.getInt("KEY_SEQ")] = rs.getString("COLUMN_NAME")
                }
            }
            if (primaryKeyColumns.isNotEmpty()) {
                val pk = table.createIndex(primaryKeyName ?: "pk_" + table.name)
                pk.type = com.alravia.dbschema.schema.IndexType.PRIMARY_KEY
                primaryKeyColumns.values.mapNotNull { table.getColumnByNameOrPath(it) }.forEach { pk.addColumn(it) }
            }
            md.getIndexInfo(catalog, schemaName, table.name, false, true).use { rs ->
                while (rs.next()) {
                    val name = rs.getString("INDEX_NAME") ?: continue
                    if (name == primaryKeyName) continue
                    val column = rs.getString("COLUMN_NAME")?.let { table.getColumnByNameOrPath(it) } ?: continue
                    val index = table.indexes.getByName(name) ?: table.createIndex(name).also {
                        it.type = if (rs.getBoolean("NON_UNIQUE")) com.alravia.dbschema.schema.IndexType.NORMAL else com.alravia.dbschema.schema.IndexType.UNIQUE_INDEX
                    }
                    index.addColumn(column)
                }
            }
            reverseEngineer.incrementDoneCount()
        }
    }

    /** Reads the foreign keys of the selected tables of [schema], one row a column pair; ImportFinalizer makes the keys. */
    open fun importFks(reverseEngineer: ReverseEngineer, schema: Schema): MutableList<ForeignKeyDefinition> {
        val fks = mutableListOf<ForeignKeyDefinition>()
        val md = reverseEngineer.session.metaData()
        val (catalog, schemaName) = metaDataNames(md, schema)
        for (fkTable in schema.tables.filter { reverseEngineer.selection.isSelected(it) }) {
            if (reverseEngineer.isCancelled()) break
            md.getImportedKeys(catalog, schemaName, fkTable.name).use { rs ->
                while (rs.next()) {
                    val pkSchema = unnamed.resolveSchema(schema, rs.getString("PKTABLE_CAT"), rs.getString("PKTABLE_SCHEM"), reverseEngineer::onStatus)
                    val pkTable = pkSchema.tables.getByName(rs.getString("PKTABLE_NAME")) ?: continue
                    val pkColumn = pkTable.getColumnByNameOrPath(rs.getString("PKCOLUMN_NAME")) ?: continue
                    val fkColumn = fkTable.getColumnByNameOrPath(rs.getString("FKCOLUMN_NAME")) ?: continue
                    fks.add(ForeignKeyDefinition(pkTable, fkTable, rs.getString("FK_NAME"), pkColumn, fkColumn,
                        ruleAction(rs.getInt("DELETE_RULE")), ruleAction(rs.getInt("UPDATE_RULE")), null, rs.getInt("KEY_SEQ")))
                }
            }
        }
        return fks
    }

    /** Reads the comments of the selected tables and views of [schema]. */
    open fun importSchemaComments(reverseEngineer: ReverseEngineer, schema: Schema) {
        val md = reverseEngineer.session.metaData()
        val (catalog, schemaName) = metaDataNames(md, schema)
        md.getTables(catalog, schemaName, "%", null).use { rs ->
            while (rs.next() && !reverseEngineer.isCancelled()) {
                val remarks = rs.getString("REMARKS")?.takeIf { it.isNotBlank() } ?: continue
                val name = rs.getString("TABLE_NAME")
                val unit: AbstractTable = schema.tables.getByName(name) ?: schema.views.getByName(name) ?: continue
                if (reverseEngineer.selection.isSelected(unit)) unit.setComment(remarks)
            }
        }
    }

    /** Reads the columns of the selected views of [schema]. */
    open fun importViewColumns(reverseEngineer: ReverseEngineer, schema: Schema) {
        val md = reverseEngineer.session.metaData()
        val (catalog, schemaName) = metaDataNames(md, schema)
        val types = DbmsTypes.fromId(getDbId())
        for (view in schema.views.filter { reverseEngineer.selection.isSelected(it) && it.columns.isEmpty() }) {
            if (reverseEngineer.isCancelled()) return
            md.getColumns(catalog, schemaName, view.name, "%").use { rs ->
                while (rs.next()) {
                    val typeName = rs.getString("TYPE_NAME")
                    val column = view.createColumn(rs.getString("COLUMN_NAME"), types.getOrCreateDataType(typeName ?: ""))
                    setImportedColumnType(false, column, typeName, rs.getInt("COLUMN_SIZE"), rs.getInt("DECIMAL_DIGITS").takeUnless { rs.wasNull() } ?: -1, null)
                    column.setMandatory(rs.getInt("NULLABLE") == java.sql.DatabaseMetaData.columnNoNulls)
                }
            }
            reverseEngineer.incrementDoneCount()
        }
    }

    /** Lists the procedures of [schema] when the schema itself is selected. */
    open fun importProcedures(reverseEngineer: ReverseEngineer, schema: Schema) {
        if (!reverseEngineer.selection.isSelected(schema)) return
        val md = reverseEngineer.session.metaData()
        val (catalog, schemaName) = metaDataNames(md, schema)
        md.getProcedures(catalog, schemaName, "%").use { rs ->
            while (rs.next() && !reverseEngineer.isCancelled()) {
                if (rs.getShort("PROCEDURE_TYPE") == java.sql.DatabaseMetaData.procedureReturnsResult.toShort()) continue
                val name = rs.getString("PROCEDURE_NAME")
                if (schema.procedures.getByName(name) == null) schema.createProcedure(name).setComment(rs.getString("REMARKS")?.takeIf { it.isNotBlank() })
            }
        }
        // The code of each procedure, where the kind's definition has a loadProcedures query (procedure_name, definition).
        importByQuery(reverseEngineer, schema, "loadProcedures") { rs -> schema.procedures.getByName(rs.getString("procedure_name"))?.setText(rs.getString("definition")) }
    }

    /** Lists the functions of [schema] when the schema itself is selected. */
    open fun importFunctions(reverseEngineer: ReverseEngineer, schema: Schema) {
        if (!reverseEngineer.selection.isSelected(schema)) return
        val md = reverseEngineer.session.metaData()
        val (catalog, schemaName) = metaDataNames(md, schema)
        md.getFunctions(catalog, schemaName, "%").use { rs ->
            while (rs.next() && !reverseEngineer.isCancelled()) {
                val name = rs.getString("FUNCTION_NAME")
                if (schema.functions.getByName(name) == null) schema.createFunction(name).setComment(rs.getString("REMARKS")?.takeIf { it.isNotBlank() })
            }
        }
        // The code of each function, where the kind's definition has a loadFunctions query (function_name, definition).
        importByQuery(reverseEngineer, schema, "loadFunctions") { rs -> schema.functions.getByName(rs.getString("function_name"))?.setText(rs.getString("definition")) }
    }

    /** Reads the user defined types of [schema] ([unnamed.UserDataTypeLoader]) when the schema itself is selected. */
    open fun importUserDefinedTypes(reverseEngineer: ReverseEngineer, schema: Schema) {
        if (!reverseEngineer.selection.isSelected(schema)) return
        unnamed.UserDataTypeLoader.importUserDataTypes(reverseEngineer, schema)
        // The script of each type, where the kind's definition has a loadUserDataTypes query (type_name, script): the
        // CREATE TYPE statement with ${userDataType} for its name, as the sync writes it (UserDataTypeAlter.createType).
        importByQuery(reverseEngineer, schema, "loadUserDataTypes") { rs ->
            (schema.getUserDataType(rs.getString("type_name")) ?: schema.createUserDataType(rs.getString("type_name"))).setScript(rs.getString("script"))
        }
    }

    /**
     * Reads the selected tables of [schema] from the DDL the database gives for each, by the
     * definition's tableDDL query (the table name as its parameter, the DDL in the last column).
     * False when the kind has no such query, so the tables are read from the metadata instead.
     */
    open fun reverseEngineerTablesUsingDDL(reverseEngineer: ReverseEngineer, parser: DDLParser, schema: Schema): Boolean {
        val sql = rawValue("tableDDL")?.takeIf { it.isNotBlank() } ?: return false
        for (table in schema.tables.filter { reverseEngineer.selection.isSelected(it) }) {
            if (reverseEngineer.isCancelled()) break
            reverseEngineer.session.execute(sql, table.name).use { statement ->
                statement.resultSet?.use { rs -> while (rs.next()) parser.parse(rs.getString(rs.metaData.columnCount)) }
            }
            reverseEngineer.incrementDoneCount()
        }
        return true
    }

    /** Gives the columns of a table read from DDL the types of this kind, with their sizes. */
    open fun setDDLImportedColumnTypes(table: com.alravia.dbschema.schema.Table) {
        for (column in table.columns) {
            setImportedColumnType(true, column, column.dataType?.name, column.length, column.decimal, column.typeOptions)
        }
    }

    /** Reads the check constraints of [schema] by the definition's loadConstraints query (table, name, text[, comment]). */
    open fun importConstraints(reverseEngineer: ReverseEngineer, schema: Schema) {
        runQuery(reverseEngineer, schema, "loadConstraints") { SchemaMetadataLoader.loadConstraints(reverseEngineer, schema, it) }
    }

    /** Reads the scripts of the selected views (loadViews: table_name, view_definition). */
    open fun importViews(reverseEngineer: ReverseEngineer, schema: Schema) {
        importByQuery(reverseEngineer, schema, "loadViews") { rs ->
            val view = schema.views.getByName(rs.getString("table_name"))?.takeIf { reverseEngineer.selection.isSelected(it) } ?: return@importByQuery
            view.setScript(createStatement("VIEW", view.ref(), rs.getString("view_definition")))
        }
    }

    /** Reads the scripts of the selected materialized views (loadMaterializedViews: table_name, view_definition). */
    open fun importMaterializedViews(reverseEngineer: ReverseEngineer, schema: Schema) {
        importByQuery(reverseEngineer, schema, "loadMaterializedViews") { rs ->
            val view = schema.materializedViews.getByName(rs.getString("table_name"))?.takeIf { reverseEngineer.selection.isSelected(it) } ?: return@importByQuery
            view.setScript(createStatement("MATERIALIZED VIEW", view.ref(), rs.getString("view_definition")))
        }
    }

    /** A view's script is its CREATE statement (ViewAlter runs it); a database that gives only the query gets one around it. */
    private fun createStatement(kind: String, ref: String, definition: String?): String? =
        definition?.takeUnless { it.trimStart().startsWith("CREATE", ignoreCase = true) }?.let { "CREATE $kind $ref AS\n${it.trim()}" } ?: definition

    /** Reads the triggers of the selected tables (loadTriggers: trigger_name, table_name, definition). */
    open fun importTriggers(reverseEngineer: ReverseEngineer, schema: Schema) {
        importByQuery(reverseEngineer, schema, "loadTriggers") { rs ->
            val table = schema.getTableOrViewMatView(rs.getString("table_name"))?.takeIf { reverseEngineer.selection.isSelected(it) } ?: return@importByQuery
            val name = rs.getString("trigger_name")
            (schema.triggers.getByName(name) ?: schema.createTrigger(name, table)).setText(rs.getString("definition"))
        }
    }

    /** Reads the rules of the selected tables (loadRules: rule_name, table_name, definition). */
    open fun importRules(reverseEngineer: ReverseEngineer, schema: Schema) {
        importByQuery(reverseEngineer, schema, "loadRules") { rs ->
            val table = schema.getTableOrViewMatView(rs.getString("table_name"))?.takeIf { reverseEngineer.selection.isSelected(it) } ?: return@importByQuery
            val name = rs.getString("rule_name")
            (schema.rules.getByName(name) ?: schema.createRule(name, table)).setText(rs.getString("definition"))
        }
    }

    /** Reads the parameters of the functions of [schema] from the metadata. */
    open fun importFunctionParameters(reverseEngineer: ReverseEngineer, schema: Schema) {
        if (!reverseEngineer.selection.isSelected(schema)) return
        val md = reverseEngineer.session.metaData()
        val (catalog, schemaName) = metaDataNames(md, schema)
        md.getFunctionColumns(catalog, schemaName, "%", "%").use { rs ->
            while (rs.next() && !reverseEngineer.isCancelled()) {
                val function = schema.functions.getByName(rs.getString("FUNCTION_NAME")) ?: continue
                addParameter(function, rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"), rs.getString("TYPE_NAME"),
                    rs.getShort("COLUMN_TYPE").toInt() == java.sql.DatabaseMetaData.functionReturn || rs.getShort("COLUMN_TYPE").toInt() == java.sql.DatabaseMetaData.functionColumnResult,
                    inOut(rs.getShort("COLUMN_TYPE").toInt(), java.sql.DatabaseMetaData.functionColumnIn, java.sql.DatabaseMetaData.functionColumnInOut))
            }
        }
    }

    /** Reads the parameters of the procedures of [schema] from the metadata. */
    open fun importProcedureParameters(reverseEngineer: ReverseEngineer, schema: Schema) {
        if (!reverseEngineer.selection.isSelected(schema)) return
        val md = reverseEngineer.session.metaData()
        val (catalog, schemaName) = metaDataNames(md, schema)
        md.getProcedureColumns(catalog, schemaName, "%", "%").use { rs ->
            while (rs.next() && !reverseEngineer.isCancelled()) {
                val procedure = schema.procedures.getByName(rs.getString("PROCEDURE_NAME")) ?: continue
                val kind = rs.getShort("COLUMN_TYPE").toInt()
                addParameter(procedure, rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"), rs.getString("TYPE_NAME"),
                    kind == java.sql.DatabaseMetaData.procedureColumnReturn || kind == java.sql.DatabaseMetaData.procedureColumnResult,
                    inOut(kind, java.sql.DatabaseMetaData.procedureColumnIn, java.sql.DatabaseMetaData.procedureColumnInOut))
            }
        }
    }

    private fun addParameter(routine: unnamed.Routine, name: String?, jdbcType: Int, typeName: String?, result: Boolean, inOut: String) {
        if (result) routine.addResultParameter(name, jdbcType, typeName) else routine.addInputParameter(name, jdbcType, typeName, inOut)
        routine.setParametersKnown(true)
    }

    private fun inOut(kind: Int, inKind: Int, inOutKind: Int): String = when (kind) {
        inKind -> "IN"
        inOutKind -> "INOUT"
        else -> "OUT"
    }

    /** What a kind reads into [schema] beyond the common phases; kinds with more to read override it. */
    open fun importSchemaAdditions(reverseEngineer: ReverseEngineer, schema: Schema) {
        importByQuery(reverseEngineer, schema, "loadSchemaAdditions") { rs ->
            schema.getTableOrViewMatView(rs.getString("table_name"))?.setOptions(rs.getString("options"))
        }
        // Generated columns the definition's loadComputedColumns query lists (table_name, column_name, definition) become computed.
        val computed = mutableListOf<unnamed.ComputedColumnSpec>()
        importByQuery(reverseEngineer, schema, "loadComputedColumns") { rs -> computed += unnamed.ComputedColumnSpec(rs.getString("table_name"), rs.getString("column_name"), rs.getString("definition")) }
        unnamed.ComputedColumnApplier.applyComputedColumns(schema, computed) { reverseEngineer.selection.isSelected(it) }
    }

    /** Reads the row counts of the tables of [schema] by the definition's loadRowCounts query (table, count). */
    open fun importNumberOfRows(reverseEngineer: ReverseEngineer, schema: Schema) {
        runQuery(reverseEngineer, schema, "loadRowCounts") { SchemaMetadataLoader.loadRowCounts(reverseEngineer, schema, it) }
    }

    /** Reads the fields of the JSON columns of the selected tables (loadJsonFields: table_name, column_name, field_name, field_type). */
    open fun importJsonColumns(reverseEngineer: ReverseEngineer, schema: Schema) {
        importByQuery(reverseEngineer, schema, "loadJsonFields") { rs ->
            val table = schema.tables.getByName(rs.getString("table_name"))?.takeIf { reverseEngineer.selection.isSelected(it) } ?: return@importByQuery
            val column = table.getColumnByNameOrPath(rs.getString("column_name")) ?: return@importByQuery
            val path = column.name + "." + rs.getString("field_name")
            if (table.getColumnByNameOrPath(path) == null) {
                table.createColumn(path, DbmsTypes.fromId(getDbId()).getOrCreateDataType(rs.getString("field_type") ?: ""))
            }
        }
        // A JSON column the query gave no fields gets them from its documents: a sample of its values is read, its
        // structure inferred ([unnamed.JsonSchemaInferrer]) and each field made a virtual sub-column ([unnamed.JsonColumnMapper]).
        for (table in schema.tables.filter { reverseEngineer.selection.isSelected(it) }) {
            for (column in table.attributes.filter { it.dataType?.isJsonObject() == true && it.children.isEmpty() }) {
                val inferrer = unnamed.JsonSchemaInferrer()
                reverseEngineer.session.connect().createStatement().use { statement ->
                    statement.maxRows = 100
                    statement.executeQuery("SELECT " + quote(column.name) + " FROM " + getSelectQuery(table, false).substringAfter(" FROM ")).use { rs ->
                        while (rs.next()) rs.getString(1)?.let { runCatching { inferrer.ingest(it) } }
                    }
                }
                inferrer.getSchema()?.let { unnamed.JsonColumnMapper(getDbId()).mapColumns(it, column) }
            }
        }
    }

    /** The last step of an import of [schema]: indexes that repeat another are dropped. */
    open fun importFinal(schema: Schema) {
        for (table in schema.tables) table.removeDuplicateIndexes()
    }

    /**
     * Runs the definition's query [key] with the schema name for each of its parameters and hands
     * each row to [row]; a kind whose definition has no such query reads nothing in this phase.
     */
    private fun importByQuery(reverseEngineer: ReverseEngineer, schema: Schema, key: String, row: (java.sql.ResultSet) -> Unit) {
        runQuery(reverseEngineer, schema, key) { statement ->
            statement.resultSet?.use { rs -> while (rs.next() && !reverseEngineer.isCancelled()) row(rs) }
        }
    }

    /** Runs the definition's query [key] with the schema name for each of its parameters, and hands over the statement. */
    private fun runQuery(reverseEngineer: ReverseEngineer, schema: Schema, key: String, read: (java.sql.Statement) -> Unit) {
        val sql = rawValue(key)?.takeIf { it.isNotBlank() } ?: return
        val parameters = Array<Any?>(sql.count { it == '?' }) { schema.name }
        reverseEngineer.session.execute(sql, *parameters).use(read)
    }

    private fun ruleAction(rule: Int): com.alravia.dbschema.schema.ForeignKeyAction = unnamed.ForeignKeyActionParser.fromCode(rule.toShort())

    /** True when [token] opens a bracket group of a DDL statement: "(" unless the definition's ddlBrackets says otherwise. */
    fun isStartBracketInDDL(token: String): Boolean = token == (rawValue("ddlBrackets")?.trim()?.take(1) ?: "(")

    /** True when [token] closes a bracket group of a DDL statement. */
    fun isEndBracketInDDL(token: String): Boolean = token == (rawValue("ddlBrackets")?.trim()?.drop(1)?.take(1) ?: ")")

    /** The delimiter a command line such as `delimiter //` sets for the statements that follow; null for other lines. */
    fun extractDelimiterFromCommand(line: String): String? =
        delimiterCommand.matchEntire(line.trim())?.groupValues?.get(1)

    /** True when [statement] is a procedural block whose inner ';' belong to it: BEGIN, DECLARE or CREATE of a routine. */
    fun isPlSqlBlock(statement: String): Boolean = plSqlBlockStart.containsMatchIn(statement)

    /**
     * A query reading [entity]: all its columns by name with [withDetails], else `*`. The schema and
     * table names are quoted as this database needs.
     */
    fun getSelectQuery(entity: Entity, withDetails: Boolean): String {
        val nameWithSchema = entity.getNameWithSchemaName()
        val tableName = entity.getName()
        // The schema "Default" (of a database without schemas, as SQLite) stands for no schema.
        val schemaName = nameWithSchema.removeSuffix(tableName).removeSuffix(".").takeIf { it != "Default" }.orEmpty()
        val from = if (schemaName.isEmpty()) quote(tableName) else quote(schemaName) + "." + quote(tableName)
        val columns = if (withDetails && entity.getAttributes().isNotEmpty()) entity.getAttributes().joinToString(", ") { quote(it.getName()) } else "*"
        return "SELECT $columns FROM $from"
    }

    /**
     * [statement] as it is sent to the database: trimmed and, unless it is a procedural block whose
     * ';' belongs to it, without its closing ';', which many drivers refuse.
     */
    fun formatQueryForExecution(statement: String): String {
        val text = statement.trim()
        return if (isPlSqlBlock(text)) text else text.removeSuffix(";").trimEnd()
    }

    /**
     * Refuses a new table, or one of its columns, whose name is longer than this database takes
     * (maxColumnNameLength).
     */
    fun validateCreatedUnit(table: AbstractTable) {
        val max = maxColumnNameLength.number()
        if (max <= 0) return
        val names = listOf(table.getName()) + table.getColumns().map { it.getName() }
        names.firstOrNull { it.length > max }?.let {
            throw IllegalArgumentException("The name '$it' is longer than the $max characters ${displayNameOrDbId} takes.")
        }
    }

    /**
     * The reference of a column nested in another (a field of a JSON or structured column): the
     * reference of its top column, then the name of each level, quoted as needed, after a '.'.
     */
    fun getSubColumnRef(attribute: Attribute): String {
        val chain = generateSequence(attribute) { it.getParentAttribute() }.toList().asReversed()
        return chain.first().ref() + chain.drop(1).joinToString("") { "." + quote(it.getName()) }
    }

    /**
     * The FROM-clause text that opens a structured column so its nested fields can be selected
     * (an UNNEST or FLATTEN), from the definition's subColumnUnwrap template with ${column} for the
     * column's reference; null where the fields are reached by their dotted path alone.
     */
    open fun getSubColumnUnwrapSQL(column: Attribute): String? =
        rawValue("subColumnUnwrap")?.replace("\${column}", column.ref())

    /** The object types the database grants privileges on, from securedTypes. */
    fun securedTypes(): List<String> =
        rawValue("securedTypes")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()

    /** The privileges of [objectType], from securityPrivileges.<objectType>, else securityPrivileges. */
    fun securityPrivileges(objectType: String?): List<String> =
        (objectType?.let { rawValue("securityPrivileges.$it") } ?: rawValue("securityPrivileges"))
            ?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()

    fun supportsGrantOption(): Boolean = securityGrantOption.value

    /** The message of [ex] and its causes, one a line, without repeats. */
    open fun getMessageFromException(ex: Throwable, connector: Connector?): String =
        com.alravia.dbschema.sys.util.SqlUtil.collectMessages(ex).joinToString("\n")

    /**
     * Gives [column] the type the driver reported: the type of that name, or a new one; with its
     * length and decimals where the type takes them. [typeOptions] is what the driver adds to the
     * type, which this base kind takes as it is.
     */
    open fun setImportedColumnType(originalImportSettings: Boolean, column: Column, dataType: String?, length: Int, decimal: Int, typeOptions: String?) {
        val types = DbmsTypes.forDbms(getDbId())
        val type: DataType = if (dataType.isNullOrBlank()) types.getDataType(com.alravia.dbschema.schema.ValueType.VARCHAR) else types.getType(dataType)
        column.setDataType(type)
        val precision = type.getPrecision()
        column.setLength(if (precision.usesLength() && length > 0) length else DataType.unsetSize())
        column.setDecimal(if (precision.usesDecimal() && decimal >= 0) decimal else DataType.unsetSize())
        if (!typeOptions.isNullOrBlank()) column.setTypeOptions(typeOptions)
    }

    override fun toString(): String = getDbId()

    companion object {
        private val instances = ConcurrentHashMap<String, Dbms>()
        private val delimiterCommand = Regex("(?i)delimiter\\s+(\\S+)")
        private val plSqlBlockStart = Regex("(?is)^\\s*(BEGIN|DECLARE|CREATE\\s+(OR\\s+REPLACE\\s+)?(EDITIONABLE\\s+|NONEDITIONABLE\\s+)?(PROCEDURE|FUNCTION|TRIGGER|PACKAGE|TYPE\\s+BODY)\\b)")

        /** dbId to class name, in the order of dbms/dbms.list; an empty class name is a plain Dbms. */
        private val registry: LinkedHashMap<String, String> by lazy {
            val map = LinkedHashMap<String, String>()
            readResource("dbms/dbms.list")?.bufferedReader()?.useLines { lines ->
                for (line in lines) {
                    val text = line.substringBefore('#').trim()
                    if (text.isEmpty()) continue
                    val parts = text.split(Regex("\\s+"), limit = 2)
                    map[parts[0]] = parts.getOrElse(1) { "" }
                }
            }
            map
        }

        /** The kind [dbId], made once; an id that is not listed is matched ignoring case, then made plain. */
        @JvmStatic
        fun get(dbId: String): Dbms {
            require(dbId.isNotBlank()) { "Missing name when searching for a DBMS." }
            val id = resolveId(dbId)
            return instances.computeIfAbsent(id) { create(it) }
        }

        private fun create(id: String): Dbms {
            val className = registry[id]
            if (className.isNullOrEmpty()) return Dbms(id)
            val type = Class.forName(className)
            // A class that serves several kinds takes the id in its constructor.
            val noArg = type.constructors.firstOrNull { it.parameterCount == 0 }
            return (noArg?.newInstance() ?: type.getConstructor(String::class.java).newInstance(id)) as Dbms
        }

        /** The kind [dbId]; with no id, the generic kind. */
        @JvmStatic fun forDbId(dbId: String?): Dbms = get(dbId ?: GENERIC)

        /** The kind of [unit]. */
        @JvmStatic fun get(unit: DbUnit): Dbms = get(unit.getDbId())
        @JvmStatic fun forName(dbId: String): Dbms = get(dbId)
        @JvmStatic fun forId(dbId: String): Dbms = get(dbId)
        @JvmStatic fun byId(dbId: String): Dbms = get(dbId)
        @JvmStatic fun byDbId(dbId: String): Dbms = get(dbId)
        @JvmStatic fun fromId(dbId: String): Dbms = get(dbId)
        @JvmStatic fun forDialect(dbId: String): Dbms = get(dbId)
        @JvmStatic fun c(dbId: String): Dbms = get(dbId)
        @JvmStatic fun load(dbId: String): Dbms = get(dbId)

        /** The kind of a unit, a project, or anything that names its dbId. */
        @JvmStatic
        fun of(owner: Any): Dbms = get(dbIdOf(owner))

        @JvmStatic fun forUnit(unit: DbUnit): Dbms = get(unit.getDbId())
        @JvmStatic fun forNode(owner: Any): Dbms = of(owner)
        @JvmStatic fun forConnection(owner: Any): Dbms = of(owner)

        private fun dbIdOf(owner: Any): String = when (owner) {
            is String -> owner
            is Dbms -> owner.getDbId()
            is DbUnit -> owner.getDbId()
            is Project -> owner.getDbId()
            else -> owner.javaClass.getMethod("getDbId").invoke(owner) as String
        }

        /**
         * The kind of a JDBC URL, matched on the definitions' urlPrefix (for example jdbc:postgresql:);
         * a text that is no URL is taken as a dbId.
         */
        @JvmStatic
        fun fromUrl(url: String): Dbms {
            if (!url.startsWith("jdbc:", ignoreCase = true)) return get(url)
            val match = registry.keys.firstOrNull { id ->
                definitionOf(id).getProperty("urlPrefix")?.split(',')?.any { it.isNotBlank() && url.startsWith(it.trim(), ignoreCase = true) } == true
            } ?: throw IllegalArgumentException("No database kind has the URL $url")
            return get(match)
        }

        /** The listed id equal to [name], else one equal ignoring case, else [name] itself. */
        @JvmStatic
        fun resolveId(name: String): String {
            if (registry.containsKey(name)) return name
            return registry.keys.firstOrNull { it.equals(name, ignoreCase = true) } ?: name
        }

        @JvmStatic
        fun isKnown(dbId: String): Boolean = registry.containsKey(dbId)

        /** The ids of all listed kinds, in list order. */
        @JvmStatic fun listIds(): List<String> = registry.keys.toList()
        @JvmStatic fun names(): List<String> = listIds()
        /** The ids of all listed kinds but [except]. */
        @JvmStatic fun listNames(vararg except: String): List<String> = listIds().filter { it !in except }
        @JvmStatic fun allDbmsNames(): List<String> = listIds()
        @JvmStatic fun namesExcept(dbId: String): List<String> = listIds().filter { it != dbId }

        /** The kind a new project or driver starts with: the first listed. */
        @JvmStatic
        fun defaultDbms(): String = registry.keys.firstOrNull() ?: GENERIC

        /** [text] in single quotes, quotes doubled and, with [escapeBackslash], backslashes doubled. */
        @JvmStatic
        fun quoteTextLiteral(text: String, escapeBackslash: Boolean): String = "'" + escapeLiteral(text, escapeBackslash) + "'"

        @JvmStatic fun sqlString(text: String, escapeBackslash: Boolean): String = quoteTextLiteral(text, escapeBackslash)
        @JvmStatic fun textLiteral(text: String, escapeBackslash: Boolean): String = quoteTextLiteral(text, escapeBackslash)
        @JvmStatic fun toTextLiteral(text: String, escapeBackslash: Boolean): String = quoteTextLiteral(text, escapeBackslash)

        /** [text] between two [quote] characters, each [quote] inside doubled. */
        @JvmStatic
        fun quoteWith(text: String, quote: Char): String = quote + text.replace(quote.toString(), "$quote$quote") + quote

        @JvmStatic
        fun escapeLiteral(text: String?, escapeBackslash: Boolean): String {
            if (text == null) return ""
            val escaped = if (escapeBackslash) text.replace("\\", "\\\\") else text
            return escaped.replace("'", "''")
        }
    }
}
