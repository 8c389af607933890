package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * A DynamoDB table's create script (the sync script's CREATE of TableAlterBuilder) is the AWS SDK snippet of
 * DynamoDbScriptBuilder: partition key HASH, sort key RANGE, an index on another attribute a global secondary index,
 * the throughput of the table options.
 */
class DynamoDbCreateScriptTest {

    @Test
    fun `a DynamoDB table with a two-column key and an index`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val schema = Project("Shop", "DynamoDB").createSchema("main")
        val orders = schema.createTable("orders")
        val customer = orders.createColumn("customer", "string")
        val created = orders.createColumn("created", "number")
        val status = orders.createColumn("status", "string")
        orders.createIndex("pk_orders").apply { type = IndexType.PRIMARY_KEY; addColumn(customer); addColumn(created) }
        orders.createIndex("by_status").apply { addColumn(status) }
        orders.options = "READ_CAPACITY_UNITS=10"

        val pair = SyncPair(null, null, schema, orders, false, null)
        val script = Dbms.forId("DynamoDB").alterTable.buildCreateTableScript(pair, orders, null).statements.joinToString("\n")

        assertTrue("""attributeName("customer").keyType(KeyType.HASH)""" in script, script)
        assertTrue("""attributeName("created").keyType(KeyType.RANGE)""" in script, script)
        assertTrue(""".globalSecondaryIndexes(""" in script && """.indexName("by_status")""" in script, script)
        assertTrue(".readCapacityUnits(10)" in script, script)
        assertTrue("DynamoDbClient.create().createTable(request);" in script && "CREATE TABLE" !in script, script)
    }
}
