/*
 * Builds projects in memory, writes each with ProjectStore to a .dbs file in the temp dir and
 * reads the file back with a new ProjectLoader. The first test compares both projects through
 * describe, a list of text lines, so a field describe leaves out may change without failing; it
 * also checks that the loaded foreign key points at the loaded customer object itself. The second
 * test does the same for a flow diagram's shape, created and loaded on the FX thread.
 */
package unnamed

import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.store.ProjectLoader
import com.alravia.dbschema.schema.store.ProjectStore
import java.nio.file.Path
import kotlin.test.assertEquals
import kotlin.test.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * A PostgreSQL project saved to a file and opened again as the program does it: Workspace.save()
 * writes through ProjectStore, opening a file (DialogHost.call) reads through ProjectLoader.
 */
class ProjectRoundTripTest {

    /** What the file must keep of a project: names, column types and sizes, keys and index columns. */
    private fun describe(project: Project): List<String> = buildList {
        add("project ${project.name} ${project.dbId} ${project.key}")
        // Tables and their members are listed in the order their collections give them, so a load
        // that reorders them makes the lists differ even with the same content.
        for (schema in project.schemas) for (table in schema.tables) {
            add("table ${schema.name}.${table.name}")
            // For orders.total the line carries 10 and 2 as length and decimal, so the round trip
            // must keep a non-zero scale as well as the size.
            for (c in table.columns) add("column ${c.name} ${c.dataType.name} ${c.length} ${c.decimal} mandatory=${c.isMandatory}")
            // Index columns are listed in order, so idx_orders_customer checks customer_id before
            // placed_at.
            for (i in table.indexes) add("index ${i.name} ${i.type} ${i.columns.map { it.name }}")
            for (fk in table.foreignKeys) {
                // Only names are compared here; that the key points at the loaded table object is
                // checked after the comparison.
                add("fk ${fk.name} ${fk.entity.name}${fk.sourceAttributes.map { it.name }} -> " +
                    "${fk.targetEntity.schema.name}.${fk.targetEntity.name}${fk.targetAttributes.map { it.name }}")
            }
        }
    }

    @Test
    fun `a saved PostgreSQL project opens with the same tables, columns, keys and index`(@TempDir dir: Path) {
        RunSession.start(dir.resolve("logs")) // as MainApplication.init does, before any logger is made
        val project = Project("Shop", "PostgreSQL")
        val schema = project.createSchema("public")
        val customer = schema.createTable("customer")
        val customerId = customer.createColumn("id", "integer").apply { isMandatory = true }
        customer.createColumn("name", "varchar").apply { length = 100; isMandatory = true }
        customer.createColumn("born", "date")
        // A primary key is an index whose type is set to PRIMARY_KEY, holding its column.
        customer.createIndex("pk_customer").apply { type = IndexType.PRIMARY_KEY; addColumn(customerId) }
        val orders = schema.createTable("orders")
        val orderId = orders.createColumn("id", "integer").apply { isMandatory = true }
        val orderCustomer = orders.createColumn("customer_id", "integer").apply { isMandatory = true }
        orders.createColumn("total", "numeric").apply { length = 10; decimal = 2 }
        val placedAt = orders.createColumn("placed_at", "timestamp")
        orders.createColumn("paid", "boolean")
        orders.createIndex("pk_orders").apply { type = IndexType.PRIMARY_KEY; addColumn(orderId) }
        orders.createIndex("idx_orders_customer").apply { addColumn(orderCustomer); addColumn(placedAt) }
        // The relation runs from orders to customer, pairing customer_id with customer's id.
        orders.createRelation("fk_orders_customer", customer).addColumns(orderCustomer, customerId)
        val file = dir.resolve("Shop.dbs").toFile()

        // use closes the writer, which flushes it before the file is read below.
        file.bufferedWriter(Charsets.UTF_8).use { ProjectStore(project, it) }
        val loader = ProjectLoader()
        file.inputStream().use { loader.parse(it) }
        val loaded = loader.project

        assertEquals(describe(project), describe(loaded))
        val loadedSchema = loaded.getSchema("public")
        // assertSame checks identity: the key must resolve to the loaded customer, not to a copy
        // of the same name.
        assertSame(loadedSchema.getTable("customer"), loadedSchema.getTable("orders").foreignKeys.single().targetEntity)
    }

    @Test
    fun `a saved flow diagram opens with its process, its link to the function and its line to the table`(@TempDir dir: Path) {
        RunSession.start(dir.resolve("logs"))
        // The FX toolkit must run before onFx can create the shape and load the diagram.
        startFx()
        val project = Project("Stock", "PostgreSQL")
        val schema = project.createSchema("public")
        val product = schema.createTable("product")
        val name = product.createColumn("name", "text")
        val function = schema.createFunction("add_product")
        val diagram = project.createDiagram("Flow")
        diagram.attach(product, 300.0, 40.0)
        val shape = onFx { diagram.createShape("add_product", DoublePoint2(30.0, 30.0)) }
        shape.kind = FlowchartNodeType.Process
        shape.link = function
        // The line goes out from the shape to product, marked as Create and naming the name
        // column.
        shape.addLink(product, Direction2.Out, "").apply { operations = setOf(CrudOperation2.Create); columns = listOf(name) }
        val file = dir.resolve("Stock.dbs").toFile()

        file.bufferedWriter(Charsets.UTF_8).use { ProjectStore(project, it) }
        // The load runs on the FX thread, as the shape's creation did.
        val loaded = onFx { ProjectLoader().apply { file.inputStream().use { parse(it) } }.project }

        val read = loaded.diagrams.single { it.name == "Flow" }.shapes.single()
        val table = loaded.getSchema("public").getTable("product")
        // comment holds the text passed to createShape.
        assertEquals(listOf("add_product", "Process"), listOf(read.comment, read.kind.name))
        // The link must resolve to the loaded function object itself, not only to its name.
        assertSame(loaded.getSchema("public").functions.single(), read.link)
        val line = read.lines.single()
        assertSame(table, line.targetEntity)
        // Pairing both values makes one assertion cover the operations and the column names.
        assertEquals(setOf(CrudOperation2.Create) to listOf("name"), line.operations to line.columns.map { it.name })
    }
}
