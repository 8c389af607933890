/*
 * Gives UserDataTypeLoader a fake PostgreSQL metadata whose getUDTs answers with the rows of a
 * table in an in-memory SQLite database, then checks which rows become user data types of the
 * schema. The proxy answers only getUDTs and throws for any other method, so the import must ask
 * nothing else of the metadata. Of the two STRUCT rows, customer has the name of a table in the
 * schema and address has none, so only address may stay.
 */
package unnamed

import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Project
import java.lang.reflect.Proxy
import java.nio.file.Path
import java.sql.DatabaseMetaData
import java.sql.DriverManager
import java.sql.Types
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * PostgreSQL's driver lists the row type of each table and view among the user data types (getUDTs, as STRUCT): a
 * project read from it keeps its composite types, not one type for each table.
 */
class PostgresRowTypeTest {

    @Test
    fun `a table's row type is not read as a user data type`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        DriverManager.getConnection("jdbc:sqlite::memory:").use { sqlite ->
            sqlite.createStatement().use { it.executeUpdate("create table udts(c, s, TYPE_NAME, k, DATA_TYPE, REMARKS, BASE_TYPE)") }
            // The seven columns follow the order of JDBC's getUDTs result (TYPE_NAME third,
            // DATA_TYPE fifth); both rows are STRUCT in schema public and differ only in their
            // name.
            sqlite.createStatement().use { it.executeUpdate("insert into udts values (null, 'public', 'customer', null, ${Types.STRUCT}, null, null), (null, 'public', 'address', null, ${Types.STRUCT}, null, null)") }
            val metaData = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DatabaseMetaData::class.java)) { _, method, _ ->
                if (method.name == "getUDTs") sqlite.createStatement().executeQuery("select * from udts") else throw UnsupportedOperationException(method.name)
            } as DatabaseMetaData
            val executor = object : QueryExecutor(Connector("Shop", "PostgreSQL"), "test") {
                // The loader reads the proxy through this override, not through a live connection.
                override fun metaData(): DatabaseMetaData = metaData
            }
            val project = Project("shop", "PostgreSQL")
            val schema = project.createSchema("public")
            // This table is what makes the customer row a table's row type rather than a composite
            // type.
            schema.createTable("customer")

            UserDataTypeLoader.importUserDataTypes(ReverseEngineer(project, TreeSelection(listOf(project)), executor), schema)

            // A list comparison, so both a missing address and an extra customer fail.
            assertEquals(listOf("address"), schema.userDataTypes.map { it.name })
        }
    }
}
