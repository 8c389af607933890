package unnamed

import com.alravia.dbschema.schema.Connector
import java.nio.file.Path
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The connection dialog's URL editor (UrlEditorDialog) reads PostgreSQL's parameters file and gives back a query;
 * the connection's URL carries that query after the format's prefix.
 */
class UrlParametersTest {

    @Test
    fun `a parameter set in the URL editor follows the PostgreSQL URL`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val format = UrlParameters.fromDatabaseAndName("PostgreSQL", "org.postgresql.Driver")!!
        val query = format.toQueryString(format.applyQuery("ApplicationName=conn%20check&sslmode=disable"))
        val connector = Connector("pg", "PostgreSQL").apply {
            host = "localhost"
            port = 5446
            instance = "postgres"
            urlParameters = query
        }
        assertEquals("jdbc:postgresql://localhost:5446/postgres?ApplicationName=conn%20check&readOnly=false&sslmode=disable", connector.url)
        // The editor shows a parameter's description once, under its field; the label is the label alone.
        assertEquals("Application name", format.createTree().findChild("general.ApplicationName")!!.displayName)
    }
}
