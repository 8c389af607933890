package unnamed

import java.nio.file.Files
import java.nio.file.Path
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The data loader reading a CSV file into a new model table (as its `DataKind.ModelMeta` target and `LoaderBaseTask`
 * do) gives each field's column the data type its values hold: ISO dates a date, date-times a timestamp.
 */
class DataLoaderTypesTest {

    @Test
    fun `a CSV file's dates and date-times become date and timestamp columns of the new table`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val file = dir.resolve("people.csv").toFile()
        Files.writeString(file.toPath(), "name,born,seen,age\nAnn,1990-04-01,2024-01-05 10:30:00,34\nBob,1985-12-31,2024-02-29T08:00,40\n")
        val table = ImportedProject("people", "PostgreSQL").createSchema("people").createTable("people")
        val consumer = TableImportConsumer(table, true)
        val loader = CsvLoader(true, CsvDialect(',', '"'), file, "UTF-8")
        consumer.finishBatch()
        loader.addConsumer(consumer)
        loader.parse()
        consumer.applyDbTypes()

        val types = table.columns.associate { it.name to it.dataType.name.lowercase() }
        assertEquals("date", types["born"])
        assertEquals("timestamp", types["seen"])
        assertEquals("varchar", types["name"])
    }
}
