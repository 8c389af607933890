package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Project
import java.lang.reflect.Proxy
import java.nio.file.Path
import java.sql.DatabaseMetaData
import java.sql.DriverManager
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * MySQL and MariaDB name their databases as catalogs and list every database's tables when no catalog is given
 * (the schema pattern is ignored): each database of the server read into a project holds its own tables only.
 */
class MySqlDatabaseReadTest {

    @Test
    fun `a MySQL database read as a schema gets only its own tables`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        DriverManager.getConnection("jdbc:sqlite::memory:").use { sqlite ->
            sqlite.createStatement().use { it.executeUpdate("create table server_tables(db, TABLE_NAME, TABLE_TYPE)") }
            sqlite.createStatement().use { it.executeUpdate("insert into server_tables values ('shop','customer','TABLE'),('shop','orders','TABLE'),('sys','sys_config','TABLE')") }
            // The metadata as MySQL Connector/J answers it: tables by catalog; a null catalog gives all databases.
            val metaData = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DatabaseMetaData::class.java)) { _, method, args ->
                when (method.name) {
                    "supportsSchemasInTableDefinitions" -> false
                    "getTables" -> sqlite.prepareStatement("select TABLE_NAME, TABLE_TYPE from server_tables where ? is null or db = ?")
                        .apply { setString(1, args[0] as String?); setString(2, args[0] as String?) }.executeQuery()
                    else -> throw UnsupportedOperationException(method.name)
                }
            } as DatabaseMetaData
            val executor = object : QueryExecutor(Connector("Shop", "MariaDb"), "test") {
                override fun metaData(): DatabaseMetaData = metaData
            }
            val shop = Project("shop", "MariaDb").createSchema("shop")

            SchemaTask(shop, executor)

            assertEquals(listOf("customer", "orders"), shop.tables.map { it.name }.sorted())
        }
        assertEquals(listOf("information_schema", "mysql", "performance_schema", "sys"),
            Dbms.get("MariaDb").systemDatabasesAlias.text()?.split(',')?.map { it.trim() })
    }
}
