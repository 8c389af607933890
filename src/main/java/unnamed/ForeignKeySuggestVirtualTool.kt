package unnamed

import kotlin.time.toKotlinDuration
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeySuggestVirtualArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeySuggestVirtualResult
import com.alravia.dbschema.ai.domain.tool.model.edit.key.SuggestedForeignKey
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Schema
import java.util.Collections
import java.util.IdentityHashMap
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * A tool that suggests virtual foreign keys between the tables of a schema: columns that match a
 * primary or unique key column of the same type. The suggestions themselves are not created.
 */
class ForeignKeySuggestVirtualTool(private val context: ProjectResolver) : AiToolHandler<ForeignKeySuggestVirtualArguments, ForeignKeySuggestVirtualResult> {

    override val name = "foreign_key_suggest_virtual"

    override val description =
        "Suggests virtual foreign keys between the tables of a schema: a column that matches a primary or unique key column " +
        "of the same type. Creates nothing; foreign_key_create creates a suggestion."

    override val timeout = 60.toDuration(DurationUnit.SECONDS)

    override val tags = setOf(ToolPermission.ReadModel)

    override val area = ToolCategory.EditingTheModel

    /**
     * @param arguments of the tool invocation (project, schema, optional fkPattern and limit)
     * @return the foreign key suggestions, at most the limit, and how many the limit left out
     */
    override fun process(arguments: ForeignKeySuggestVirtualArguments): ForeignKeySuggestVirtualResult {
        val project = context.findById(arguments.projectId).project
        val schema = requireSchema(project, arguments.schema)
        // A blank fkPattern counts as none, so the analyzer runs without a filter.
        val pattern = arguments.fkPattern?.takeIf { it.isNotBlank() }
        // Validates up front so a malformed expression gives a clear tool error before the schema
        // is analyzed.
        pattern?.let { validateFkPattern(it) }
        val suggestions = findForeignKeys(schema, pattern)
        // Clamped to 1..500; for example a limit of 0 becomes 1 and 2000 becomes 500.
        val limit = arguments.limit.coerceIn(1, 500)
        return ForeignKeySuggestVirtualResult(
            suggestions = suggestions.take(limit).map { it.toSuggestedForeignKey() },
            leftOut = (suggestions.size - limit).takeIf { it > 0 })
    }

    /**
     * Rejects an [fkPattern] that is not a valid (case-insensitive) regular expression.
     */
    private fun validateFkPattern(fkPattern: String) {
        try {
            Pattern.compile(fkPattern.trim(), Pattern.CASE_INSENSITIVE)
        } catch (e: PatternSyntaxException) {
            throw toolError("The fkPattern is not a valid regular expression: ${e.message}")
        }
    }

    /**
     * The foreign keys of the analyzer's virtual foreign key suggestions. Foreign keys the analyzer
     * adds to the tables while it runs are removed again afterwards.
     *
     * @param schema the schema to analyze
     * @param fkPattern the optional regular expression passed to the analyzer
     * @return the foreign keys found
     */
    private fun findForeignKeys(schema: Schema, fkPattern: String?): List<ForeignKey> {
        // Identity-based set, so foreign keys are matched by reference, not by equals; two
        // distinct keys that compare equal stay distinct.
        val before = Collections.newSetFromMap(IdentityHashMap<ForeignKey, Boolean>())
        // Snapshot of existing keys, taken before the analyzer adds its own to the tables.
        schema.tables.forEach { before.addAll(it.foreignKeys) }
        return try {
            // The foreign keys are taken from the result before the finally block detaches them
            // from the tables.
            schema.findVirtualForeignKeys(false, true, null, fkPattern)
                .map { it.foreignKey }
        } catch (e: IllegalArgumentException) {
            // Both exception types are mapped through fkPatternError; without a pattern they are
            // rethrown unchanged.
            throw fkPatternError(fkPattern, e)
        } catch (e: IndexOutOfBoundsException) {
            throw fkPatternError(fkPattern, e)
        } finally {
            // Runs on success and failure alike, so the model never keeps the keys the analyzer
            // added.
            schema.tables.forEach { table ->
                table.foreignKeys.filterNot { it in before }.forEach { fk ->
                    table.foreignKeys.remove(fk)
                    // A key is also dropped from its target's incoming relations, so neither side
                    // of the schema keeps referring to it.
                    fk.targetEntity.incomingRelations.remove(fk)
                }
            }
        }
    }

    /**
     * Turns an analyzer failure into a tool error when an [fkPattern] was given.
     *
     * @param fkPattern the regular expression that was passed to the analyzer, or null
     * @param cause the analyzer failure
     * @return [cause] itself without an [fkPattern], otherwise a tool error advising to search without it
     */
    private fun fkPatternError(fkPattern: String?, cause: RuntimeException): RuntimeException =
        if (fkPattern == null) cause else toolError(
            "A table or column name of the schema holds a character that a regular expression treats as special, so " +
            "fkPattern cannot be applied to it; search without fkPattern.")

    /**
     * @receiver the foreign key reported by the analyzer
     * @return the suggestion: source table and columns, target table and columns
     */
    private fun ForeignKey.toSuggestedForeignKey() = SuggestedForeignKey(
        table = entity.name,
        column = sourceAttributes.joinToString(", ") { it?.name ?: "" },
        referencedTable = targetEntity.name,
        referencedColumn = targetAttributes.joinToString(", ") { it?.name ?: "" })
}
