package unnamed

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path
import kotlin.test.assertIs
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * "register script" adds a command to CommandRegistry, which sorts its commands again; the longer keywords must
 * still be found first ("use schema main" is not the SQL statement "use", "connection group" not "connection").
 */
class ConsoleRegisterScriptTest {

    @Test
    fun `a registered script keeps the longer keywords first`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        Files.writeString(dir.resolve("hello.sql"), "select 1;\n")
        val text = ByteArrayOutputStream()
        val output = CommandOutput(PrintStream(text, true), dir)

        assertTrue(ConsoleShell.run("register script hello.sql as hello".reader().buffered(), output, prompt = false), text.toString())
        assertIs<UseSchemaCommand>(CommandRegistry.findCommand("use schema main"))
        assertIs<ConnectionGroupCommand>(CommandRegistry.findCommand("connection group both a,b"))
        assertIs<ScriptAliasCommand>(CommandRegistry.findCommand("hello"))
    }
}
