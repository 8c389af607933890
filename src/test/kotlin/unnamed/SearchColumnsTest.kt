package unnamed

import com.alravia.dbschema.schema.AttributeSpec
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * Model → Search in Database on a SQLite file, as SearchDialog runs it (SearchTask): the columns searched are those
 * AttributeFilter chooses by the request's flags, so a functional column that only the model holds is not read from
 * the database (there it was "no such column" and the search failed), and a number term is found in a number column.
 */
class SearchColumnsTest {

    @Test
    fun `a data search reads the text and number columns and leaves the model-only column out`(@TempDir dir: Path) {
        val workspace = connectSqlite(dir,
            "create table customer (id integer primary key, city varchar(50), photo blob, score integer)",
            "insert into customer values (1, 'Berlin', x'00', 42), (2, 'Paris', null, 7), (3, 'berlin', null, 8)")
        val project = workspace.project
        project.schemas.single().tables.getByName("customer")!!.createColumn("city_key", "text").apply { spec = AttributeSpec.functional }

        fun search(term: String): List<SearchTableSummary> {
            val found = CopyOnWriteArrayList<SearchTableSummary>()
            val request = SearchRequest(term, false, false, false, true, true, false, 100, null, null)
            SearchTask(project, workspace.connector!!, request) { found += it }.run()
            return waitFor { found.toList().takeIf { it.isNotEmpty() } }
        }
        val berlin = search("berlin").single()
        assertEquals(listOf("Default.customer", "2", "false"), listOf(berlin.qualifiedTableName, "${berlin.matchCount}", "${berlin.hasError}"))
        assertEquals(1, search("42").single().matchCount)
    }
}
