package unnamed

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Path
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The console's "vshow" lists every setting, also those of a folder within a folder (cli.settings), where it
 * failed with "FolderProperty does not support getValue".
 */
class ConsoleVshowTest {

    @Test
    fun `vshow lists the settings of nested folders`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val text = ByteArrayOutputStream()
        val output = CommandOutput(PrintStream(text, true), dir)

        assertTrue(ConsoleShell.run("vset cli.settings.ignore_errors=false\nvshow".reader().buffered(), output, prompt = false), text.toString())
        assertTrue("cli.settings.ignore_errors=false" in text.toString(), text.toString())
        assertTrue(text.toString().trimEnd().endsWith("Ok"), text.toString())
    }
}
