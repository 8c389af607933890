package unnamed

import com.alravia.dbschema.sys.licensing.states.CommunityEvaluableState
import com.alravia.dbschema.sys.licensing.states.CommunityState
import com.alravia.dbschema.sys.licensing.states.ExpiredState
import com.alravia.dbschema.sys.licensing.states.LicensedState
import com.alravia.dbschema.sys.licensing.states.TrialState
import java.nio.file.Path
import java.time.LocalDateTime
import java.time.ZoneOffset
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import kotlin.test.assertNull
import kotlin.test.fail
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The license states the program starts in and falls to, built as LicenseManager builds them
 * (LicenseStateMachine2 over a token store, LicenseRevalidator for the due transitions), with the
 * state kept in memory instead of the user's preferences.
 */
class LicenseStatesTest {

    private class MemoryTokenStore : TokenStore {
        private var text: String? = null
        override fun getToken(): String? = text
        override fun setToken(value: String?) { text = value }
    }

    private var now: LocalDateTime = LocalDateTime.parse("2026-03-01T10:00:00")
    private val clock = Clock2 { now.toInstant(ZoneOffset.UTC).toEpochMilli() }
    private val store = MemoryTokenStore()

    // The dev-mode keys LicenseManager reads license keys with (the tests run with -Ddev-mode=true).
    private val parseCache = LicenseParseCache(
        ResourceResolverFactory.create(
            "EdDSA/MCowBQYDK2VwAyEAjgXIgo7fH7nhqShHylLPnVBXwmbqrbrMlosQlLSZjLw",
            "RSA/MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4uGNkieAmy-fXwixm-2xxgNXpS4JqywZ1N8cRFWmd-8hjqmnerbVgc0h5hvO-ralwiyOvyIXCr8bcMRieOBx5h3PtRPY3LSPugs3DF62Ytu-J3d3le9oWrw9vUqKZ0xF5EX7GSViv3TXeuSGWx7mBFISmqFRWqAPx-tA5OsKbdvHxcOi_xRvdOztj_JkeGSN4c8Hlk1msQ8g4OFswQ1K4cP378huTsGi825WnfhuwHpVvB02y4nYcXqFPLCHscVDwHy_bWDNnOBTvoVebwlfbKso2iPvbRuWyx0u979wBLZOovkzL7Tu-hkDAz9DMZSaicAWqECXp1xz6iz5ubO3EQIDAQAB",
            "c29tZS12ZXJ5LWxvbmcta2V5LWZvci1vYmZ1c2NhdGlvbg",
            clock,
        ),
    )

    /** A new start of the program: the machine is loaded from what the store holds (no key of an older build). */
    private fun startProgram(): LicenseStateMachine =
        LicenseStateMachine2(store, BuildIdProvider { null }, clock, parseCache, LicenseSettings()).loadSession()

    private fun dueTransitions(machine: LicenseStateMachine) =
        LicenseRevalidator(machine, clock, parseCache, LicenseExpiryChecker(clock, now), onInvalid = { fail("no license key is held") })
            .verifyLicense()

    /** The gate the AI tools pass before a gated action, asking what the machine's state grants. */
    private fun gate(machine: LicenseStateMachine) = FeatureLicense { edition ->
        when (edition) {
            LicenseEdition.PRO -> machine.state.isPro
            LicenseEdition.ARCHITECT -> machine.state.isArchitect
        }
    }

    private fun assertDataLoaderClosed(machine: LicenseStateMachine) {
        val refused = assertFailsWith<DetailedException> {
            gate(machine).requireFeature(Workspace::class.java, "dataLoader", "The data loader")
        }
        val message = refused.message.orEmpty()
        assertTrue(message.startsWith("The data loader needs ") && message.endsWith(" Pro, which this machine's license lacks; tell the user."), message)
    }

    @Test
    fun `with no license stored a trial starts, runs out into the community state that a restart keeps, and Pro stays closed`(@TempDir dir: Path) {
        RunSession.start(dir.resolve("logs"))
        val started = now
        val machine = startProgram()
        assertEquals(TrialState(started), machine.state)
        gate(machine).requireFeature(Workspace::class.java, "dataLoader", "The data loader") // the trial is Architect

        now = started.plusDays(15) // the last instant of the trial still counts as trial
        dueTransitions(machine)
        assertEquals(TrialState(started), machine.state)

        now = started.plusDays(15).plusSeconds(1)
        dueTransitions(machine)
        val community = CommunityState(now)
        assertEquals(community, machine.state)
        assertNull(machine.state.edition)
        assertDataLoaderClosed(machine)
        assertEquals(false, gate(machine).isFeatureAllowed(Workspace::class.java, "saveProject"))
        assertEquals(true, gate(machine).isFeatureAllowed(Workspace::class.java, "closeProject"))

        // The next start restores the community state; it does not begin a new trial.
        now = now.plusDays(1)
        val restarted = startProgram()
        assertEquals(community, restarted.state)
        assertDataLoaderClosed(restarted)

        // Three months on, the community state becomes its evaluable form, still without an edition.
        now = community.startTimestampUtc.plusMonths(3).plusSeconds(1)
        dueTransitions(restarted)
        assertEquals(CommunityEvaluableState(), restarted.state)
        assertEquals(CommunityEvaluableState(), startProgram().state)
        assertDataLoaderClosed(restarted)
    }

    @Test
    fun `a stored expired or licensed state whose key does not verify is restored as community, not trusted`(@TempDir dir: Path) {
        RunSession.start(dir.resolve("logs"))
        val unsigned = "###\nID=K-1\nISSUE DATE=2024-02-01\nSKU=DPC\nORDER_ID=1001\nCUSTOMER_EMAIL=someone@example.com\n###"
        val writer = LicenseStateMachine2(store, BuildIdProvider { null }, clock, parseCache, LicenseSettings())

        for (stored in listOf(
            ExpiredState(unsigned, CommunityState(now.minusYears(1))),
            LicensedState(unsigned, CommunityEvaluableState()),
        )) {
            writer.saveState(stored)
            val machine = startProgram()
            assertEquals(CommunityState(now), machine.state, "restored from $stored")
            assertEquals(CommunityState(now), startProgram().state, "the community state replaced the stored $stored")
            assertDataLoaderClosed(machine)
            now = now.plusDays(1)
        }
    }
}
