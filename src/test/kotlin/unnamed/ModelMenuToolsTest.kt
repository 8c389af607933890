package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Table
import java.nio.file.Path
import javafx.application.Platform
import javafx.event.ActionEvent
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.ButtonType
import javafx.scene.control.DialogPane
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.control.SplitMenuButton
import javafx.scene.control.TableView
import javafx.scene.control.TextField
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeTableView
import javafx.stage.Window
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * Model menu items of the main window, run as a user runs them on a connected SQLite database (a new machine, in
 * its trial): Model Validation, Search in Database, and Flow Diagram from SQL with the CRUD Matrix.
 */
class ModelMenuToolsTest {

    /** The node [id] in a shown window, once [ready] holds for it. */
    private inline fun <reified T : Node> shown(id: String, crossinline ready: (T) -> Boolean = { true }): T =
        waitFor { Window.getWindows().firstNotNullOfOrNull { (it.scene?.lookup("#$id") as? T)?.takeIf { n -> n.isVisible && ready(n) } } }

    @Test
    fun `model validation lists a missing primary key and an unindexed foreign key, opens and silences a finding`(@TempDir dir: Path) {
        val ws = connectSqlite(dir, "CREATE TABLE customer(id INTEGER PRIMARY KEY, name TEXT)",
            "CREATE TABLE orders(id INTEGER PRIMARY KEY, customer_id INTEGER REFERENCES customer(id))", "CREATE TABLE audit_log(event TEXT)")
        Platform.runLater { ws.modelValidation() }
        val groups = { tree: TreeTableView<*> -> tree.root.children.associate { it.value.toString() to it.children.flatMap { s -> s.children }.map { f -> f.value.toString() } } }
        val tree = shown<TreeTableView<*>>("treeTableView") { "Table without primary key" in groups(it) }
        assertEquals(listOf("audit_log"), onFx { groups(tree)["Table without primary key"] })
        assertEquals(listOf("fk_orders_customer"), onFx { groups(tree)["Foreign key without index"] })

        // Open: the table of the finding is selected in the project tree (and its editor opens).
        val finding = onFx { tree.root.children.first { it.value.toString() == "Table without primary key" }.children[0].children[0] }
        onFx { @Suppress("UNCHECKED_CAST") (tree as TreeTableView<Any>).selectionModel.select(finding as TreeItem<Any>) }
        Platform.runLater { (tree.scene.lookup("#openEditor") as Button).fire() }
        waitFor { ws.projectTree().selectedUnits().singleOrNull()?.takeIf { it is Table && it.name == "audit_log" } }
        onFx { Window.getWindows().filter { it.scene?.lookup("#openEditor") == null && it.scene?.root is DialogPane }.forEach { it.hide() } }

        // Silence Check: the next run no longer reports the check on that table.
        onFx { (tree.scene.lookup("#silenceCheck") as SplitMenuButton).fire() }
        waitFor { groups(tree).takeIf { "Table without primary key" !in it && "Foreign key without index" in it } }

        // Open on a finding of a foreign key: the editor of the key's table opens.
        val fkFinding = onFx { tree.root.children.first { it.value.toString() == "Foreign key without index" }.children[0].children[0] }
        onFx { @Suppress("UNCHECKED_CAST") (tree as TreeTableView<Any>).selectionModel.select(fkFinding as TreeItem<Any>) }
        Platform.runLater { (tree.scene.lookup("#openEditor") as Button).fire() }
        val editor = shown<TextField>("nameField") { it.text == "orders" }
        onFx { editor.scene.window.hide() }
        onFx { tree.scene.window.hide() }
    }

    @Test
    fun `search in database refuses a blank text, finds a value in the rows of two tables and, offline, a column name in two tables`(@TempDir dir: Path) {
        val ws = connectSqlite(dir, "CREATE TABLE orders(id INTEGER PRIMARY KEY, note TEXT)", "CREATE TABLE audit_log(note TEXT)",
            "INSERT INTO orders VALUES (1, 'ship with marmalade jar')", "INSERT INTO audit_log VALUES ('marmalade added')")
        Platform.runLater { ws.searchData() }
        val field = shown<TextField>("searchField")
        val search = onFx { field.scene.lookup("#search") as Button }
        val results = onFx { field.scene.lookup("#resultsList") as ListView<*> }

        // A blank text: the Search button is off, and Enter in the field starts nothing either.
        onFx { field.text = "  "; field.onAction.handle(ActionEvent()) }
        Thread.sleep(500)
        assertTrue(onFx { search.isDisabled && field.scene.root.lookupAll(".label").none { (it as Label).text.orEmpty().startsWith("Search complete") || (it as Label).text == "Starting the search..." } })

        onFx { field.text = "marmalade"; search.fire() }
        val found = waitFor { results.items.map { (it as SearchTableSummary).qualifiedTableName }.takeIf { it.size == 2 } }
        assertTrue(found.any { it.endsWith("orders") } && found.any { it.endsWith("audit_log") }, found.toString())

        // Without a connection the model is searched: the column name "note" is found in both tables.
        onFx { ws.cancel(); results.items.clear(); field.text = "NOTE"; search.fire() }
        assertEquals(listOf(1, 1), onFx { results.items.map { (it as SearchTableSummary).matchCount } })
        // A table name alone matches too: no column holds "audit".
        onFx { results.items.clear(); field.text = "audit"; search.fire() }
        assertEquals(listOf("audit_log" to 1), onFx { results.items.map { (it as SearchTableSummary).tableResult.tableName to it.matchCount } })
        onFx { field.scene.window.hide() }
    }

    @Test
    fun `flow diagram from SQL draws two functions with their tables and the CRUD matrix shows their operations`(@TempDir dir: Path) {
        val ws = connectSqlite(dir, "CREATE TABLE product(id INTEGER PRIMARY KEY, name TEXT)",
            "CREATE TABLE stock_move(id INTEGER PRIMARY KEY, product_id INTEGER, qty INTEGER)")
        val functions = onFx {
            val schema = ws.project.schemas.first { it.tables.isNotEmpty() }
            schema.createFunction("add_product").setText("CREATE FUNCTION add_product(p_name text) RETURNS int AS \$\$ BEGIN " +
                "INSERT INTO product(name) VALUES (p_name); INSERT INTO stock_move(product_id, qty) VALUES (1, 0); RETURN 1; END \$\$")
            schema.createFunction("stock_of").setText("CREATE FUNCTION stock_of(p_id int) RETURNS int AS \$body\$ BEGIN " +
                "UPDATE product SET name = name WHERE id = p_id; RETURN (SELECT sum(m.qty) FROM stock_move m JOIN product p ON p.id = m.product_id); END \$body\$")
            schema.functions.toList()
        }
        // The two functions are selected in the project tree, so they come ticked.
        onFx {
            val view = ws.projectTree().node()
            ws.projectTree().refresh()
            val path = functions.flatMap { generateSequence(it as TreeUnit) { u -> u.parent }.toList() }
            generateSequence(listOf(view.root)) { items -> items.flatMap { it.children }.filter { c -> path.any { it === c.value } }.ifEmpty { null } }
                .flatten().forEach { it.isExpanded = true }
            functions.forEach { (view.root as FilteredTreeItem).selectUnit(view, it) }
        }
        Platform.runLater { ws.flowDiagram() }
        val ok = waitFor { Window.getWindows().firstNotNullOfOrNull { w -> (w.scene?.root as? DialogPane)?.takeIf { it.lookup("#codeTree") != null }?.lookupButton(ButtonType.OK)?.takeIf { !it.isDisabled } } }
        onFx { (ok as Button).fire() }
        val flow = waitFor { ws.activeDiagram?.takeIf { it.name == "Flow" } }
        // The canvas routes (and so paints) each line of a process to a table.
        waitFor { flow.shapes.flatMap { it.links }.takeIf { lines -> lines.size >= 4 && lines.all { flow.routing.isRouteComplete(it) } } }

        Platform.runLater { ws.crudMatrix() }
        val matrix = shown<TableView<*>>("crudMatrix") { it.items.size == 2 }
        val rows = onFx { matrix.items.associate { (it as UsageRow).label to it.cells } }
        assertEquals(listOf("product", "stock_move"), onFx { matrix.columns.drop(1).map { it.text } })
        assertEquals(mapOf("add_product" to listOf("C", "C"), "stock_of" to listOf("RU", "R")), rows)
        onFx { matrix.scene.window.hide() }
    }
}
