/*
 * Brings schema objects from a result project into a workspace and its diagram. attachEntities
 * adds entities to the current diagram and auto-arranges them only when the diagram had no
 * entities beforehand. runSyncAndRefresh pairs the workspace project with the result, drops
 * rejected existence diffs, and then, on the JavaFX thread, dispatches a refresh sync. When the
 * result had no schemas, it also renames the diagram and adds a callout before calling afterSync.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.SchemaMapping
import javafx.application.Platform


fun attachEntities(
    workspace: Workspace,
    entities: List<Entity>
) {
    val diagramEntry =
        workspace.diagramEntry

    // Prefers the diagram of the workspace's diagram entry and falls back to workspace.diagram().
    val diagram =
        diagramEntry?.diagram ?: workspace.diagram()

    // Captured before attaching, so a diagram that already had entities is not rearranged.
    val isNewOrEmptyDiagram =
        diagram.entities.isEmpty()

    entities.forEach {
        diagram.attach(it)
    }

    if (isNewOrEmptyDiagram) {
        diagram.autoArrange(GroupMode.SIMPLE)
    }
}

fun runSyncAndRefresh(
    workspace: Workspace,
    result: Project,
    explainDdlCommandName: String,
    afterSync: () -> Unit
) {
    val isNewOrEmptyProject =
        result.schemas.isEmpty()

    val syncPair =
        SyncPair(
            workspace.project,
            SchemaMapping(),
            result
        )
    // Removes the diffs ExistingObjectFilter rejects, which are schema and table existence diffs
    // whose right side is null.
    syncPair.removeIf(
        ExistingObjectFilter()
    )

    // The dispatch and diagram changes are queued for the JavaFX application thread, so this
    // function returns before they run.
    Platform.runLater {
        applyParsedLayout(
            workspace,
            syncPair,
            isNewOrEmptyProject,
            explainDdlCommandName
        ) {
            afterSync()
        }
    }
}

private fun applyParsedLayout(
    workspace: Workspace,
    syncPair: SyncPair,
    shouldOrganizeProject: Boolean,
    explainDdlCommandName: String,
    afterSync: () -> Unit
) {
    SyncDispatcher.dispatch(
        workspace,
        workspace.window,
        syncPair,
        SchemaTarget.REFRESH,
        false,
        ScriptMode.script,
        null,
        null,
        null,
        true
    )

    val diagram =
        workspace.diagram()

    if (shouldOrganizeProject
        && diagram != null
    ) {
        diagram.rename(
            "Parsed Script Layout"
        )

        diagram.mostReferredDepict
            ?.let { refreshedEntity ->
                diagram.createCallout(
                    explainDdlCommandName,
                    DoublePoint2(
                        refreshedEntity.position.x,
                        refreshedEntity.position.y - 100
                    )
                )
            }
    }

    // Runs whether or not the rename and callout step ran.
    afterSync()
}
