package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.ColumnDataTypeDiff
import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Project
import java.lang.reflect.Proxy
import java.nio.file.Path
import java.sql.DatabaseMetaData
import java.sql.DriverManager
import kotlin.test.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * PostgreSQL reports a plain numeric column with DECIMAL_DIGITS null (no scale). Read as scale 0, every comparison of
 * a design's numeric column with the database found a type difference and scripted ALTER COLUMN ... TYPE numeric.
 */
class PostgresNumericReadTest {

    @Test
    fun `a numeric column read from the database is the numeric of the design`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val design = Project("pgshop", "PostgreSQL").createSchema("public").createTable("orders").createColumn("total", "numeric")
        DriverManager.getConnection("jdbc:sqlite::memory:").use { sqlite ->
            // The metadata as pgjdbc answers it for "total numeric": size 0, DECIMAL_DIGITS null.
            val metaData = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DatabaseMetaData::class.java)) { _, method, _ ->
                when (method.name) {
                    "supportsSchemasInTableDefinitions" -> true
                    "getColumns" -> sqlite.prepareStatement("select 'orders' TABLE_NAME, 'total' COLUMN_NAME, 'numeric' TYPE_NAME, 0 COLUMN_SIZE, " +
                        "null DECIMAL_DIGITS, 1 NULLABLE, null COLUMN_DEF, null REMARKS, 'NO' IS_AUTOINCREMENT").executeQuery()
                    else -> throw UnsupportedOperationException(method.name)
                }
            } as DatabaseMetaData
            val executor = object : QueryExecutor(Connector("Shop", "PostgreSQL"), "test") {
                override fun metaData(): DatabaseMetaData = metaData
            }
            val database = Project("database", "PostgreSQL")
            val orders = database.createSchema("public", "synced").createTable("orders")

            ReverseEngineer(database, TreeSelection(listOf(database)), executor)

            assertFalse(ColumnDataTypeDiff.differs(design, orders.columns.single()))
        }
    }
}
