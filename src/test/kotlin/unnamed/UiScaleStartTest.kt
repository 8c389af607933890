package unnamed

import java.nio.file.Path
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * View > UI Scale stores the chosen scale under "UIScaling" (MainMenu) and says it applies after a restart: the
 * start (MainApplication.launch) reads it back before the toolkit starts and hands it to the toolkit's scale
 * properties; a scale given on the command line is kept.
 */
class UiScaleStartTest {

    @Test
    fun `the scale stored by the UI Scale menu is given to the toolkit at the next start`(@TempDir dir: Path) {
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
        PreferenceStore2.setString("UIScaling", "125%") // as MainMenu stores View > UI Scale > 125%
        System.clearProperty("glass.gtk.uiScale")
        System.setProperty("glass.win.uiScale", "150%") // given on the command line
        MainApplication.applyStoredUiScale()
        assertEquals("125%", System.getProperty("glass.gtk.uiScale"))
        assertEquals("150%", System.getProperty("glass.win.uiScale"))
    }
}
