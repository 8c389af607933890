package unnamed

import kotlin.time.toKotlinDuration

import com.alravia.dbschema.ai.domain.tool.model.edit.ddl.ModelApplyDdlArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.ddl.ModelApplyDdlResult
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.dbms.sync.report.ChangeKind

/**
 * Merges DDL into a project's model through the synchronization dialog and
 * reports how many differences the DDL makes and which of them were merged.
 *
 * @param modelSource resolves the project by its id
 * @param connectionContext passed on when composing the note of the result
 */
class ModelApplyDdlTool(
    private val modelSource: ProjectResolver,
    private val connectionContext: FeatureLicense
) : AiToolHandler<ModelApplyDdlArguments, ModelApplyDdlResult> {
    override val name: String = "model_apply_ddl"
    override val description: String =
        "Merges DDL into the model: parses it into a copy of the model and opens DbSchema's synchronization dialog, where the user picks the changes to merge; answers what was merged. DROP statements are ignored and nothing is deleted: use the delete tools."
    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)
    override val area: ToolCategory = ToolCategory.EditingTheModel
    override val timeout: kotlin.time.Duration = ToolTimeouts.defaultTimeout.toKotlinDuration()

   /**
     * Compares the model with the DDL, lets the user merge the differences and
     * reports the differences that are no longer there afterwards as merged.
     *
     * @param arguments the DDL and the target project id
     * @return the number of differences and the merged ones, one line each
     */
    public override fun process(arguments: ModelApplyDdlArguments): ModelApplyDdlResult {
        val editable = modelSource.findById(arguments.projectId)
        // Placeholders are checked before any model or sync work starts, so a rejected DDL changes
        // nothing.
        TemplateSafetyChecker.checkPlaceholders("ddl", arguments.ddl)

        val pairBuilder = SyncPairBuilder(editable.project, arguments.ddl)
        val merged = collectDiffs(pairBuilder)
        // With no differences the dialog is never opened and the project stays as it was.
        if (merged.isEmpty()) {
            return buildResult(pairBuilder, merged, emptyList(), note = null)
        }

        var note: String? = null
        // The callback can run more than once; the elvis keeps only the first offline message.
        editable.syncPair(pairBuilder.syncPair()) {
            note = note ?: offlineMessage(editable, connectionContext)
        }
        // Keys compare differences across traversals, since the pair rebuilt after syncing holds
        // new objects.
        val keep = collectPairDiffs(pairBuilder.resyncedPair()).map { it.changeKey() }.toSet()
        // A difference still present after syncing was not merged by the user.
        val missed = merged.filter { it.changeKey() !in keep }
        // Going offline only when some difference stayed unmerged.
        if (missed.isNotEmpty()) {
            goOffline(editable)
        }
        return buildResult(pairBuilder, merged, missed, note = note)
    }


    /**
     * Collects the differences of the builder's synchronization pair.
     *
     * @param pairBuilder builder that produced the synchronization pair
     * @return the differences between the model and the DDL
     */
    private fun collectDiffs(pairBuilder: SyncPairBuilder): List<ChangeItem> =
        collectPairDiffs(pairBuilder.syncPair())

    /**
     * Collects the differences of a synchronization pair, seen from the left side.
     *
     * @param pair the synchronization pair to compare
     * @return all differences of the pair
     */
    private fun collectPairDiffs(pair: SyncPair): List<ChangeItem> =
        ChangeCollector(SyncSide.left) { true }.collect(pair)

    /**
     * Builds the DDL result from the differences and the merged changes.
     *
     * @param pairBuilder builder that supplies the unparsed statements and their count
     * @param merged all differences that the DDL makes to the model
     * @param unmerged the differences that are gone after the synchronization
     * @param note optional note for the result
     * @return structured result with the count of differences and the merged lines
     */
    private fun buildResult(
        pairBuilder: SyncPairBuilder,
        merged: List<ChangeItem>,
        unmerged: List<ChangeItem>,
        note: String?
    ): ModelApplyDdlResult {
        val differences = merged.size
        val unmergedLines = unmerged.map { change ->
            describeChange(change)
        }
        // An empty list becomes null, so the field is left out rather than sent empty.
        val unparsed = pairBuilder.unparsedStatements().takeIf { statements -> statements.isNotEmpty() }
        // The merged field is filled from the unmerged list, i.e. the differences still present
        // after syncing.
        return ModelApplyDdlResult(
            differences = differences,
            merged = unmergedLines,
            unparsedStatements = unparsed,
            unparsedCount = pairBuilder.unparsedCount(),
            note = note
        )
    }

    /**
     * Converts a collected diff into its stable model-identity key.
     *
     * @receiver collected change whose parent names, owner type, property, and detail
     * identify the model change independently from traversal identity
     * @return key used to compare pre-sync and post-sync change sets
     */
    private fun ChangeItem.changeKey(): ChangeKey =
        ChangeKey(parents.map { it.name }, unit.javaClass, unit.name, property, detail)

    /**
     * Describes a change as a short line, naming what it concerns and, for a
     * modification, how it changed.
     */
    private fun describeChange(change: ChangeItem): String {
        // Example: parents "s1","t1" and unit "c1" give path "s1.t1.c1".
        val path = (change.parents.map { it.name } + change.unit.name).joinToString(".")
        var line = "${change.kind} ${change.unit.symbolicName} $path"
        if (change.kind == ChangeKind.changed) {
            val property = listOfNotNull(change.property.name, change.detail).joinToString(" ")
            // Multi-line values show only the property name, as before and after would span lines.
            line += if (change.isMultiLine) " $property" else " $property: ${change.before.orEmpty()} -> ${change.after.orEmpty()}"
        }
        return line
    }

    companion object
}
