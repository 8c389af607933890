/*
 * Opens SchemaSelectDialog over a PostgreSQL project whose schema "public" lies in catalog "shop",
 * types "shop.sales" into the editable combo and presses OK, then checks the returned schema's
 * catalog and name. showDialog blocks until the dialog closes, so it runs through
 * Platform.runLater while the test thread polls the open windows for the combo's scene.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import com.alravia.dbschema.schema.Schema
import javafx.application.Platform
import javafx.scene.Scene
import javafx.scene.layout.Pane
import javafx.scene.control.Button
import javafx.scene.control.ButtonType
import javafx.scene.control.ComboBox
import javafx.scene.control.DialogPane
import javafx.stage.Window
import javafx.stage.Stage
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * Model → New Table's SchemaSelectDialog on a PostgreSQL project read from the database (catalog "shop"): the combo shows
 * "shop.public", and a typed "shop.sales" makes schema "sales" in catalog "shop", not a schema named "shop.sales".
 */
class SchemaSelectCatalogTest {

    @Test
    fun `a catalog-qualified name makes the schema in that catalog`(@TempDir dir: Path) {
        // Points the program's home and the preferences root into the temp folder.
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
        RunSession.start(dir.resolve("logs"))
        startFx()
        val project = Project("Shop", "PostgreSQL").apply { createSchema("public", "shop") }
        var chosen: Schema? = null
        val dialog = onFx { SchemaSelectDialog(Stage().apply { scene = Scene(Pane()); show() }, project) }
        Platform.runLater { chosen = dialog.showDialog().orElse(null) }
        val scene = waitFor { Window.getWindows().firstOrNull { it.isShowing && it.scene?.lookup("#schemaCombo") != null }?.scene }
        onFx {
            @Suppress("UNCHECKED_CAST")
            (scene.lookup("#schemaCombo") as ComboBox<String>).editor.text = "shop.sales"
            ((scene.root as DialogPane).lookupButton(ButtonType.OK) as Button).fire()
        }
        // chosen stays null until showDialog returns on the FX thread, and waitFor is given that
        // value.
        val schema = waitFor { chosen }
        assertEquals("shop" to "sales", schema.catalogName to schema.name)
    }
}
