package unnamed

import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * Converting a logical design with sub-tables to a database kind (Model → Convert, `Project.convert`) makes them plain
 * tables by the chosen inheritance: one table per super-entity holds the columns of its whole hierarchy.
 */
class ConvertInheritanceTest {

    @Test
    fun `single-table inheritance moves the columns of a sub-table chain into the root table`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val project = Project("people", "LogicalDesign")
        val schema = project.createSchema("people")
        val person = schema.createTable("person").apply { createColumn("id", "integer"); createColumn("name", "varchar") }
        val employee = schema.createTable("employee").apply { createColumn("salary", "decimal"); superTable = person }
        val manager = schema.createTable("manager").apply { createColumn("bonus", "decimal"); superTable = employee }

        project.convert("PostgreSQL", TableInheritance.SingleTable)

        assertEquals(listOf("id", "name", "salary", "bonus"), person.columns.map { it.name })
        assertTrue(employee.isMarkedForDeletion && manager.isMarkedForDeletion && !person.isMarkedForDeletion)
    }
}
