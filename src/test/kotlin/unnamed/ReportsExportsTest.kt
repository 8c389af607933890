/*
 * Runs each report or export as the program opens it and checks the file it writes. The sync
 * report and rows tests start from connectSqlite, which gives a workspace on a SQLite database
 * made by the given statements; the others build a PostgreSQL project in memory. Dialogs that wait
 * in their own event loop are posted with Platform.runLater, and the test polls with waitFor for
 * the window or file instead of blocking the FX thread.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import com.fasterxml.jackson.databind.ObjectMapper
import java.nio.file.Path
import javafx.application.Platform
import javafx.scene.Scene
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.RadioButton
import javafx.scene.control.TextField
import javafx.scene.control.ToggleButton
import javafx.scene.layout.Pane
import javafx.stage.Stage
import javafx.stage.Window
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.openpdf.text.pdf.PdfReader
import org.openpdf.text.pdf.parser.PdfTextExtractor

/**
 * The reports and exports of issue 19, each through the opener the program joins it to: the compare dialog's Sync
 * Report (SyncReportDialog → Markdown, totals counted), the table rows export (TableRowsExportTask over the SQLite
 * connection), the PDF documentation (DocumentationTask in the PDF format) and the JSON file generator's size rule.
 */
class ReportsExportsTest {

    @Test
    fun `the sync report of a compare counts the added table and columns`(@TempDir dir: Path) {
        val workspace = connectSqlite(dir, "create table customer (id integer primary key, name varchar(100) not null)")
        val schema = workspace.project.schemas.single()
        // email exists only in the model, so the compare must report it as added.
        schema.tables.getByName("customer")!!.createColumn("email", "varchar").apply { length = 80 }
        // product and its two columns exist only in the model.
        schema.createTable("product").apply {
            createColumn("id", "integer")
            createColumn("title", "text")
        }
        val compare = onFx { MigrationScriptCompareDialog(workspace) }
        // Posted rather than run through onFx, so the test thread goes on while the dialog shows.
        Platform.runLater { compare.showDialog() }
        onFx {
            (compare.dialogPane.lookup("#sourceDatabase") as ToggleButton).isSelected = true
            compare.compareSource()
        }
        // CREATE in the editor shows the compare has finished and produced its script.
        waitFor { (compare.dialogPane.lookup("#editor") as CodeEditor2).text.takeIf { "CREATE" in it } }
        Platform.runLater { compare.syncReport() } // the report dialog waits in its own event loop
        // The report dialog is found by its #markdown option, whatever its title.
        val dialog = waitFor { Window.getWindows().firstOrNull { it.scene?.lookup("#markdown") != null } }
        val target = dir.resolve("report.md")
        onFx {
            (dialog.scene.lookup("#markdown") as RadioButton).isSelected = true
            (dialog.scene.lookup("#file") as TextField).text = target.toString()
            (dialog.scene.lookup("#openAfter") as CheckBox).isSelected = false
            (dialog.scene.lookup("#export") as Button).fire()
        }
        // Polls until the export has written a non-empty file.
        val markdown = waitFor { target.toFile().takeIf { it.isFile && it.length() > 0 }?.readText() }
        // From the database (1 table, 2 columns) to the model (2 tables, 5 columns): product and its 2 columns, and email, added.
        assertTrue("| Tables | 1 | 2 | 1 | 0 | 0 |" in markdown, markdown)
        assertTrue("| Columns | 2 | 5 | 3 | 0 | 0 |" in markdown, markdown)
    }

    @Test
    fun `the rows of a table are written a line each, after a line of the column names`(@TempDir dir: Path) {
        // The second row has a null name, to show how an empty value is written.
        val workspace = connectSqlite(dir, "create table customer (id integer primary key, name varchar(100))",
            "insert into customer values (1, 'Ada'), (2, null)")
        val file = dir.resolve("customer.txt").toFile()
        val table = workspace.project.schemas.single().tables.getByName("customer")!!
        TableRowsExportTask(workspace.connector!!, table, file).run()
        // Fields are tab separated and the null name becomes an empty field, leaving 2 and a bare
        // tab.
        assertEquals(listOf("id\tname", "1\tAda", "2\t"), file.readLines())
    }

    @Test
    fun `the PDF documentation has an index, a page a diagram and a page a table`(@TempDir dir: Path) {
        RunSession.start(dir.resolve("logs"))
        startFx()
        val project = Project("Shop", "PostgreSQL")
        val schema = project.createSchema("public")
        val customer = schema.createTable("customer")
        val customerId = customer.createColumn("id", "integer")
        val orders = schema.createTable("orders")
        orders.createRelation("fk_orders_customer", customer).addColumns(orders.createColumn("customer_id", "integer"), customerId)
        val diagram = project.createDiagram("Main")
        diagram.attach(customer)
        diagram.attach(orders)

        // The documentation covers the one diagram and is written into the temp dir.
        val task = DocumentationTask("Shop", listOf(diagram), DocFormat.pdf, dir)
        // run works on the test thread; get then gives the path of the written PDF.
        task.run()
        val reader = PdfReader(task.get().toString())
        // One index page, one page for the diagram and one for each of its two tables: 1 + 1 + 2 =
        // 4.
        assertEquals(4, reader.numberOfPages)
        val index = PdfTextExtractor(reader).getTextFromPage(1)
        // Line breaks are replaced so the regex's dot can span a break between the table's name
        // and its page number 4.
        assertTrue(Regex("public\\.orders.*4").containsMatchIn(index.replace("\n", " ")), index)
    }

    @Test
    fun `a conversion keeps the converters it generated in the file the parser reads back`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val project = Project("Shop", "PostgreSQL")
        project.createSchema("public").createTable("customer").createColumn("id", "integer")
        // Converting to MySql writes the converters it generated under dbs_home.
        project.convert("MySql")
        val file = dir.resolve("converters").resolve("PostgreSQL.xml").toFile()
        // ConvertersParser fills the dictionary it is given while it is built.
        val read = ConversionDictionary("PostgreSQL").also { ConvertersParser(it, file) }
        // fromType may be null; String?.equals then answers false rather than throwing.
        val converter = read.dataTypeConverters.single { it.fromType?.name.equals("integer", ignoreCase = true) }
        assertTrue(converter.isGenerated && converter.replacements.any { it.dbms == "MySql" }, file.readText())
    }

    @Test
    fun `the JSON generator refuses a size that is no number and writes a file of the size asked`(@TempDir dir: Path) {
        RunSession.start(dir.resolve("logs"))
        startFx()
        val dialog = onFx { JsonFileGenerateDialog(Stage().apply { scene = Scene(Pane()) }) }
        Platform.runLater { dialog.showDialog() } // Model → Generate JSON File
        val size = waitFor { dialog.dialogPane.lookup("#fileSizeInMbField") as TextField? }
        // The empty, non-numeric and fractional sizes must all make generate answer null.
        for (text in listOf("", "abc", "1.5")) assertNull(onFx { size.text = text; dialog.generate() }, "size '$text'")

        val file = dir.resolve("big.json").toFile()
        // Asks for one megabyte.
        dialog.writeJsonFile(file, 1)
        // The range is 1,048,576 to 1,126,400 bytes: at least the size asked and at most about 7%
        // above it.
        assertTrue(file.length() in 1024 * 1024..1100 * 1024, "${file.length()} bytes")
        assertTrue(ObjectMapper().readTree(file)["root"].size() > 1000)
        // Hides the dialog so it does not stay open for the other tests of this JVM.
        onFx { dialog.hide() }
    }
}
