/*
 * Checks that a save waits on the user's validation rules: a rule set with NoPrimaryKeyRule on
 * tables gets a finding on audit_log, so saveProject opens a confirmation dialog where Cancel
 * writes nothing and OK writes the project file. The rule set is removed in the finally block so
 * later tests in the JVM never see it.
 */
package unnamed

import java.nio.file.Path
import javafx.application.Platform
import javafx.scene.control.Button
import javafx.scene.control.ButtonType
import javafx.scene.control.DialogPane
import javafx.stage.Window
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** File → Save runs the user's validation rules first: with a finding, the save gate saves only on OK. */
class SaveGateTest {

    @Test
    fun `a finding of the validation rules holds the save until the user saves anyway`(@TempDir dir: Path) {
        val ws = connectSqlite(dir, "CREATE TABLE audit_log(event TEXT)")
        val rules = ValidatorSet.createValidator("Shop rules", ValidateOrExport.validate)
        rules.addGroup(DbObjectKind.Tables).addRule(NoPrimaryKeyRule, false)
        try {
            val file = dir.resolve("shop.dbs").toFile()
            onFx { ws.project.file = file }
            // Each call starts a save on the FX thread and waits for the pane of the dialog with
            // that header.
            val gate = {
                Platform.runLater { ws.saveProject() }
                waitFor { Window.getWindows().firstNotNullOfOrNull { w -> (w.scene?.root as? DialogPane)?.takeIf { it.headerText == "The validation rules found issues. Save anyway?" } } }
            }
            val first = gate()
            onFx { (first.lookupButton(ButtonType.CANCEL) as Button).fire() }
            // A file that should stay absent cannot be waited for, so the test sleeps before
            // checking.
            Thread.sleep(500)
            assertFalse(file.exists(), "Cancel saves nothing")
            val second = gate()
            onFx { (second.lookupButton(ButtonType.OK) as Button).fire() }
            // Waits for a non-empty file, then checks that the table name was written.
            assertTrue(waitFor { file.takeIf { it.length() > 0 } }.readText().contains("audit_log"))
        } finally {
            ValidatorSet.builtinValidators.remove(rules)
        }
    }
}
