package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The synchronization window names a difference row by the object it is on and what differs (syncRowLabel), not by
 * the difference's class; a compare with a database whose kind keeps no comments (SQLite) leaves out the comment
 * differences no statement could write, as the kind's synchronization filter says, while PostgreSQL keeps them.
 */
class SyncLabelsTest {

    @Test
    fun `difference rows are named by object and property, and SQLite drops the comments it cannot store`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        fun project(dbId: String, model: Boolean) = Project("Shop", dbId).apply {
            val orders = createSchema("main").createTable("orders")
            orders.createColumn("id", "integer").comment = if (model) "The order number" else null
            if (model) orders.createColumn("note", "text")
            syncProject = !model
        }
        fun labels(pair: SyncPair): List<String> = pair.differences.map(::syncRowLabel) + pair.childrenPairs.flatMap(::labels)

        assertEquals(listOf("Column note: existence"), labels(compareProjects(project("Sqlite", true), project("Sqlite", false)).pair))
        assertEquals(setOf("Column id: comment", "Column note: existence"), labels(compareProjects(project("PostgreSQL", true), project("PostgreSQL", false)).pair).toSet())
    }
}
