package unnamed

import java.nio.file.Path
import javafx.application.Platform
import javafx.scene.control.Button
import javafx.scene.control.TextField
import javafx.stage.Window
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The data browse of a SQLite table (the diagram's Browse Data): a text column's Add Filter opens FilterDialog with
 * AttributeFilterRow, which writes the typed value as a literal of the database, so "O'Brien" filters the rows to
 * that customer instead of breaking the statement.
 */
class BrowseFilterTest {

    @Test
    fun `a text filter holding a quote finds its row`(@TempDir dir: Path) {
        val workspace = connectSqlite(dir,
            "create table customer (id integer primary key, name varchar(100))",
            "insert into customer values (1, 'Alice'), (2, 'O''Brien')")
        val customer = workspace.project.schemas.single().tables.getByName("customer")!!
        onFx {
            workspace.diagram().attach(customer)
            workspace.openDiagram(workspace.diagram()).apply { editor.selection.items().add(customer) }.newBrowse()
        }
        val table = waitFor { workspace.root.lookupAll(".table-view").filterIsInstance<DiagramPane.BrowseTable>().firstOrNull()?.takeIf { it.items.size == 2 } }
        val column = onFx { table.columns.filterIsInstance<AttributeColumn>().first { it.attribute?.name == "name" } }
        Platform.runLater { table.showFilterDialog(column) } // the column's Add Filter
        val filter = waitFor { Window.getWindows().firstOrNull { it.scene?.lookup("#valueField") != null } }
        onFx {
            (filter.scene.lookup("#valueField") as TextField).text = "O'Brien"
            filter.scene.root.lookupAll(".button").map { it as Button }.first { it.text == "OK" }.fire()
        }
        assertEquals("O'Brien", waitFor { (table.items.singleOrNull() as RowValues?)?.getValue(1) })
    }
}
