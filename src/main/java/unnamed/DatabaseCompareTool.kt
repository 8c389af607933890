/*
 * Compares a project's model with a live database for an AI tool call. process loads and checks
 * the project inside a timed call, connects, and imports the selected schemas into a snapshot. It
 * then diffs the project against that snapshot in a second timed call and shapes the changes with
 * buildDifferences. map follows the same loading path ahead of time to warn when project scripts
 * will run. The DBMS match is checked in loadProject only when a connector is found, and again in
 * process against the resolved connector.
 */
package unnamed

import kotlin.time.Duration
import com.alravia.dbschema.ai.domain.target.list.Detail
import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseCompareArguments
import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseDifference
import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseDifferences
import com.alravia.dbschema.ai.domain.tool.database.sync.DifferenceKind
import com.alravia.dbschema.dbms.sync.engine.diffs.ReportedProperty
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncAction
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.dbms.sync.report.ChangeKind
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema

import kotlinx.serialization.json.JsonPrimitive

class DatabaseCompareTool(
    private val connectorLookup: ConnectorLookup,
    private val connectionResolver: ConnectionResolver,
    private val connectorOperations: ConnectorOperations,
    private val projectResolver: ProjectResolver,
    private val syncGuard: SyncCompareGuard,
    private val timedCall: TimedCall,
) : AiToolHandler<DatabaseCompareArguments, DatabaseDifferences>, Mapper<DatabaseCompareArguments> {

    override val name = "database_compare"

    override val description =
        "Compares the project's model with a live database and answers the differences. The " +
            "project's own sync init script and sync filter run, as in every compare."

    override val timeout: Duration = ToolDefinition.defaultTimeout

    override val executorKind: ExecutorKind = ExecutorKind.BACKGROUND

    override val tags: Set<ToolPermission> = setOf(ToolPermission.ReadDatabaseMetadata)

    override val area: ToolCategory = ToolCategory.Database

    /** Tells up front when the project's own sync init script or sync filter will run. */
    override fun map(args: DatabaseCompareArguments): ConfirmationDetails {
        val project = loadProject(args).project
        // A script that is null or blank counts as absent, so the notice shows only when either
        // script has text.
        val runsProjectScripts =
            !project.syncInitScript.isNullOrBlank() || !project.syncFilter.isNullOrBlank()
        val notices = if (runsProjectScripts) {
            listOf("The project's sync init script and sync filter run, as in every compare.")
        } else {
            emptyList()
        }
        return ConfirmationDetails(warnings = notices)
    }

    override fun process(args: DatabaseCompareArguments): DatabaseDifferences {
        // Both handlers rethrow, so a load error or timeout ends the call; the untyped result is
        // cast back to CompareRequest.
        val request = timedCall.run(
            CallTimeLeft.INSTANCE,
            { throw it },
            { throw TimedCall.timeoutError() },
        ) { loadProject(args) } as CompareRequest
        val connector = connectionResolver.connectFor(args.connectionId)
        // Repeated here because loadProject skips this check when findConnector returns null.
        checkSameDbms(connector, request.project)
        // The import uses the session from the holder and reads only request.schemas, where null
        // means every schema.
        val snapshot = connectorOperations.runWithConnector(connector) { holder: ToolSessionHolder ->
            importMappedSchemas(holder.session, request.project, request.schemas)
        } as DatabaseSnapshot
        @Suppress("UNCHECKED_CAST")
        val differences = timedCall.run(
            CallTimeLeft.INSTANCE,
            { throw it },
            { throw TimedCall.timeoutError() },
        ) { diffProject(request.project, connector, snapshot, request.schemas) } as List<ChangeItem>
        // args.detail decides whether model and database texts are kept on each difference.
        return buildDifferences(differences, snapshot, args.detail)
    }

    /** Loads the project, checks that it can be compared with the connection, and resolves the schemas to compare. */
    private fun loadProject(args: DatabaseCompareArguments): CompareRequest {
        val context = projectResolver.findById(args.projectId)
        val project = context.project
        // Logical projects are rejected before any connection or schema argument is looked at.
        if (TreeUnitHelper.isLogical(project)) throw newToolError(
            "Project ${context.title} is a logical design, which no database holds, so it has " +
                "nothing to compare with.",
        )
        connectorLookup.findConnector(args.connectionId)?.let { checkSameDbms(it, project) }
        if (project.schemas.isEmpty()) throw newToolError(
            "Project ${context.title} has no schema to compare; database_import_schema makes a new " +
                "project from the database.",
        )
        // A missing argument means every schema, but an empty list is an error; distinct drops
        // repeated names that resolve to the same schema.
        val schemas = args.schemas?.let { names ->
            if (names.isEmpty()) throw newToolError(
                "The schemas argument names no schema; leave it out to compare every schema.",
            )
            names.map { requireSchema(project, it) }.distinct()
        }
        // The sync guard runs only after every argument check has passed.
        syncGuard.checkSynchronize(context)
        return CompareRequest(project, schemas)
    }

    private fun checkSameDbms(connector: Connector, project: Project) {
        if (connector.dbId != project.dbId) throw newToolError(
            "The connection is of ${connector.dbId}, and a compare needs a connection of " +
                "${project.dbId}, the project's DBMS.",
        )
    }

    /** Diffs the project against the database snapshot, with the project's sync init script and sync filter applied. */
    private fun diffProject(
        project: Project,
        connector: Connector,
        snapshot: DatabaseSnapshot,
        schemas: List<Schema>?,
    ): List<ChangeItem> {
        // The init script runs before the pair is built and before either filter is applied.
        SyncScriptRunner.runInitScript(project)
        val pair = SyncPair(project, connector.getMapping(), snapshot.project)
        // The project side keeps only the requested schemas, or all of the project's schemas when
        // none were named.
        pair.removeIf(ProjectSyncFilter(schemas ?: project.schemas))
        // The database side is cut to the snapshot's selection, and the snapshot's units are
        // filtered to it as well.
        pair.removeIf(DatabaseSyncFilter(snapshot.selection, emptySet(), connector.dbId))
        with(TreeUnitFilter) { snapshot.project.filterUnits(snapshot.selection) }
        // The project's sync filter script sees the pair only after both built-in filters have
        // pruned it, and is given the project's trust flag.
        SyncScriptRunner.runScript(pair, script = project.syncFilter, isProjectTrustAccepted = project.isCodeTrusted)
        // Changes are read from the right side, and pairs whose action is ignore are dropped.
        return ChangeCollector(SyncSide.right) { it.action != SyncAction.ignore }.collect(pair)
    }

    /** Dresses the changes for the model, capped by count and by text, and counts the rest. */
    fun buildDifferences(
        changes: List<ChangeItem>,
        snapshot: DatabaseSnapshot,
        detail: Detail,
    ): DatabaseDifferences {
        val differences = mutableListOf<DatabaseDifference>()
        var textLength = 0
        for (change in changes) {
            // Both caps are checked before an item is added, so the text cap can be overshot once:
            // at 29,500 characters, a 2,000-character item still goes in, reaching 31,500, and the
            // next pass stops.
            if (differences.size >= 500 ||
                textLength >= 30000
            ) {
                break
            }
            val difference = change.toDifference(detail)
            differences += difference
            // Null texts count as zero, so in SUMMARY mode only the 500-item cap applies.
            textLength += (difference.model ?: "").length + (difference.database ?: "").length
        }
        // A note is made only when schemas were skipped; each name is JSON-quoted, so a schema
        // named sales shows as "sales".
        val note = snapshot.skippedSchemas
            .takeIf { it.isNotEmpty() }
            ?.joinToString { JsonPrimitive(it.nameWithCatalog).toString() }
            ?.let {
                "DbSchema read $it from the database's catalog rather than from their DDL, which " +
                    "its own compare reads on a connection that may write: view and routine " +
                    "definitions, comments and some column details can differ here where they do " +
                    "not differ in the database."
            }
        // leftOut counts the changes cut by the caps, e.g. 620 changes give 500 kept and 120 left
        // out; importFailures is null rather than empty when there are none.
        return DatabaseDifferences(
            differences = differences,
            leftOut = changes.size - differences.size,
            importFailures = snapshot.issues.map { describeFailure(it) }
                .takeIf { it.isNotEmpty() },
            note = note,
        )
    }

    private fun ChangeItem.toDifference(detail: Detail): DatabaseDifference {
        // The first parent is reported as the schema and the second as the table; a shorter chain
        // leaves them null.
        val chain = parents.map { it.nameOf() }
        val difference = DatabaseDifference(
            schema = chain.getOrNull(0),
            table = chain.getOrNull(1),
            name = unit.nameOf(),
            objectType = unit.symbolicName,
            difference = when (kind) {
                ChangeKind.added -> DifferenceKind.ONLY_IN_MODEL
                ChangeKind.removed -> DifferenceKind.ONLY_IN_DATABASE
                ChangeKind.changed -> DifferenceKind.DIFFERS
            },
            property = when {
                // A property is named only for a changed item that is not about existence, as its
                // name followed by the detail level.
                kind != ChangeKind.changed || property == ReportedProperty.existence -> null
                else -> listOfNotNull(property.name, detail).joinToString(" ")
            },
        )
        // Summary results carry no values and no valuesCut flag.
        if (detail == Detail.SUMMARY) {
            return difference
        }
        // after is the model's text and before the database's; each is cut to 1000 characters, and
        // a 1,500-character value becomes 1,000 with valuesCut set to true.
        val model = after?.take(1000)
        val database = before?.take(1000)
        return difference.copy(
            model = model,
            database = database,
            valuesCut = model?.length != after?.length || database?.length != before?.length,
        )
    }

    companion object
}

/** What a compare is to run with: the project, loaded, and the schemas it reads, or null for every schema. */
private class CompareRequest(
    val project: Project,
    val schemas: List<Schema>?,
)
