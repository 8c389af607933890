/*
 * Runs the console's help command on a fresh home folder and checks that the "connection <alias>"
 * line is printed before the "connection group" line.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Path
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The console's "help" lists each group's commands by their order (ColumnOrderComparator): "connection" (3) before "connection group" (4). */
class ConsoleHelpOrderTest {

    @Test
    fun `help lists the commands of a group in their order`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val text = ByteArrayOutputStream()
        assertTrue(ConsoleShell.run("help".reader().buffered(), CommandOutput(PrintStream(text, true), dir), prompt = false))
        val lines = text.toString().lines().map { it.trim() }
        val connection = lines.indexOfFirst { it.startsWith("connection <alias>") }
        val group = lines.indexOfFirst { it.startsWith("connection group") }
        // `0 until group` also fails when either line is absent, since indexOfFirst gives -1 then;
        // the whole printed help is the failure message.
        assertTrue(connection in 0 until group, text.toString())
    }
}
