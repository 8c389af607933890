package unnamed

import com.alravia.dbschema.sys.licensing.states.CommunityState
import com.alravia.dbschema.sys.licensing.states.TrialState
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import javafx.scene.Scene
import javafx.scene.control.Label
import javafx.scene.layout.Pane
import javafx.stage.Stage
import kotlin.test.assertEquals
import kotlin.test.assertIs
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * A machine that has started once comes back in the community state, and the About dialog (as the Help
 * menu opens it) shows that state. The preferences, where the program keeps its license state, and its
 * home are put in a temp folder, never the user's.
 */
class AboutDialogCommunityTest {

    @Test
    fun `on a machine that started once the About dialog shows the community state`(@TempDir dir: Path) {
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
        System.setProperty("dbs_home", dir.resolve("home").toString())
        RunSession.start(dir.resolve("logs"))

        // The first start, built as LicenseManager builds it (same store, same machine): a new trial.
        val store = createLicenseState(false, AppPaths.configDirectory().resolve("license-state.json"), AppPaths.dataDirectory().resolve("license-state.mirror"))
        // The dev-mode keys LicenseManager reads license keys with (the tests run with -Ddev-mode=true); no key is stored.
        val parseCache = LicenseParseCache(
            ResourceResolverFactory.create(
                "EdDSA/MCowBQYDK2VwAyEAjgXIgo7fH7nhqShHylLPnVBXwmbqrbrMlosQlLSZjLw",
                "RSA/MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4uGNkieAmy-fXwixm-2xxgNXpS4JqywZ1N8cRFWmd-8hjqmnerbVgc0h5hvO-ralwiyOvyIXCr8bcMRieOBx5h3PtRPY3LSPugs3DF62Ytu-J3d3le9oWrw9vUqKZ0xF5EX7GSViv3TXeuSGWx7mBFISmqFRWqAPx-tA5OsKbdvHxcOi_xRvdOztj_JkeGSN4c8Hlk1msQ8g4OFswQ1K4cP378huTsGi825WnfhuwHpVvB02y4nYcXqFPLCHscVDwHy_bWDNnOBTvoVebwlfbKso2iPvbRuWyx0u979wBLZOovkzL7Tu-hkDAz9DMZSaicAWqECXp1xz6iz5ubO3EQIDAQAB",
                "c29tZS12ZXJ5LWxvbmcta2V5LWZvci1vYmZ1c2NhdGlvbg",
                FileTimeSource(),
            ),
        )
        val first = LicenseStateMachine2(store, BuildIdProviderImpl(), FileTimeSource(), parseCache, LicenseSettings()).loadSession()
        assertIs<TrialState>(first.state)

        // The next start: LicenseManager reads the stored state back and starts in the community state.
        assertIs<CommunityState>(LicenseFacade.state)

        startFx()
        val shown = CompletableFuture<Pair<List<String>, List<String>>>()
        Platform.runLater {
            runCatching {
                val owner = Stage().apply { scene = Scene(Pane()); show() } // the window the Help menu is in
                val dialog = AboutDialog(owner)
                Platform.runLater {
                    runCatching {
                        val badges = dialog.dialogPane.lookupAll(".badge").map { it as Label }
                        shown.complete(badges.map { it.text } to badges.flatMap { it.styleClass.filter { c -> c.startsWith("badge-") } })
                    }.onFailure { shown.completeExceptionally(it) }
                    dialog.close()
                    owner.close()
                }
                dialog.showDialog() // as MainMenu.aboutDialog opens it
            }.onFailure { shown.completeExceptionally(it) }
        }
        val (texts, styles) = shown.get(60, TimeUnit.SECONDS)
        assertEquals(listOf("Community", "Community"), texts) // the edition, then the license state
        assertEquals(listOf("badge-accent", "badge-neutral"), styles)
    }
}
