/*
 * Imports the selected schemas of a project from a database through a query session. It runs one
 * phase after another and collects failures instead of stopping. Construction starts the whole
 * import at once: user defined types first, then for each schema either a DDL import or a catalog
 * read of columns, indexes and constraints, then pending types, refreshes and a long run of
 * further per-schema phases. Each phase runs inside runStep or runDdlStep, whose catch blocks call
 * recordError; recordError stores a FailureReport and rolls the session back. Subclasses may
 * override isCancelled, onStatus and incrementDoneCount to stop early, show status and track
 * progress.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import com.alravia.dbschema.sql.parser.DDLParser
import org.apache.logging.log4j.LogManager
import java.sql.SQLException

/**
 * The project is changed in place by the Dbms import calls, which get this instance and report
 * back through recordError, recordDefinitionError, recordDependencyError and userDataTypes.
 */
open class ReverseEngineer(private val project: Project,
                           val selection: TreeSelection,
                           val session: QueryExecutor) {

    companion object {

        /** SQL states meaning that the connection or the server refused to write. */
        private val ignorableSqlStates = setOf(
            "25006" /* read-only SQL transaction */,
            "42501" /* insufficient privilege */
        )

        private val log = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }

    val dbmsId = session.dbmsId
    /** Columns whose type may be a user data type of a schema read in this import; resolved once all are read. */
    val userDataTypes = UserDataTypeResolver()
    /**
     * Phase failures in the order they happened; reportIssues later groups them by category.
     */
    private val failures = mutableListOf<FailureReport>()
    /**
     * References of every object read without its definition, so the collapsed issue can give a
     * count.
     */
    private val failedObjects = mutableListOf<String>()
    /**
     * Set only when the first definition failure arrives, so the collapsed issue carries that
     * exception.
     */
    private var firstError: Exception? = null

    /** All recorded failures, plus the collapsed entry for objects whose definition could not be read. */
    val allIssues: List<FailureReport>
        get() = failures + listOfNotNull(buildDefinitionIssue())

    /** Table names of each schema, keyed by the schema name with catalog. */
    private fun buildTableNamesBySchema(): Map<String, Set<String>> {
        // Taken before any import step, so it is a snapshot of what the database listed first; a
        // duplicate schema name keeps the last schema's tables.
        return project.schemas.associate { schema -> schema.nameWithCatalog to schema.tables.map { it.name }.toSet() }
    }

    /**
     * Warns about schemas, and tables of schemas imported from DDL, that the database
     * did not list before the import.
     */
    private fun reportMissingObjects(tableNamesBySchema: Map<String, Set<String>>, ddlImportedSchemas: List<Schema>) {
        for (schema in project.schemas) {
            val catalogTableNames = tableNamesBySchema[schema.nameWithCatalog]
            // No entry means the schema itself was added during the import, for example as a
            // reference target in parsed DDL.
            if (catalogTableNames == null) {
                log.warn { placeholderSchemaMessage(schema) }
                continue
            }
            // Tables are checked only in DDL-imported schemas, since catalog-read tables come from
            // the listing itself.
            if (ddlImportedSchemas.contains(schema)) {
                for (table in schema.tables) {
                    if (!catalogTableNames.contains(table.name)) {
                        log.warn { placeholderTableMessage(table) }
                    }
                }
            }
        }
    }

    private fun placeholderSchemaMessage(schema: Schema): String =
        "reverse engineering created the placeholder schema '${schema.nameWithCatalog}' " +
                "for a reference in the DDL; the database listing has no such schema"

    private fun placeholderTableMessage(table: Table): String =
        "reverse engineering created the placeholder table '${table.ref()}' " +
                "for a reference in the DDL; the database listing has no such table"

    /** Records a failed phase, logs it and rolls the session back. */
    fun recordError(phase: String, e: Exception) {
        failures += FailureReport(phase, e)
        log.warn { continuingWithoutMessage(phase, e) }
        // The rollback lets the statements of the next phase run on a usable transaction.
        rollbackAfterFailure()
    }

    /** Records an object read without its definition; only the first exception is kept. */
    fun recordDefinitionError(objectRef: String, h: Exception) {
        // An empty list means this is the first failure, so later exceptions never replace it.
        if (failedObjects.isEmpty()) {
            firstError = h
        }
        failedObjects += objectRef
        log.debug(h, OriginKind.USER) { definitionMissingMessage(objectRef) }
    }

    /** Rolls the session back after a failure. */
    fun rollbackAfterFailure() {
        try {
            session.rollback()
        } catch (e: SQLException) {
            log.warn(e) { rollbackFailedMessage() }
        }
    }

    private fun buildDefinitionIssue(): FailureReport? {
        val e = firstError ?: return null
        // With five failures a to e the message reads "the definition of 5 objects, among them a,
        // b, c"; with two it reads "the definition of a, b".
        val refs = failedObjects.take(3).joinToString(", ")
        val message = if (failedObjects.size <= 3) "the definition of $refs"
        else "the definition of ${failedObjects.size} objects, among them $refs"
        return FailureReport(message, e, OriginKind.USER)
    }

    /** Records the failure of a phase that covers several tables at once. */
    fun recordDependencyError(phase: String, targets: List<Any>, e: Exception) {
        val namedTargets = targets.take(3).joinToString(", ")
        val subject = if (targets.size <= 3) {
            "the $phase of $namedTargets"
        } else {
            "the $phase of ${targets.size} tables, among them $namedTargets"
        }
        // Unlike recordError, this neither rolls back nor uses a fixed category: ErrorClassifier
        // picks it from the exception.
        failures += FailureReport(subject, e, ErrorClassifier.classify(e))
        log.warn { continuingWithoutErrorMessage(subject, e) }
    }

    private var doneCount = 0
    private var totalCount = 0
    fun getDoneCount(): Int {
        return doneCount
    }

    fun getTotalCount(): Int {
        return totalCount
    }

    open fun isCancelled(): Boolean {
        return false;
    }


    open fun incrementDoneCount() {
        // Clamped so progress never exceeds the total set by countProgressSteps.
        doneCount++
        doneCount = Math.min(doneCount, totalCount)
    }

    open fun onStatus(s: String) {}


    fun runImport() {
        if (isCancelled()) {
            return
        }

        // Auto-commit is off so that rollbackAfterFailure can undo the statements of a failed
        // phase.
        session.setAutoCommit(false)
        countProgressSteps()

        val dbms = Dbms.forId(dbmsId)

        val ddlParser = DDLParser(project, ApplyResult.IGNORED)
        val fkDefinitions = mutableListOf<ForeignKeyDefinition>()
        val ddlImportedSchemas = mutableListOf<Schema>()
        // Built before the DDL import can add placeholder schemas or tables.
        val tableNamesBySchema = buildTableNamesBySchema()

        /*
          User Defined Types
           -----------------------
        */
        for (schema in project.schemas.filter { selection.hasSelectedChildren(it) }) {
            // Types go first for every selected schema, so later phases can use them.
            if (isCancelled()) {
                return
            }
            runStep(schema, "UDT") {
                dbms.importUserDefinedTypes(this@ReverseEngineer, schema)
            }
        }

        /*
          Reverse Engineer Using DDL is true
           -----------------------
        */
        for (schema in project.schemas.filter { selection.hasSelectedChildren(it) }) {
            if (dbms.reverseEngineerUsingDDL.get()) {
                runDdlStep(schema) {
                    project.inUseSchema = schema
                    // Only a true result marks the schema as DDL-imported; false or a failure
                    // leaves it for the catalog phases below.
                    if (dbms.reverseEngineerTablesUsingDDL(this, ddlParser, schema)) {
                        for (table in schema.tables) {
                            // Column types and duplicate indexes are adjusted only for schemas the
                            // DDL import read.
                            dbms.setDDLImportedColumnTypes(table)
                            table.removeDuplicateIndexes()
                        }
                        ddlImportedSchemas.add(schema)
                    }
                }
            }

            /*
            Schemas not imported from DDL
             ------------------------
             */
            if (!ddlImportedSchemas.contains(schema)) {
                // Skipped DDL schemas land here too, since runDdlStep never adds them to
                // ddlImportedSchemas.
                for ((phase, step) in listOf<Pair<String, () -> Unit>>(
                    "columns" to { dbms.importColumns(this, schema) },
                    "indexes" to { dbms.importIndexes(this, schema) },
                    "constraints" to { dbms.importConstraints(this, schema) }
                )) {
                    if (isCancelled()) {
                        return
                    }
                    runStep(schema, phase, step)
                }
            }
        }


        // Runs after every schema is read, so a column can use a type from a schema imported
        // later.
        userDataTypes.applyPendingTypes()
        ddlParser.generateForeignKeys()
        ddlParser.logUnparsedStatements()

        reportMissingObjects(tableNamesBySchema, ddlImportedSchemas)

        // Every schema is refreshed here, selected or not; alphabetical column order follows an
        // application setting.
        for (schema in project.schemas) {
            schema.refresh()
            if (AppContext.orderColumnsAlphabetically().getValue()) {
                for (table in schema.tables) {
                    table.columns.orderAlphabetically()
                }
            }
        }

        for (schema in project.schemas.filter { selection.hasSelectedChildren(it) }) {
            // The foreign key phase is left out for DDL-imported schemas; its name is the
            // lowercase plural of the schema's Dbms fkAlias, and its definitions are kept for
            // ImportFinalizer.
            for ((phase, step) in listOfNotNull<Pair<String, () -> Unit>>(
                if (ddlImportedSchemas.contains(schema)) null else Dbms.forId(schema.dbId).fkAlias.lowercasePlural() to { dbms.importFks(this, schema).also { e -> fkDefinitions.addAll(e) } },
                "comments" to { dbms.importSchemaComments(this, schema) },
                "view columns" to { dbms.importViewColumns(this, schema) },
                "view scripts" to { dbms.importViews(this, schema) },
                "materialized views" to { dbms.importMaterializedViews(this, schema) },
                "triggers" to { dbms.importTriggers(this, schema) },
                "rules" to { dbms.importRules(this, schema) },
                "functions" to { dbms.importFunctions(this, schema) },
                "function parameters" to { dbms.importFunctionParameters(this, schema) },
                "procedures" to { dbms.importProcedures(this, schema) },
                "procedure parameters" to { dbms.importProcedureParameters(this, schema) },
                "additions" to { dbms.importSchemaAdditions(this, schema) },
                "table rows count" to { dbms.importNumberOfRows(this, schema) },
                "JSON columns" to { dbms.importJsonColumns(this, schema) },
                "groovy code" to { GroovyCustomCodeRunner(this, schema) }
            )) {
                // Cancellation is checked before each phase, so a running phase always finishes.
                if (isCancelled()) {
                    return
                }
                runStep(schema, phase, step)
            }
        }

        // Gets the foreign key definitions from every schema read from the catalog.
        ImportFinalizer.finalizeImport(fkDefinitions)

        // importFinal runs only for selected schemas, but each schema is refreshed.
        for (schema in project.schemas) {
            if (selection.hasSelectedChildren(schema)) {
                dbms.importFinal(schema)
            }
            schema.refresh()
        }

        onStatus("Preparing diagrams")
        project.refresh()

        // Runs last, so issues from all phases are logged together.
        reportIssues()
    }

    private fun runStep(schema: Schema, phase: String, step: () -> Unit) {
        // onStatus gets the message before the step starts.
        onStatus("Schema '${schema.ref()}' $phase")
        try {
            step()
        } catch (e: Exception) {
            // Any exception ends only this phase; the loop goes on with the next one.
            recordError("the $phase of schema '${schema.nameWithCatalog}'", e)
        }
    }

    /**
     * Runs the DDL import of a schema. When the connection is read-only and the DDL import writes,
     * or when the DDL import is refused to write, the schema is read from the catalog instead.
     */
    private fun runDdlStep(schema: Schema, step: () -> Unit) {
        // With a read-only session, a DDL import that writes is never tried; the schema goes to
        // the catalog phases.
        if (session.isReadOnly && !Dbms.forId(dbmsId).ddlImportWritesNothing) {
            log.info { ddlWritesMessage(schema) }
            skippedSchemas += schema
            return
        }
        onStatus("Schema '${schema.ref()}' DDL")
        try {
            step()
        } catch (e: SQLException) {
            // Unless the connection is read-only or a cause carries a refusal to write, this is a failure.
            if (!session.isReadOnly && !generateSequence<Throwable>(e) { it.cause }
                    .any { it is SQLException && it.sqlState in ignorableSqlStates }) {
                // A writable session whose error chain has neither refusal state counts as a real
                // failure.
                recordError("the DDL of schema '${schema.nameWithCatalog}'", e)
                return
            }
            // Here the session is read-only or some cause in the chain has state 25006 or 42501,
            // so the schema is read from the catalog and the transaction is rolled back.
            log.info { ddlRefusedMessage(schema, e) }
            skippedSchemas += schema
            rollbackAfterFailure()
        } catch (e: Exception) {
            // Errors other than SQLException are always failures, even on a read-only session.
            recordError("the DDL of schema '${schema.nameWithCatalog}'", e)
        }
    }

    /** Schemas whose DDL import was skipped, so that they were read from the catalog. */
    val skippedSchemas = mutableListOf<Schema>()


    /** Logs the issues grouped by category, one entry per category. */
    private fun reportIssues() {
        // Each category gets one warning, listing all its issues, with the first issue's exception
        // attached.
        for ((origin, permanent) in allIssues.groupBy { it.category }) {
            log.warn(permanent.first().exception, origin) {
                permanent.joinToString(
                    prefix = "Reverse engineering went on without the parts it could not read:\n",
                    separator = "\n") { " - ${it.message}: ${ClassNames.describe(it.exception)}" }
            }
        }
    }

    private fun countProgressSteps() {
        var length = 0
        for (schema in project.schemas) {
            if (selection.hasSelectedChildren(schema)) {
                // Tables are counted three times, matching the three table phases of columns,
                // indexes and constraints.
                length += selection.getSelectedChildrenCount(schema.tables)
                length += selection.getSelectedChildrenCount(schema.tables)
                length += selection.getSelectedChildrenCount(schema.tables)
                length += selection.getSelectedChildrenCount(schema.views)
                length += selection.getSelectedChildrenCount(schema.triggers)
                length += selection.getSelectedChildrenCount(schema.procedures)
                length += selection.getSelectedChildrenCount(schema.functions)
            }
        }
        // The floor of 1 keeps the total above zero when nothing is selected.
        totalCount = Math.max(length, 1)
    }

    private fun continuingWithoutMessage(phase: String, e: Exception): String {
        return "Reverse engineering goes on without $phase: ${ClassNames.describe(e)}"
    }

    private fun definitionMissingMessage(objectRef: String): String {
        return "the import read '$objectRef' without its definition"
    }

    private fun continuingWithoutErrorMessage(subject: String, e: Exception): String {
        return "Reverse engineering goes on without $subject: ${ClassNames.describe(e)}"
    }

    private fun rollbackFailedMessage(): String {
        return "The transaction could not be rolled back after a failed statement; " +
                "the statements after it may fail too"
    }

    private fun ddlWritesMessage(schema: Schema): String {
        return "Reverse engineering reads schema '${schema.nameWithCatalog}' from the catalog, " +
                "since its DDL step writes, and the connection must never write"
    }

    private fun ddlRefusedMessage(schema: Schema, e: SQLException): String {
        return "Reverse engineering reads schema '${schema.nameWithCatalog}' from the catalog, " +
                "since the connection or the server refused the writes of its DDL step: ${e.message}"
    }

    // The import runs on construction, once all state above is initialized.
    init {
        // runImport also turns auto-commit off; this call does it before any subclass hook runs.
        session.setAutoCommit(false)
        runImport()
    }

}
