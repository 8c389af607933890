package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.check.ModelCheckSilenceArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.check.ModelCheckSilenceItem
import com.alravia.dbschema.ai.domain.tool.model.edit.check.ModelCheckSilenceResult
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Schema

/**
 * The model-check silencing tool. One item silences exactly one model check on one object:
 * the schema, a table, or a column, index, foreign key or constraint of a table. The check is
 * set on the object, which shows in the object's `checks` comment tag.
 */
class ModelCheckSilenceTool(
    private val projects: ProjectResolver,
    private val settings: FeatureLicense,
    private val tagsOf: (name: String) -> List<String>


) : AiToolHandler<ModelCheckSilenceArguments, ModelCheckSilenceResult> {
    override val name = "model_check_silence"

    override val description = "Silences model checks, each on one object, so that a review can dismiss false positives."

    override val tags = setOf(ToolPermission.EditModel)

    override val area = ToolCategory.EditingTheModel

    override val isReadOnly = true

    /** Silences every item with a rollback on failure, takes the project offline and returns each object's checks tag. */
    override fun process(arguments: ModelCheckSilenceArguments): ModelCheckSilenceResult {
        // Items with the same label are rejected up front, before any object is looked up.
        requireDistinctItems("silences", arguments.silences, ::labelOf)
        val projectSchema = projects.findById(arguments.projectId)
        val targets = buildSilences(requireSchema(projectSchema.project, arguments.schema), arguments.silences)

        // The notice is built before the objects are changed.
        val noticeBeforeChange = if (CHECK_TAG in tagsOf(projectSchema.project.dbId))
            offlineNoticeForUnits(projectSchema, settings, targets.map { it.unit })
        else
            null

        // Every check is set, or all are rolled back. The project goes offline only after all of
        // them succeed.
        invokeWithRollback(targets) { silenceCheck(it) }
        goOffline(projectSchema)

        // An object with no checks tag after silencing reports an empty string, keeping one entry
        // per item in item order.
        val silencedScopes = targets.map { it.unit.commentTags[CHECK_TAG] ?: "" }
        return ModelCheckSilenceResult(tags = silencedScopes, note = noticeBeforeChange)
    }

    /** Resolves every item to its object and check; rejects an item that silences what an earlier one silences. */
    private fun buildSilences(schema: Schema, items: List<ModelCheckSilenceItem>): List<SilencedUnit> {
        val targets = mutableListOf<SilencedUnit>()
        for (item in items) {
            val unit = resolveUnit(schema, item)
            val check = findCheck(unit, item.check)
            // Two items clash when they resolve to the very same object and their rule ids match
            // ignoring case, so "Foo" and "foo" on one table are rejected.
            if (targets.any { it.unit === unit && it.check.ruleId.equals(check.ruleId, ignoreCase = true) })
                throw newToolError(
                    "The ${labelOf(item)} silences what an earlier item silences; give it once."
                )

            targets.add(SilencedUnit(unit, check))
        }

        return targets
    }

    /**
     * An item names exactly one object: no table is the schema, table alone is the table itself,
     * table with one role name addresses inside it.
     */
    private fun resolveUnit(schema: Schema, item: ModelCheckSilenceItem): AbstractUnit {
        val childNames = listOfNotNull(
            item.column?.let { "column" },
            item.index?.let { "index" },
            item.foreignKey?.let { "foreignKey" },
            item.constraint?.let { "constraint" }
        )
        // At most one child name is allowed. With both column and index given, the message lists
        // "column, index".
        if (childNames.size > 1) throw newToolError(
            "Name one object in each item: give at most one of ${childNames.joinToString()}."
        )

        val table = item.table
        if (table == null) {
            // single() cannot fail here, since the list is non-empty and holds no more than one
            // name.
            if (childNames.isNotEmpty()) throw newToolError("A ${childNames.single()} is named within its table; give table too.")
            return schema
        }

        val foundTable = requireTable(schema, table)

        // The branches follow the same order as labelOf, so a message names the object that was
        // resolved.
        return when {
            item.column != null -> requireColumn(foundTable, item.column)
            item.index != null -> requireIndex(foundTable, item.index)
            item.foreignKey != null -> requireForeignKey(foundTable, item.foreignKey)
            item.constraint != null -> requireConstraint(foundTable, item.constraint)
            else -> foundTable
        }
    }

    /**
     * Resolves the item's ruleId to the registered check that checks the resolved object.
     * The id of a check that does not check the object is rejected, listing the checks of
     * that kind of object.
     */
    private fun findCheck(unit: AbstractUnit, ruleId: String): CheckRule {
        val checks = ModelCheckLoader.loadChecks()
        // The first registered check with this exact id that applies to the object's type wins.
        checks.find { it.ruleId == ruleId && it.type.isInstance(unit) }?.let { return it }
        val ruleIdsForObject = checks.filter { it.type.isInstance(unit) }.map { it.ruleId }.distinct()
        // Tells an unknown id apart from an id that exists but belongs to another kind of object.
        val cause = if (checks.any { it.ruleId == ruleId })
            """The check "$ruleId" does not check a ${unit.symbolicName}."""
        else
            """No model check has the id "$ruleId"."""

        throw newToolError(
            "$cause The checks of a ${unit.symbolicName} are: ${ruleIdsForObject.joinToString()}."
        )
    }

    /** Sets the check on the object, with a rollback that restores the object's prior comment tags. */
    private fun silenceCheck(target: SilencedUnit): () -> Unit {
        // Copy the tags before setCheck changes them, so the rollback restores the map as it was
        // rather than the changed one.
        val priorTags = HashMap(target.unit.commentTags)
        return runWithRollback({ target.unit.commentTags = priorTags }) { CheckTags.setCheck(target.unit, target.check) }
    }

    /** The item's check and the object it names, for messages about the item. */
    private fun labelOf(item: ModelCheckSilenceItem): String {
        // The first non-null child name is used, taken in the order column, index, foreignKey,
        // constraint.
        val childName = item.column ?: item.index ?: item.foreignKey ?: item.constraint
        val objectLabel = when {
            item.table == null -> "the schema"
            childName == null -> "\"${item.table}\""
            else -> "\"${item.table}.$childName\""
        }

        return "check \"${item.check}\" on $objectLabel"
    }

    companion object {
        private const val CHECK_TAG = "checks"
    }
}

/** A resolved silencing target: the model object and the one check to silence on it. */
private class SilencedUnit(val unit: AbstractUnit, val check: CheckRule)
