/*
 * Handles the foreign_key_create tool request: it checks that the items are distinct, finds the
 * project and its schema, and resolves each requested key against its table. The keys are first
 * resolved with their relations attached and then detached again, so the data notice can be worked
 * out from the resolved keys alone. Only after that are the keys built, inside rollback wrappers
 * that each take a snapshot of the key's table first. goOffline then runs, and the result pairs
 * each table name with the built key's name, its TreeUnitFilter membership and its column list.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.CreatedForeignKey
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyCreateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyCreateItem
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyCreateResult
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import java.util.Collections
import java.util.IdentityHashMap

internal class ForeignKeyCreateTool(
    private val connections: ProjectResolver,
    private val settings: FeatureLicense,
) : AiToolHandler<ForeignKeyCreateArguments, ForeignKeyCreateResult> {

    override val name: String = "foreign_key_create"
    override val description: String = "Creates foreign keys, real or virtual (kept in the model only), and in a logical design their relation type and cardinality."
    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)
    override val area: ToolCategory = ToolCategory.EditingTheModel

    override fun process(args: ForeignKeyCreateArguments): ForeignKeyCreateResult {
        // Each item gets a label for requireDistinctItems: a named key reads like `foreign key
        // "orders.fk_customer"`, and an unnamed one at index 3 reads "item 3".
        requireDistinctItems("foreignKeys", args.foreignKeys.withIndex().toList()) { (index, item) ->
            item.foreignKey.name?.let { "foreign key \"${item.table}.$it\"" } ?: "item $index"
        }
        val c = connections.findById(args.projectId)
        val schema = requireSchema(c.project, args.schema)

        // Every key is resolved before the notice is computed and before anything is created.
        val keys = buildTransientKeys(schema, args.foreignKeys)
        val note = getDataNotice(c, keys)
        val createdKeys = collectCreationSteps(c, keys)

        // This runs only when every key was built; an exception from collectCreationSteps skips
        // it.
        goOffline(c)

        // zip pairs the i-th resolved key with the i-th built key and stops at the shorter list; a
        // built key with no columns reports null instead of an empty list.
        return ForeignKeyCreateResult(
            foreignKeys = keys.zip(createdKeys) { ks, by ->
                CreatedForeignKey(
                    ks.table.name,
                    by.foreignKey.name,
                    by.foreignKey in TreeUnitFilter,
                    @Suppress("UNCHECKED_CAST") (by.columns as List<String>).ifEmpty { null },
                )
            },
            note = note,
        )
    }

    companion object {
        @JvmField
        val COMPANION = ForeignKeyCreateToolCompanion(null)
    }

    /**
     * Steps are collected in the same order as keys, one per key that addCreatedKey handles. On
     * any exception the project is refreshed and the same exception is rethrown, so the partly
     * filled list is never returned.
     */
    private fun collectCreationSteps(c: SyncContext, keys: List<ForeignKeyBuilder>): List<ForeignKeyWithColumns> {
        val steps = mutableListOf<ForeignKeyWithColumns>()
        try {
            invokeWithRollback(keys) {
                // The receiver is evaluated before the call, so the table's current keys are
                // captured before the block builds this key.
                runWithRollback(it.table.createCleanupAction()) { steps.addCreatedKey(it) }
            }
            return steps
        } catch (e: Exception) {
            c.project.refresh()
            throw e
        }
    }

    private fun MutableList<ForeignKeyWithColumns>.addCreatedKey(ks: ForeignKeyBuilder) {
        add(ks.build())
    }

    // Resolves every key and creates its relation; the relations are removed again before
    // returning, so only the resolved keys are kept.
    private fun buildTransientKeys(schema: Schema, specs: List<ForeignKeyCreateItem>): List<ForeignKeyBuilder> {
        val keys = mutableListOf<ForeignKeyBuilder>()
        val relations = mutableListOf<ForeignKey>()
        try {
            // If the third of three items names a missing table, requireTable throws and the
            // finally block still detaches the relations of the first two before the exception
            // leaves.
            specs.forEach { item ->
                val ks = resolveForeignKey(requireTable(schema, item.table), item.foreignKey)
                keys += ks
                relations += ks.createRelation()
            }
        } finally {
            // keys can be one longer than relations when createRelation throws after the key was
            // added; zip then skips that key, which has no relation to detach.
            keys.zip(relations).forEach { (ks, by) ->
                ks.table.foreignKeys.remove(by)
                by.targetEntity.incomingRelations.remove(by)
            }
        }
        return keys
    }

    // A notice is only needed when some key is real and its table is not filtered out.
    private fun getDataNotice(c: SyncContext, keys: List<ForeignKeyBuilder>): String? {
        // With an empty key list all() is true, so no notice is produced. One virtual key plus one
        // real key on a table outside TreeUnitFilter makes it false and yields offlineMessage.
        val noNotice = keys.all { it.virtual || it.table in TreeUnitFilter }
        return if (noNotice) null else offlineMessage(c, settings)
    }

    // The returned action deletes the keys added to this table after this call.
    private fun Table.createCleanupAction(): () -> Unit {
        // An identity set compares by reference, so a new key that equals an existing one is still
        // treated as new.
        val preexisting = Collections.newSetFromMap<ForeignKey>(IdentityHashMap())
            .apply { this@createCleanupAction.foreignKeys.forEach { add(it) } }
        return { removeKeysNotIn(preexisting) }
    }

    /**
     * Keys found in the snapshot are left alone. Every other key is taken out of its target's
     * incoming relations and marked for deletion.
     */
    private fun Table.removeKeysNotIn(preexisting: Set<ForeignKey>) {
        val it = foreignKeys.iterator()
        while (it.hasNext()) {
            val key = it.next()
            if (key !in preexisting) {
                key.targetEntity.incomingRelations.remove(key)
                key.markForDeletion()
            }
        }
    }
}
