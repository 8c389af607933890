package unnamed

import com.alravia.dbschema.schema.ConnectorManager
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The console runs a script the way ConsoleShell reads it: each line is looked up in CommandRegistry and run.
 * "vset" changes the program's settings (the mail server that sendmail's ThemeService reads) and sets variables,
 * "connection" saves a connection that ConnectorManager reads back; an unknown command fails the run.
 */
class ConsoleCommandsTest {

    @Test
    fun `a console script sets the mail settings and variables and saves a connection`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val text = ByteArrayOutputStream()
        val output = CommandOutput(PrintStream(text, true), dir)
        val script = """
            -- the mail server of sendmail
            vset mail.host=smtp.example.test
            vset mail.user=dba
            vset answer=42
            show variables
            connection shop -d PostgreSQL -h db.example.test -P 5433 -D shop -u dba
        """.trimIndent()

        assertTrue(ConsoleShell.run(script.reader().buffered(), output, prompt = false), text.toString())
        val lines = text.toString().lines()
        assertEquals(listOf("Property Set", "Property Set", "Variable Set", "&answer=42", "Connection shop saved"), lines.filter { it.isNotEmpty() })

        // sendmail's mail server reads the settings the console set, and logs in as the user set.
        val session = ServiceLocator.INSTANCE.themeService.session()
        assertEquals("smtp.example.test", session.getProperty("mail.smtp.host"))
        assertEquals("true", session.getProperty("mail.smtp.auth"))
        // The connection is saved in the data folder and read back as the console's next start does.
        assertTrue(Files.exists(dir.resolve("connections.xml")))
        ConnectorManager.allConnectors().forEach { it.markForDeletion() }
        ConnectorManager.removeMarkedConnectors()
        ConnectorManager.load()
        val saved = ConnectorManager.allConnectors().single { it.getName() == "shop" }
        assertEquals("db.example.test", saved.getHost())
        assertEquals(5433, saved.getPort())

        assertFalse(ConsoleShell.run("no such command".reader().buffered(), output, prompt = false))
    }
}
