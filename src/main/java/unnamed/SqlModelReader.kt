/*
 * Finds the tables that a routine, trigger or SQL script uses, starting from SQL text stored in
 * the project model. resolveDependencies picks the path for each kind of object. Every path
 * normalizes the text for the dialect, tokenizes it, and runs SqlLineageParser with an
 * ObjectResolver; the usages and issues it collects are wrapped in a RoutineSource. For triggers,
 * TriggerParser first extracts the triggered table, the aliases and any called function. When a
 * function is named, that function's body is analyzed in place of the trigger body, and the
 * pseudo-table and alias names are passed along as known tables.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.DbUnit
import com.alravia.dbschema.schema.Function
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Script
import com.alravia.dbschema.schema.Sql
import com.alravia.dbschema.schema.Trigger
import java.io.File
import java.io.IOException
import java.nio.file.Path
import kotlin.io.path.readText
import org.apache.logging.log4j.LogManager

/**
 * Resolves which tables a routine, trigger or SQL script uses, from the SQL text stored in the model.
 */
class SqlModelReader(private val project: Project) {
    /**
     * Fixed at construction from the project's database id. It controls the extra MySQL cleanup in
     * normalizeSql and is passed to every lineage parser.
     */
    private val dialect = detectDbms(project.getDbId())

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))

        private fun scriptFileError(file: File): String =
            "Could not read the script file $file for its table accesses"

        /**
         * Trigger pseudo-table names that are not schema objects.
         */
        private val pseudoTableNames = setOf("new", "old", "inserted", "deleted")
    }

    /** False when the project database is not a supported routine SQL dialect. */
    val isSupported: Boolean
        get() = dialect != DatabaseDialect.Other

    /**
     * Objects that are neither triggers nor scripts are analyzed from their own text. The schema
     * of a DbUnit, when present, is used to resolve unqualified names, and no known tables are
     * passed.
     */
    fun resolveDependencies(sql: Sql): RoutineSource {
        return when (sql) {
            is Trigger -> resolveTrigger(sql)
            is Script -> resolveScript(sql)
            else -> analyzeStatements(sql.text, (sql as? DbUnit)?.schema, emptySet(), null, listOf())
        }
    }

    /**
     * Finds the stored function or procedure that the trigger executes. Returns null when the
     * trigger names none or the function is missing from the model.
     */
    fun findTriggerFunction(trigger: Trigger): Sql? {
        // Missing trigger text is treated as empty, so the result is null rather than an
        // exception.
        val source = trigger.getText() ?: ""
        val normalized = normalizeSql(source)
        val tokens = SqlTokenizer.tokenize(normalized)
        val info = TriggerParser.parseTrigger(tokens)
        return if (info?.functionName == null) null else resolveQualifiedName(info.functionName, trigger.getSchema())
    }

    private fun resolveTrigger(trigger: Trigger): RoutineSource {
        val source = trigger.getText() ?: ""
        val body = normalizeSql(source)
        val tokens = SqlTokenizer.tokenize(body)
        val info = TriggerParser.parseTrigger(tokens)
        // The events the trigger fires on; its REFERENCING names are tables of its own, seeded below.
        val referencedNames = info?.events ?: emptyList()
        val resolver = ObjectResolver(project, trigger.getSchema())
        // The table recorded in the model takes priority. The trigger text is consulted only when
        // the model has no owning table.
        var owningTable: AbstractTable? = trigger.getOwningTable()
        val issues = mutableListOf<AccessIssue>()

        // Resolve the triggered table from the trigger text when the model does not know it
        val tableName = if (info?.tableName == null) null else info.tableName
        if (owningTable == null && tableName != null) {
            // A single match becomes the owning table. An ambiguous match records an issue that
            // quotes the trigger header (tokens 0 to bodyStart) and lists the candidate names.
            when (val target = resolver.resolveReference(tableName)) {
                is ResolvedTable -> owningTable = target.table
                is AmbiguousTarget -> issues.add(AccessIssue(
                        extractText(body, tokens, 0, info!!.bodyStart),
                        ResolutionIssue.Ambiguous,
                        tableName.joinToString("."),
                        target.names
                ))
                // No match leaves owningTable null and records no issue.
                EndToken -> {}
            }
        }

        // Kept in lower case: the pseudo names are already lower case, and the aliases are
        // lowercased on the next line. The set is passed to the lineage parser as names that need
        // no table lookup.
        val knownTables: MutableSet<String> = LinkedHashSet(pseudoTableNames)
        knownTables.addAll(info?.aliases.orEmpty().map { it.lowercase() })

        val functionName = if (info == null) null else info.functionName
        if (functionName != null) {
            val function = resolveQualifiedName(functionName, trigger.getSchema())
            // When the named function cannot be found, the issue quotes the whole trigger. The
            // result has no tables and zero statements, but it keeps the owning table.
            if (function == null) {
                issues.add(AccessIssue(
                        extractText(body, tokens, 0, tokens.size),
                        ResolutionIssue.MissingTriggerFunction,
                        functionName.joinToString("."),
                        listOf()
                ))
                return RoutineSource(listOf(), issues, 0, owningTable, referencedNames)
            }
            val functionSource = function.getText()
            // Unqualified names in the function body resolve against the function's own schema.
            // The trigger's schema is the fallback when the function is not a DbUnit.
            val functionSchema = (function as? DbUnit)?.getSchema() ?: trigger.getSchema()
            val functionTables = analyzeStatements(functionSource, functionSchema, knownTables, owningTable, referencedNames)
            // Issues from the trigger itself come first, followed by those found in the function
            // body.
            val mergedIssues = ArrayList(issues)
            mergedIssues.addAll(functionTables.issues)
            return RoutineSource(functionTables.tables, mergedIssues, functionTables.statementCount, owningTable, referencedNames)
        }

        // No trigger function: the trigger body itself is analyzed.
        val lineage = SqlLineageParser(body, tokens, resolver, dialect, knownTables)
        // When TriggerParser returned nothing, the whole text is parsed from token 0. Otherwise
        // parsing starts at the body, after the trigger header.
        lineage.parseStatements(if (info == null) 0 else info.bodyStart, tokens.size)
        issues.addAll(lineage.operations)
        return RoutineSource(lineage.tableUsages, issues, lineage.statementCount, owningTable, referencedNames)
    }

    private fun resolveScript(script: Script): RoutineSource {
        // Scripts in any other language yield the shared empty result.
        if (script.getLanguage() != SyntaxLanguage.SQL) {
            return RoutineSource.Companion.empty()
        }
        var sql = script.getText()
        // Stored text wins. The file is read only when the text is null, and a script with neither
        // ends up as an empty result in analyzeStatements.
        if (sql == null) {
            val file = script.getFile()
            if (file != null) {
                try {
                    sql = readScriptText(file.toPath())
                } catch (e: IOException) {
                    logger.info(e) { scriptFileError(file) }
                    // A read failure is logged at info level and reported as a FileNotReadable
                    // issue that carries the file path and the script name.
                    return RoutineSource(listOf(), listOf(AccessIssue(file.getPath(), ResolutionIssue.FileNotReadable, script.getName(), listOf())), 0, null, listOf())
                }
            }
        }
        // Scripts have no default schema, so the resolver gets null here.
        return analyzeStatements(sql, null, emptySet(), null, listOf())
    }

    private fun readScriptText(path: Path): String {
        return path.readText(CharsetDetector.detect(path))
    }

    private fun analyzeStatements(
        sql: String?,
        schema: Schema?,
        knownTables: Set<String>,
        owningTable: AbstractTable?,
        referencedNames: List<String>
    ): RoutineSource {
        // An empty or blank body still returns the owning table and referenced names, so trigger
        // context is kept.
        if (sql == null || sql.isBlank()) return RoutineSource(listOf(), listOf(), 0, owningTable, referencedNames)
        val body = normalizeSql(sql)
        val tokens = SqlTokenizer.tokenize(body)
        val lineage = SqlLineageParser(body, tokens, ObjectResolver(project, schema), dialect, knownTables)
        lineage.parseStatements(0, tokens.size)
        return RoutineSource(lineage.tableUsages, lineage.operations, lineage.statementCount, owningTable, referencedNames)
    }

    /**
     * Prepares SQL text for tokenizing; MySQL text gets an extra cleanup pass.
     */
    private fun normalizeSql(sql: String): String {
        val stripped = SqlTokenizer.stripPlaceholders(sql)
        // Placeholders are always stripped first. Comments are removed afterwards only for MySQL.
        return if (dialect == DatabaseDialect.MySql) SqlTokenizer.stripComments(stripped) else stripped
    }

    private fun extractText(sql: String, tokens: List<Token2>, start: Int, end: Int): String {
        // A throwaway parser with no schema and no known tables, used only to cut the snippet text
        // for tokens start to end.
        val parser = SqlLineageParser(sql, tokens, ObjectResolver(project, null), dialect, setOf())
        return parser.getSnippet(start, end)
    }

    /**
     * The last part is the object name and the part before it is the schema. For example, [s, f]
     * looks up f in schema s, and [x, s, f] also uses s while ignoring x.
     */
    private fun resolveQualifiedName(nameParts: List<String>, schema: Schema): Sql? {
        // Unquote each name part
        val parts: MutableList<String> = ArrayList()
        for (part in nameParts) parts.add(unquote(part))
        val name = parts.last()
        if (parts.size >= 2) {
            val targetSchema = project.getSchema(null, parts.get(parts.size - 2))
            return if (targetSchema == null) null else findFunctionOrProcedure(targetSchema, name)
        }
        // An unqualified name is looked up in the given schema first, then in the project's other
        // schemas, in the order getSchemas returns them. The first match is returned.
        val sameSchema = findFunctionOrProcedure(schema, name)
        if (sameSchema != null) return sameSchema
        // Otherwise search the other schemas of the project.
        for (other in project.getSchemas()) {
            // Skips the schema already searched, compared by identity.
            if (other !== schema) {
                val found = findFunctionOrProcedure(other, name)
                if (found != null) return found
            }
        }
        return null
    }

    private fun findFunctionOrProcedure(schema: Schema, name: String): Sql? {
        val function = schema.getFunctions().getByName(name)
        // When a function and a procedure share a name, the function is returned.
        return function ?: schema.getProcedures().getByName(name)
    }

    private fun detectDbms(dbId: String?): DatabaseDialect {
        // The branches are tested in order, so a Dbms that matches several types gets the first
        // one. Anything unmatched becomes Other, which makes isSupported false.
        return when (Dbms.forDbId(dbId)) {
            is PlainExplainDbms -> DatabaseDialect.PlPgSql
            is ShowPlanXmlDbms -> DatabaseDialect.TSql
            is OracleCompatibleDbms -> DatabaseDialect.PlSql
            is BasicExplainDbms -> DatabaseDialect.MySql
            else -> DatabaseDialect.Other
        }
    }
}
