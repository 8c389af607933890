/*
 * Writes a Shop.dbs that stops inside a table tag, with a Shop.dbs.bak beside it, then loads the
 * file through a DialogHost and checks the XmlFileParseException it throws.
 */
package unnamed

import java.nio.file.Path
import javafx.scene.Scene
import javafx.scene.layout.Pane
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** Opening a project file cut short by an interrupted save (DialogHost, as File > Open and the welcome window do it). */
class DamagedProjectFileTest {

    @Test
    fun `a truncated project file is named as damaged, with where it breaks and its backup`(@TempDir dir: Path) {
        RunSession.start(dir.resolve("logs"))
        startFx()
        val file = dir.resolve("Shop.dbs").toFile()
        file.writeText("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<project name=\"Shop\" database=\"PostgreSQL\">\n  <schema name=\"public\">\n    <table name=\"cust")
        dir.resolve("Shop.dbs.bak").toFile().writeText("<project name=\"Shop\"/>")
        // The anonymous subclass gives the test a load() that runs call() directly on the test
        // thread.
        val host = object : DialogHost(onFx { Scene(Pane()) }, file) { fun load() = call() }
        val e = assertFailsWith<XmlFileParseException> { host.load() }
        assertTrue(e.message!!.startsWith("'${file.absolutePath}' is damaged") && "at line 4" in e.message!! && "'Shop.dbs.bak'" in e.message!!, e.message)
    }
}
