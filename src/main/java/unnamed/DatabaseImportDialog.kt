/*
 * Shows a dialog for choosing how to start a model from a database: import one of up to five
 * listed server databases, pick other schemas, connect to another database, or continue with an
 * empty model. Each choice button closes the dialog with its matching result, and Cancel is the
 * only footer button. The header text uses a message key chosen by SchemaLabelFormatter, filled
 * with the database name and the comma-joined schema names.
 */
package unnamed

import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.layout.VBox
import javafx.stage.Window

class DatabaseImportDialog(
    window: Window?,
    private val databaseName: String?,
    private val schemas: List<String>,
    private val databases: List<String>
) : DialogBase<ChoiceOption>(window) {

    init {
        val icons = IconRegistry.factory.create(IconNames.database(), IconNames.schema())
        graphic = icons
        // The key gets a .text suffix; for example, a null name with schemas a and b looks up
        // whereSchemas.text with the arguments null and "a, b".
        setHeaderDescription(rx.getString(
            "${formatter.schemaWhereLabel(databaseName, schemas.size)}.text",
            databaseName,
            schemas.joinToString(", ")
        ))
    }

    override fun createContentPane(): Node {
        val rxs = rx
        return VBox().spaceVBox(10.0).apply {
            if (databases.isNotEmpty()) {
                children.add(rxs.label("serverDatabases").addStyleClasses("text-muted"))
                // Only the first five databases get import buttons.
                for (database in databases.take(5)) {
                    children.add(createImportButton(database))
                }
            }
            // With no listed databases, the connect button uses a different label key.
            val emptyModelRx = if (databases.isEmpty()) "connectToAnotherDatabase" else "connectToAnotherDatabaseUnlisted"
            children.addAll(
                rxs.button("chooseOtherSchemas", action = ::onChooseOtherSchemas),
                rxs.button(emptyModelRx, action = ::onConnectAnotherDatabase),
                rxs.button("continueWithEmptyModel", action = ::onContinueWithEmptyModel)
            )
        }
    }

    override fun createButtons() {
        addCancelButton()
    }

    private fun createImportButton(database: String): Button =
        rx.button("importDatabase", arguments = listOf(database)) { onImportDatabase(database) }.apply {
            // The id is derived from the database name through FxSupport.slugId.
            id = FxSupport.slugId("import-database", database)
        }

    private fun onChooseOtherSchemas() = closeWithResult(ChooseOtherSchemas)

    private fun onConnectAnotherDatabase() = closeWithResult(ConnectToAnotherDatabase)

    private fun onContinueWithEmptyModel() = closeWithResult(ContinueWithEmptyModel)

    private fun onImportDatabase(database: String) = closeWithResult(ImportDatabase(database))

    companion object {
        private val formatter = SchemaLabelFormatter()
    }
}
