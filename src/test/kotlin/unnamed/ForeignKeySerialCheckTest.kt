package unnamed

import com.alravia.dbschema.schema.Project
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import java.nio.file.Path
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * Model Validation's "Foreign key column types differ" (ForeignKeyTypeRule): a PostgreSQL integer column that refers to
 * a serial key has the same value type, length and scale, so it is no finding; an integer that refers to a
 * numeric(10,2) still is.
 */
class ForeignKeySerialCheckTest {

    @Test
    fun `an integer foreign key to a serial key is no finding, to a numeric key it is`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val project = Project("Shop", "PostgreSQL")
        val schema = project.createSchema("public")
        val customer = schema.createTable("customer")
        val id = customer.createColumn("id", "serial")
        val orders = schema.createTable("orders")
        val customerId = orders.createColumn("customer_id", "integer")
        orders.createRelation("orders_customer_id_fkey", customer).addColumns(customerId, id)
        val run = { ModelCheckLoader.runChecks(project) { it === ForeignKeyTypeRule }.getIssues() }

        assertEquals(emptyList(), run().map { it.message }, "serial and integer are the same type")

        val code = customer.createColumn("code", "numeric").apply { length = 10; decimal = 2 }
        orders.createRelation("orders_code_fkey", customer).addColumns(orders.createColumn("code", "integer"), code)
        assertTrue(run().any { "orders_code_fkey" in it.message }, run().toString())
    }
}
