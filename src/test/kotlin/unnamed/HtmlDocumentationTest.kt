package unnamed

import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The documentation dialog's job (Model > HTML5 Documentation runs a DocumentationTask): a project with two
 * tables and a foreign key, shown on a diagram, is written as an index.html in a folder of its own that names the
 * tables, their columns and the foreign key with the table and column it references.
 */
class HtmlDocumentationTest {

    @Test
    fun `the HTML documentation names the tables, columns and foreign key`(@TempDir dir: Path) {
        RunSession.start(dir.resolve("logs"))
        startFx()
        val project = Project("Shop", "PostgreSQL")
        val schema = project.createSchema("public")
        val customer = schema.createTable("customer")
        val customerId = customer.createColumn("id", "integer").apply { isMandatory = true }
        customer.createColumn("email", "varchar").apply { length = 120 }
        customer.createIndex("pk_customer").apply { type = IndexType.PRIMARY_KEY; addColumn(customerId) }
        val orders = schema.createTable("orders")
        orders.createColumn("id", "integer").apply { isMandatory = true }
        val orderCustomer = orders.createColumn("customer_id", "integer")
        orders.createRelation("fk_orders_customer", customer).addColumns(orderCustomer, customerId)
        val diagram = project.createDiagram("Main")
        diagram.attach(customer)
        diagram.attach(orders)

        val task = DocumentationTask("Shop", listOf(diagram), DocFormat.html, dir)
        task.run()
        val index = task.get()

        assertEquals(dir.resolve("Shop").resolve("index.html"), index)
        val html = index.toFile().readText()
        for (name in listOf("public.customer", "public.orders", "email", "customer_id", "fk_orders_customer")) {
            assertTrue(name in html, "the page names $name")
        }
        assertTrue(Regex("<td>fk_orders_customer</td><td>customer_id</td><td>public\\.customer \\(id\\)</td>").containsMatchIn(html),
            "the foreign key's row names its column and the table and column it references")
    }
}
