package unnamed

import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import javafx.scene.control.MenuBar
import javafx.stage.Stage
import javafx.stage.Window
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The renewal and purchase tabs as Workspace joins them: a machine that holds no license (here a new one, in its
 * trial) gets no renewal tab, Editions docks the purchase tab, a refresh outcome maps to its dialog, and a license
 * text lacking its data is refused before any parser reads it. A MongoDB project's Help > Tips and Tricks shows the
 * MongoDB tips.
 */
class LicenseRenewalTest {

    @Test
    fun `no license held shows no renewal tab, Editions docks the purchase tab, MongoDB tips open`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
        RunSession.start(dir.resolve("logs"))
        startFx()
        val workspace = onFx { Workspace.create(Project("Shop", "MongoDb"), null) }

        assertNull(LicenseManager.licenseRefresher.resolve(LicenseFacade.state), "a trial holds no license to renew")
        assertNull(onFx { workspace.lookup("#renewal-tab") }, "no renewal tab without a license")
        onFx { workspace.showEditions() }
        assertNotNull(waitFor { workspace.lookup("#purchase-tab") }, "Editions docks the purchase tab")

        assertEquals(RefreshOutcome.REFRESH_FAILED, RenewalStateMapper.mapRenewal(FailedResult2(RuntimeException("refused")), LicenseState.LICENSED))
        assertEquals(RefreshOutcome.NO_RENEWAL_WHILE_UNLICENSED, RenewalStateMapper.mapRenewal(NothingNewResult, LicenseState.UNLICENSED))
        assertEquals(RefreshOutcome.NO_RENEWAL_WHILE_LICENSED, RenewalStateMapper.mapRenewal(NothingNewResult, LicenseState.EXPIRED_ENTITLED_TO_THIS_BUILD))
        assertFalse(RenewalStateMapper.hasCredentials(LicenseType.NONE), "no refresh without credentials")
        val incomplete = assertFailsWith<IllegalArgumentException> { LicenseManager.parseCache.parseLicenseKey("ID=42\nEDITION=PRO") }
        assertTrue(incomplete.message!!.contains("incomplete"), incomplete.message)

        onFx { (workspace.lookup(".menu-bar") as MenuBar).menus.single { it.id == "helpMenu" }.items.single { it.id == "tipsTricks" }.fire() }
        val tips = waitFor { Window.getWindows().filterIsInstance<Stage>().firstOrNull { it.isShowing && it.title == "Tip of the Day" } }
        assertTrue(onFx { tips.scene.root.lookupAll(".label").any { (it as javafx.scene.control.Label).text == "1 / 5" } }, "the five MongoDB tips")
        onFx { tips.close(); workspace.window.hide() }
    }
}
