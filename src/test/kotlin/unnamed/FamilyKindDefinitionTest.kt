package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.dbms.DbmsTypes
import java.nio.file.Path
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * A kind of a family (Neon, MariaDB on AWS) builds on its family's definition, data types and driver: Neon reads
 * PostgreSQL's system schemas and serial type and offers pgjdbc's URL; MariaDbAws takes MariaDB's URL prefix.
 */
class FamilyKindDefinitionTest {

    @Test
    fun `a family kind takes its family's definition, types and driver`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val neon = Dbms.get("Neon")
        assertEquals("Neon", neon.displayNameOrDbId)
        assertEquals("PostgreSQL", neon.parentDbId)
        assertEquals("information_schema,pg_catalog", DbmsDef.definitionOf("Neon").getProperty("systemDatabasesAlias"))
        assertNotNull(DbmsTypes.forDbms("Neon").findType("serial"))
        assertEquals(listOf("jdbc:postgresql://<host>[:<port>]/[<db>]"), JdbcDriver.getOrCreate("Neon").getAllDriverClasses().map { it.url })
        assertEquals("MariaDb", Dbms.get("MariaDbAws").parentDbId)
        assertEquals("jdbc:mariadb:", Dbms.get("MariaDbAws").rawValue("urlPrefix"))
    }
}
