package unnamed

import java.nio.file.Files
import java.nio.file.Path
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * Settings the program changes are kept across a restart: AppContext saves its settings tree to
 * <config>/settings.properties on each change, and a new start reads them back through
 * AppContext.loadStore. The config folder is put in a temp folder through the program's own
 * "dbs_home" property (AppPaths.standardRoot), never the user's home.
 */
class SettingsRestartTest {

    @Test
    fun `settings changed through AppContext are read back by the next start`(@TempDir dir: Path) {
        // Left set after the test, so no later use of AppPaths in this JVM falls back to the real home folder.
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs")) // as MainApplication.init does, before any logger is made
        val file = AppPaths.configDirectory().resolve("settings.properties")
        assertEquals(dir.resolve("config").resolve("settings.properties"), file)

        // Change one setting of each kind, as the settings dialog and the program's parts do.
        AppContext.indentWithTabs().setValue(true)
        (AppContext.configStore().findChild("data.maxBatchSize") as IntProperty).setValue(1234)
        (AppContext.configStore().findChild("editor.timeFormat") as StringSetting).setValue("HH:mm:ss")
        (AppContext.configStore().findChild("general.iconSize") as ListOption).setValue("Large")
        assertTrue(Files.exists(file), "AppContext saved no settings to $file")

        // A new start: AppContext's own loader over the same folder builds a fresh tree from the file.
        val loadStore = AppContext::class.java.getDeclaredMethod("loadStore").apply { isAccessible = true }
        val restarted = loadStore.invoke(AppContext) as ConfigStore
        assertTrue(restarted !== AppContext.configStore())
        assertEquals(true, (restarted.findChild("editor.indentWithTabs") as BooleanOption).getValue())
        assertEquals(1234, (restarted.findChild("data.maxBatchSize") as IntProperty).getValue())
        assertEquals("HH:mm:ss", (restarted.findChild("editor.timeFormat") as StringSetting).getValue())
        assertEquals("Large", (restarted.findChild("general.iconSize") as ListOption).getValue())
        // An unchanged setting keeps its default.
        assertEquals(true, (restarted.findChild("general.tips") as BooleanOption).getValue())
    }
}
