/*
 * Replays a PostgreSQL DDL script into a scratch project, compares an empty model project against
 * it and merges every difference into the model. The tests then check what the model received: the
 * table comment and a foreign key that points at the model's own table. importInto sets dbs_home
 * and starts the run session before any project is built, so each test works in its own temporary
 * directory.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncAction
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.Project
import java.nio.file.Files
import java.nio.file.Path
import kotlin.test.assertEquals
import kotlin.test.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * A PostgreSQL DDL file brought into an empty project as Model → Synchronize does with migration files (the file
 * replayed into a project by DdlFileImporter, compared) and the synchronization window's Merge into project with the
 * differences set to the project.
 */
class DdlImportMergeTest {

    private fun importInto(dir: Path, ddl: String): Project {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val replayed = Project("files", "PostgreSQL")
        // The script is written to V1__shop.sql in dir and imported whole; applyForeignKeys runs
        // only after importFile, once every table of the file has been read.
        DdlFileImporter(replayed, null).apply { importFile(Files.writeString(dir.resolve("V1__shop.sql"), ddl)); applyForeignKeys() }
        replayed.refresh()
        val model = Project("model", "PostgreSQL")
        // model is the left side and replayed the right. Setting toLeft on the whole pair tree and
        // then merging into the left side copies the replayed objects into model, which is
        // returned.
        val pair = compareProjects(model, replayed).compareTree()
        pair.setAction(SyncAction.toLeft, false)
        pair.mergeInto(SyncSide.left, SyncAction.toLeft)
        return model
    }

    @Test
    fun `the comment of an imported table arrives in the project`(@TempDir dir: Path) {
        // COMMENT ON TABLE is a separate statement after CREATE TABLE, yet it must end up as the
        // merged table's comment.
        val model = importInto(dir, "CREATE TABLE shop.customer (id integer PRIMARY KEY);\nCOMMENT ON TABLE shop.customer IS 'People who buy';")
        assertEquals("People who buy", model.getSchema("shop")!!.getTable("customer").comment)
    }

    @Test
    fun `an imported foreign key references the table of the project, also one created after it`(@TempDir dir: Path) {
        // orders references shop.customer before that table is created in the script.
        val model = importInto(dir, "CREATE TABLE shop.orders (id integer PRIMARY KEY, customer_id integer REFERENCES shop.customer (id));\n" +
            "CREATE TABLE shop.customer (id integer PRIMARY KEY);")
        val fk = model.getSchema("shop")!!.getTable("orders").foreignKeys.single()
        assertSame(model.getSchema("shop")!!.getTable("customer"), fk.targetEntity)
        assertSame(fk.targetEntity, fk.targetAttributes.single().entity)
    }
}
