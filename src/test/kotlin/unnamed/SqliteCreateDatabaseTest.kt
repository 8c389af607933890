package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import java.nio.file.Files
import java.nio.file.Path
import java.sql.SQLException
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** Create Database of the SQLite connection dialog (CreateDbTask): SQLite has no CREATE DATABASE; the file is made by connecting to it. */
class SqliteCreateDatabaseTest {

    @Test
    fun `a SQLite database is created as its file, and a file that exists is refused`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
        RunSession.start(dir.resolve("logs"))
        val file = dir.resolve("made.db")
        Dbms.forId("Sqlite").createDatabase(Connector("Made", "Sqlite"), file.toString(), null)
        assertTrue(Files.exists(file))
        assertFailsWith<SQLException> { Dbms.forId("Sqlite").createDatabase(Connector("Made", "Sqlite"), file.toString(), null) }
    }
}
