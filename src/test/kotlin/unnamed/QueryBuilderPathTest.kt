/*
 * Builds on the FX thread a SQLite project with customer and orders, a QueryModel holding both
 * tables and an EXISTS join from orders to customer, then opens a BuilderEditor on it. Selecting
 * the first child of the join's node in the query tree makes the editor's bottom Label show the
 * path of subqueries from the query's name to that table. The ActionSource given throws from
 * workspaceProvider, so the path must be worked out without a workspace.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import javafx.scene.control.Label
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The query builder's tree: selecting a table reached through an EXISTS join shows the subquery path under it. */
class QueryBuilderPathTest {

    @Test
    fun `the query builder names the subqueries leading to the selected table`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        startFx()
        val shown = onFx {
            val project = Project("Shop", "Sqlite")
            val schema = project.createSchema("main")
            val customer = schema.createTable("customer").apply { createColumn("id", "integer") }
            val orders = schema.createTable("orders").apply { createColumn("id", "integer"); createColumn("customer_id", "integer") }
            val query = QueryModel(project.createDiagram("Diagram"), "Query", null)
            val parent = DiagramTable2(query, customer).also { query.attach(it) }
            val child = DiagramTable2(query, orders).also { query.attach(it) }
            // The pair joins orders.customer_id (index 1) to customer.id (index 0);
            // SqlOperator.EXISTS puts orders into a subquery under customer.
            child.createJoin(parent, listOf(ColumnPair(child.findColumn(orders.getColumns()[1]), parent.findColumn(customer.getColumns()[0]))), SqlOperator.EXISTS, null)
            val builder = BuilderEditor(object : ActionSource {
                // error() throws IllegalStateException, so any call here fails the test.
                override val workspaceProvider: WorkspaceProvider get() = error("not asked")
                override fun onBuilderChanged() {}
                override fun actions(): List<Any> = emptyList()
            }, query)
            val tree = builder.queryTree()
            tree.selectionModel.select(tree.root.children.first { it.value is TableJoin }.children.first())
            (builder.bottom as Label).text
        }
        // The query's name Query comes first, then the subquery as Exists followed by the table.
        assertEquals("Query › Exists orders", shown)
    }
}
