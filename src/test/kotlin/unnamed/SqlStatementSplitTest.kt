package unnamed

import java.nio.file.Path
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The statement splitter as the SQL editor, the AI/MCP sql_execute tool and DDL import call it (SqlStatementSplitter over
 * FormatSequence and Lexer): semicolons end statements, a `$$` body keeps its own semicolons, a GO line ends an
 * SQL Server batch.
 */
class SqlStatementSplitTest {

    @Test
    fun `statements split at semicolons, dollar bodies and GO batches`(@TempDir dir: Path) {
        RunSession.start(dir.resolve("logs"))
        assertEquals(listOf("CREATE TABLE a(id int)", "INSERT INTO a VALUES (1)"),
            SqlStatementSplitter("PostgreSQL", false).split("CREATE TABLE a(id int); INSERT INTO a VALUES (1);"))
        val function = "CREATE FUNCTION f() RETURNS int AS \$body\$ BEGIN x := 1; RETURN 1; END; \$body\$ LANGUAGE plpgsql"
        assertEquals(listOf(function, "SELECT f()"), SqlStatementSplitter("PostgreSQL", false).split("$function;\n-- next\nSELECT f();"))
        assertEquals(listOf("CREATE TABLE t(id int)", "INSERT INTO t VALUES ('GO;')"),
            SqlStatementSplitter("SqlServer", false).split("CREATE TABLE t(id int)\nGO\nINSERT INTO t VALUES ('GO;')\ngo\n"))
    }
}
