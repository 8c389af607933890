package unnamed

import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.SchemaMapping
import javafx.collections.FXCollections
import javafx.scene.Node
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.layout.GridPane
import javafx.scene.layout.VBox

/**
 * Pairs each schema of the workspace's model with a schema of the database a connection reads:
 * one row a model schema, with the database schemas to choose from. OK stores the pairs in the
 * [mapping] and marks the project changed.
 */
class ConnectionEditorDialog(
    private val workspace: Workspace,
    private val mapping: SchemaMapping,
) : BaseDialog(workspace) {

    constructor(workspace: Workspace, connector: Connector) : this(workspace, connector.mapping)

    private val rows = mutableListOf<Pair<Schema, ComboBox<String>>>()

    override fun createContentPane(): Node {
        val remoteNames = FXCollections.observableArrayList(mapping.remoteSchemas.map { it.nameWithCatalog })
        val grid = GridPane().also {
            it.hgap = 8.0
            it.vgap = 8.0
        }
        workspace.project().schemas.forEachIndexed { i, local ->
            val combo = ComboBox(remoteNames).also { it.maxWidth = Double.MAX_VALUE }
            val current = mapping.mapLocalName(local.nameWithCatalog)
            // The pair is shown as the database spells the name, else left empty for the user.
            combo.value = remoteNames.firstOrNull { it.equals(current, true) }
                ?: mapping.remoteSchemas.firstOrNull { it.name.equals(current, true) }?.nameWithCatalog
            grid.addRow(i, Label(local.nameWithCatalog), combo)
            rows += local to combo
        }
        return VBox(10.0, Label("Database schema for each schema of the model"), grid).also { it.setPrefWidth(520.0) }
    }

    override fun apply(): CloseChoice {
        for ((local, combo) in rows) {
            combo.value?.let { mapping.map(local.nameWithCatalog, it) }
        }
        // The pairs are kept with the connections (ConnectorWriter's schema_mapping).
        com.alravia.dbschema.schema.ConnectorManager.f()
        workspace.notifyChanged()
        return CloseChoice.CLOSE
    }
}
