/*
 * Handles the callout_create tool call, which adds callouts to a diagram. Every requested callout
 * is first checked and resolved into a CalloutRequest holding its text, target table and point, so
 * that bad input fails before the diagram is touched. The requests then go one by one to the
 * injected calloutCreator. If any creation fails, applyCallouts marks the callouts added during
 * the call for deletion and restores the table comments it recorded. The result reports each
 * created callout's position relative to the origin that refreshOrigin returns after the writes,
 * together with an offline notice when a table comment outside TreeUnitFilter changes.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutCreateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutCreateResult
import com.alravia.dbschema.ai.domain.tool.diagram.callout.CreatedCallout
import com.alravia.dbschema.ai.domain.tool.diagram.callout.NewCallout
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.schema.Diagram

internal class CalloutCreateTool(
    private val projectService: ProjectResolver,
    private val diagramContext: FeatureLicense,
    private val calloutCreator: (CalloutRequest, Diagram) -> Callout2,
) : AiToolHandler<CalloutCreateArguments, CalloutCreateResult> {
    override val name = "callout_create"

    /**
     * When x and y are absent, "above the table" is put into effect in buildCallout: the callout
     * sits two grid sizes above the table's position.
     */
    override val description = "Adds callouts (text notes) to a diagram, each free at x, y or attached to a table, above it unless x, y are given. " +
            "An attached callout shows and edits the table's comment."

    override val tags = setOf(ToolPermission.EditModel)

    override val area = ToolCategory.Diagrams

    override fun process(arguments: CalloutCreateArguments): CalloutCreateResult {
        // Validate and resolve everything before anything is written.
        requireDistinctItems("callouts", arguments.callouts.withIndex().toList(), ::describeItem)
        val info = projectService.findById(arguments.projectId)
        val diagram = info.project.findDiagram(arguments.diagram)
        // This step throws on the first invalid item, before any callout or comment is written.
        val specs: List<CalloutRequest> = diagram.resolveCallouts(arguments.callouts)
        // The notice is derived from the resolved requests alone, so it can be decided before the
        // writes happen.
        val note = resolveSaveMessage(info, specs)
        val created = diagram.applyCallouts(specs)
        // The origin every coordinate in the output is measured from.
        val origin = refreshOrigin(diagram)
        // This runs only when applyCallouts returned. On failure the exception propagates, and
        // this line and the result are skipped.
        goOffline(info)
        return buildResult(created, specs, origin, note)
    }

    private fun Diagram.resolveCallouts(callouts: List<NewCallout>): List<CalloutRequest> {
        // The origin is taken once, before any callout is added, so every item of the call is
        // placed relative to the same corner.
        val origin = DrawingOrigin.minCorner(this)
        val specs = mutableListOf<CalloutRequest>()
        for (newCallout in callouts) {
            // Passing the list built so far lets checkNoDuplicate reject a table already named by
            // an earlier item of the same call.
            specs.add(buildCallout(newCallout, origin, specs))
        }
        return specs
    }

    // The offline notice when a callout changes the comment of a table that is not user-defined, else null.
    private fun resolveSaveMessage(
        info: SyncContext,
        specs: List<CalloutRequest>,
    ): String? {
        // Holds true when at least one request writes a comment on a table that is not in
        // TreeUnitFilter.
        val text = specs.any { spec ->
            val table = spec.table
            spec.commentChanged && table != null && table !in TreeUnitFilter
        }
        return when {
            text -> offlineMessage(info, diagramContext)
            else -> null
        }
    }

    private fun Diagram.buildCallout(
        newCallout: NewCallout,
        origin: DoublePoint2,
        earlier: List<CalloutRequest>,
    ): CalloutRequest {
        val text = newCallout.text
        // A null text is allowed, because an attached callout can show the table's existing
        // comment. A text made only of spaces, such as "  ", is rejected.
        if (text != null && text.isBlank()) {
            throw toolError("A callout's text cannot be blank.")
        }
        // Null here leads to one of two outcomes: an attached callout falls back to a spot above
        // its table, and a free callout is rejected.
        val target = offsetPoint(newCallout.x, newCallout.y, origin, "the callout")
        val table = newCallout.table
        return when {
            table != null -> {
                val depict = DiagramItemResolver.tableDepict(this, table)
                val entity = depict.entity
                checkNoDuplicate(entity, origin, earlier)
                // With no text given, the table must already have a comment. A null or blank
                // comment raises this error.
                if (text == null && entity.comment.isNullOrBlank()) {
                    throw toolError(
                        "Table \"${entity.qualifiedName()}\" has no comment for the callout to show; " +
                            "give the text, which becomes its comment."
                    )
                }
                // An attached callout is the table's comment; a text that is already the comment is not
                // a write.
                val willChange = text != null && text.trimToNull() != entity.comment
                // For example, with a grid size of 10, a table at (40, 100) and no x, y gives a
                // callout at (40, 80). A text " Orders " against the existing comment "Orders"
                // trims to the same value, so willChange is false.
                CalloutRequest(text, entity, target ?: DoublePoint2(depict.position.x, depict.position.y - 2 * RelationRouting.gridSize), willChange)
            }
            // A free callout never changes a comment, and it needs both text and a point. Any
            // other combination without a table ends in the error below.
            text != null && target != null -> CalloutRequest(text, null, target, false)
            else -> throw toolError("A callout without a table needs text, x and y.")
        }
    }

    // A table has one callout on a diagram at most.
    private fun Diagram.checkNoDuplicate(
        target: Entity,
        origin: DoublePoint2,
        earlier: List<CalloutRequest>,
    ) {
        // Only the first callout whose target is this very Entity instance is checked. If that
        // callout is marked for deletion, it does not count as existing.
        val existing = callouts.firstOrNull { it.target === target }?.takeIf { !it.isMarkedForDeletion }
        if (existing != null) {
            // The position is reported in the same origin-relative frame that the caller uses for
            // x and y.
            val (ex, ey) = deltaRounded(existing.position, origin)
            throw toolError("Table \"${target.qualifiedName()}\" already has a callout on this diagram, at x $ex, y $ey; its text is the table's comment.")
        }
        // The comparison is by identity with the resolved Entity, so two items naming the same
        // table are caught however they were spelled.
        if (earlier.any { it.table === target }) {
            throw toolError(
                "Table \"${target.qualifiedName()}\" gets a callout from an earlier item of the call; " +
                    "a table has one callout on a diagram at most."
            )
        }
    }

    private fun buildResult(
        created: List<Callout2>,
        specs: List<CalloutRequest>,
        origin: DoublePoint2,
        note: String?,
    ): CalloutCreateResult {
        // Results are paired with requests by position. applyCallouts returns one callout per
        // request, in request order.
        val callouts = created.zip(specs) { callout, spec ->
            val (x, y) = deltaRounded(callout.position, origin)
            // Whether the comment changed is reported only for attached callouts. Free callouts
            // report null.
            CreatedCallout(callout.comment.orEmpty(), x, y, TreeUnitHelper.qualifiedName(callout.target), spec.commentChanged.takeIf { spec.table != null })
        }
        return CalloutCreateResult(callouts = callouts, note = note)
    }

    private fun Diagram.applyCallouts(specs: List<CalloutRequest>): List<Callout2> {
        // This copy of the list is the baseline: any callout not in it was added by this call.
        val existing = callouts.toList()
        // The comments as they were, to put back if creating a callout fails.
        val comments = specs.mapNotNull { spec ->
            when (spec.commentChanged) {
                // Only requests that write a comment get a snapshot. The snapshot holds the
                // comment as it is before any creation.
                true -> spec.table?.let { EntityCommentSnapshot(it, it.comment) }
                false -> null
            }
        }
        val created = mutableListOf<Callout2>()
        try {
            for (spec in specs) {
                // The loop stops at the first failure. Callouts created before that point stay on
                // the diagram until the rollback below.
                created.add(calloutCreator(spec, this))
            }
            return created
        } catch (e: Exception) {
            try {
                // Put the diagram back as it was before the call.
                for (callout in callouts) {
                    // Callouts are matched by identity against the baseline. New ones are marked
                    // for deletion rather than taken out of the list.
                    if (existing.none { it === callout }) {
                        callout.markForDeletion()
                    }
                }
                for (before in comments) {
                    // A comment is reassigned only when it now differs from its snapshot.
                    when (before.entity.comment) {
                        before.comment -> {}
                        else -> before.entity.comment = before.comment
                    }
                }
                refresh()
            } catch (rollback: Exception) {
                // A failure during rollback is attached to the original exception, and the
                // original is the one rethrown.
                e.addSuppressed(rollback)
            }
            throw e
        }
    }

    /**
     * Indices come from withIndex and start at 0, so the third item without a table reads "free
     * callout 2".
     */
    private fun describeItem(item: IndexedValue<NewCallout>): String {
        val table = item.value.table

        return when {
            table != null -> "a callout on table \"${table.schema}.${table.table}\""
            else -> "free callout ${item.index}"
        }
    }

    companion object

}
