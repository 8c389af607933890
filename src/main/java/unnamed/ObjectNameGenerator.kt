package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.diffs.SimpleStatement
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Constraint
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Sequence
import com.alravia.dbschema.schema.Table
import java.util.regex.Pattern
import org.apache.logging.log4j.LogManager

class ObjectNameGenerator(private val schema: Schema) {
    /**
     * Produces a unique, case‑converted index name for [table] and optional [column].
     *
     * Encapsulates the full naming algorithm: pattern selection by [IndexType],
     * length trimming, pattern substitution with [table] and [column] placeholders,
     * uniqueness enforcement, and DBMS case conversion.
     */
    fun indexName(table: AbstractTable, indexType: IndexType, column: Column? = null): String {
        val dbms = Dbms.forDbId(schema.project.dbId)
        val basicName = when (indexType) {
            IndexType.PRIMARY_KEY -> dbms.defaultPrimaryKeyName.text()
            IndexType.UNIQUE_INDEX, IndexType.UNIQUE_KEY -> dbms.defaultUniqueKeyName.text()
            IndexType.NORMAL -> dbms.defaultIndexName.text()
            IndexType.PARTITION -> dbms.defaultPartitionName.text()
            IndexType.SORT -> dbms.defaultSortName.text()
            IndexType.CLUSTER -> dbms.defaultClusterName.text()
            IndexType.INDEX1 -> dbms.defaultIndex1Name.text()
            IndexType.INDEX2 -> dbms.defaultIndex2Name.text()
        }
        // Each of table and column names is cut so both together, plus about five separator
        // characters, fit the DBMS limit; with a limit of 64 each gets 29 characters.
        val maxLen = (dbms.maxColumnNameLength.number() - 5) / 2
        var candidate = if (basicName.isNullOrBlank()) {
            "idx_" + table.name
        } else {
            resolveName(basicName, "idx_" + table.name) { stmt ->
                stmt.set(ScriptToken.table, table.name.take(maxLen))
                    .set(ScriptToken.column, (column?.name ?: "").take(maxLen))
            }
        }
        // Drops one trailing underscore, left when the pattern ends with an empty column
        // placeholder.
        if (candidate.endsWith("_")) candidate = candidate.substring(0, candidate.length - 1)
        // findFreeName already applies the default case; the second conversion keeps the returned
        // name in that case.
        return dbms.toDefaultCases(findFreeName(Index::class.java, candidate))
    }

    /**
     * Returns a name, converted to the DBMS default case, that no unit of the given class
     * in the schema tree uses yet.
     *
     * If the name is taken, a numeric suffix (`_0`, `_1`, …) is appended until a free name
     * is found.
     *
     * @param clazz the type of object for which uniqueness is checked.
     * @param proposedName the desired base name.
     * @return the final name – either [proposedName] itself or [proposedName] with a numeric suffix.
     */
    fun uniquifyName(clazz: Class<*>, proposedName: String): String {
        return findFreeName(clazz, proposedName)
    }

    /**
     * If [proposedName] is free, returns it unchanged. If taken, returns a unique name
     * by appending a numeric suffix (_0, _1, …).
     *
     * @param clazz        the type to check.
     * @param proposedName the desired name.
     * @return a non‑conflicting name.
     */
    fun uniquifyNameIfTaken(clazz: Class<*>, proposedName: String): String {
        // Unlike uniquifyName, a free name is returned exactly as given, without case conversion.
        return if (containsNamedUnit(schema, clazz, proposedName)) {
            findFreeName(clazz, proposedName)
        } else {
            proposedName
        }
    }

    /**
     * Produces a unique, DBMS‑case‑adjusted name for a new foreign key relationship.
     *
     * Encapsulates the full algorithm: template resolution, pattern substitution
     * (table, referenced table, column), trailing underscore removal,
     * uniqueness enforcement, and final case adjustment for the target DBMS.
     *
     * @param table   the child (many‑side) table.
     * @param refTable the parent (one‑side) table.
     * @param column  the column used in the relationship.
     * @return a name unique within the schema.
     */
    fun foreignKeyName(table: AbstractTable, refTable: AbstractTable?, column: Column?): String {
        val dbms = Dbms.forDbId(schema.project.dbId)
        val pattern = dbms.defaultForeignKeyName.nonNullText()
        var candidate = if (pattern.isBlank()) {
            "fk_" + table.name
        } else {
            // Unlike indexName, the units themselves are passed to the placeholders and no length
            // limit is applied.
            resolveName(pattern, "fk_" + table.name) { stmt ->
                stmt.set(ScriptToken.table, table)
                    .set(ScriptToken.pk, refTable)
                    .set(ScriptToken.column, column)
            }
        }
        if (candidate.endsWith("_")) candidate = candidate.substring(0, candidate.length - 1)
        return dbms.toDefaultCases(findFreeName(ForeignKey::class.java, candidate))
    }

    /**
     * Generates a unique name for a **check constraint** on a table.
     *
     * The name is derived from the DBMS default constraint naming pattern,
     * filled in with the table and the column.
     *
     * @param table  the table on which the constraint is defined.
     * @param column the column involved (may be `null`).
     * @return a DBMS‑case adjusted, unique constraint name.
     */
    fun constraintName(table: AbstractTable, column: Column?): String {
        val dbms = Dbms.forDbId(schema.project.dbId)
        val template = dbms.defaultConstraintName.text()
        var candidate = if (template.isNullOrBlank()) {
            "ck_" + table.name
        } else {
            resolveName(template, "ck_" + table.name) { stmt ->
                stmt.set(ScriptToken.table, table)
                    .set(ScriptToken.column, column)
            }
        }
        if (candidate.endsWith("_")) candidate = candidate.substring(0, candidate.length - 1)
        return dbms.toDefaultCases(findFreeName(Constraint::class.java, candidate))
    }

    /**
     * Generates a unique name for a new sequence.
     *
     * If the DBMS default sequence naming pattern is missing or blank, "seq" is used.
     *
     * @return a DBMS‑case converted, unique sequence name.
     */
    fun sequenceName(): String {
        val dbms = Dbms.forDbId(schema.project.dbId)
        val template = dbms.defaultSequenceName.text()
        val fallback = if (template.isNullOrBlank()) "seq" else template
        // The identity lambda fills no placeholders, so the template is evaluated as written.
        val resolved = resolveName(fallback, "seq") { stmt -> stmt }
        val trimmed = if (resolved.endsWith("_")) resolved.substring(0, resolved.length - 1) else resolved
        return dbms.toDefaultCases(findFreeName(Sequence::class.java, trimmed))
    }

    /**
     * Generates a unique name for a new table.
     *
     * If the DBMS default table naming pattern is missing or blank, "table" is used.
     *
     * @return a DBMS‑case converted, unique table name.
     */
    fun tableName(): String {
        val dbms = Dbms.forDbId(schema.project.dbId)
        val template = dbms.defaultTableName.text()
        val fallback = if (template.isNullOrBlank()) "table" else template
        val resolved = resolveName(fallback, "table") { stmt -> stmt }
        val trimmed = if (resolved.endsWith("_")) resolved.substring(0, resolved.length - 1) else resolved
        return dbms.toDefaultCases(findFreeName(Table::class.java, trimmed))
    }

    // --- internals -----------------------------------------------------

    private fun resolveName(template: String, fallback: String, configure: (SimpleStatement) -> SimpleStatement): String {
        // Any failure in pattern evaluation, including Errors, falls back to the plain prefix name
        // instead of failing name generation.
        return try {
            configure(SimpleStatement(template)).toString()
        } catch (ex: Throwable) {
            logger.error(ex) { fallbackMessage(template, fallback) }
            fallback
        }
    }

    /**
     * Converts [baseRelatedName] to the DBMS default case and appends a numeric suffix
     * while a unit of [clazz] with that name exists in the schema tree.
     * A trailing `_N` in the name is taken as the first suffix to try.
     *
     * @param clazz           type of unit checked for name conflicts.
     * @param baseRelatedName desired base name (placeholders already substituted).
     * @return a unique name (possibly with numeric suffix).
     */
    private fun findFreeName(clazz: Class<*>, baseRelatedName: String): String {
        // Case conversion comes before the lookup so the found name is the one that will be
        // stored.
        var baseName = Dbms.forUnit(schema).toDefaultCases(baseRelatedName)
        var suffix = -1L
        val matcher = suffixPattern.matcher(baseName)
        // An existing numeric suffix is continued: "idx_t_3" is tried as is, then "idx_t_4", not
        // "idx_t_3_0".
        if (matcher.matches()) {
            baseName = matcher.group(1)
            suffix = matcher.group(2).toLong()
        }
        // A base ending in "_" would otherwise give a bare "name_"; numbering starts at 0, e.g.
        // "a__0".
        if (baseName.endsWith("_")) suffix = 0L

        // Terminates because the schema tree is finite and each pass tries a new suffix.
        while (true) {
            val candidate = baseName + if (suffix > -1) "_$suffix" else ""
            if (!containsNamedUnit(schema, clazz, candidate)) {
                return candidate
            }
            suffix++
        }
    }

    
    companion object {
        private fun fallbackMessage(template: String, fallback: String): String =
            "Cannot evaluate the name pattern '$template'. Falling back to '$fallback'."

        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
        // Matches trailing _N (numeric)
        private val suffixPattern = Pattern.compile("(.*)_(\\d+)$", Pattern.CASE_INSENSITIVE)

        // Searches the whole unit tree for a unit of exactly the given class with the given name (case-insensitive).
        private fun containsNamedUnit(parent: TreeUnit, searched: Class<*>, name: String): Boolean {
            val parentClazz = parent.javaClass
            // The class must match exactly; subclasses of the searched class are not counted.
            if (parentClazz == searched && name.equals(parent.name, ignoreCase = true)) {
                return true
            }
            // Recurses depth-first through all children and stops at the first match.
            for (optionChild in parent.children) {
                if (containsNamedUnit(optionChild, searched, name)) {
                    return true
                }
            }
            return false
        }
    }
}
