package unnamed

import com.alravia.dbschema.ai.mcp.puppet.instance.discovery.DiscoveryRecord
import java.io.IOException
import java.nio.file.Path

/**
 * Turns the staged puppet settings into a started puppet. It starts the MCP server, publishes a
 * discovery record for it, and starts a thread that releases that record again.
 *
 * Every collaborator is passed in, so the wiring can be exercised without a real server, process
 * or file system.
 */
internal class PuppetLauncher(
    private val settings: Map<String, String>,
    private val arguments: List<String>,
    /**
     * The resolved [Profile]; null when nothing resolved it. [start] rejects a missing or unset
     * one.
     */
    private val profile: Profile?,
    /** The directory the profile resolves against. */
    private val workDir: Path,
    private val registry: DiscoveryFiles,
    private val configFactory: (Path) -> EncoderListing,
    private val serverStarter: (PuppetServerRequest) -> ManagedRun,
    private val processInfoProvider: () -> CurrentProcess,
    private val sessionNameSupplier: () -> String,
    private val logConfigurer: (String, String) -> Unit,
    private val uiStarter: (ffmpeg: Path, encoding: EncoderListing?, tipsWanted: Boolean) -> Unit,
    private val idSupplier: () -> String?,
    private val threadStarter: (Thread) -> Unit,
) {
    /**
     * Starts the puppet per its [PuppetSettings]; returns null when the settings turn the puppet
     * off.
     */
    fun start(): ActivePuppet? {
        // Parsed before any check or side effect, so an off puppet starts no UI, sets no log level
        // and touches no record.
        val s = resolveSettings() ?: return null
        // Checked before the profile so a script run fails on its own message even when no profile
        // is set.
        rejectScriptMode()
        val resolvedProfile = requireProfile()
        val config = configFactory(s.ffmpegPath)
        // Log levels are set before the UI and the server start so their first lines already use
        // them.
        FeatureLogLevels.applyLogLevels(logConfigurer)
        uiStarter(s.ffmpegPath, config, s.tipsWanted)
        // Stale records are swept before the name is checked.
        registry.cleanStale()
        // The name is checked before the server binds, so a clash never leaves a listening server
        // behind.
        registry.ensureNotRunning(resolvedProfile.name)
        val sessionName = sessionNameSupplier()
        // The server is bound before the record is built, because the record's address needs the
        // bound port.
        val startedServer = startServer(s, resolvedProfile, sessionName)
        val publishedRegistration = register(resolvedProfile, s, startedServer.server, sessionName)
        // The release thread is handed over only once the record is written, so it never releases
        // a name that was never published.
        scheduleRelease(publishedRegistration.record, startedServer.server)
        return ActivePuppet(
            puppetName = publishedRegistration.record.name,
            address = publishedRegistration.record.url,
            videoMode = publishedRegistration.record.videoInstance,
            token = startedServer.token,
            recordKey = publishedRegistration.recordKey,
            session = startedServer.server,
        )
    }

    /** Parses the staged values; null when the puppet is turned off. */
    private fun resolveSettings(): PuppetSettings? = when (val parsed = PuppetSettingsParser.parseSettings(settings)) {
        is AutoScrollOff -> null
        is Invalid -> throw CheckException(parsed.message)
        is On -> parsed.settings
    }

    private fun startServer(
        s: PuppetSettings,
        resolvedProfile: Profile,
        sessionName: String,
    ): StartedServer {
        // Set by the onBound callback; stays null when the server never reports a token before
        // serverStarter returns.
        var reportedToken: String? = null
        // Loopback unless a host was asked for, so the server is not reachable from other machines
        // by default.
        val host = s.bindHost ?: "127.0.0.1"
        val server = try {
            serverStarter(
                PuppetServerRequest(
                    host = host,
                    port = s.bindPort ?: 0,
                    securityToken = sessionName,
                    discoveryFile = registry.configPath(resolvedProfile.name),
                    videoInstance = s.isVideoInstance,
                    publishesDomainTools = s.publishesDomainTools,
                    onBound = { token -> reportedToken = token },
                ),
            )
        } catch (expected: CheckException) {
            // A CheckException already carries its own message, so it is rethrown as is and not
            // wrapped a second time.
            throw expected
        } catch (expected: Exception) {
            // Any other start failure is rewritten into a bind message that names the requested
            // settings.
            throw CheckException(
                PuppetBindErrorFormatter.bindFailureMessage(s, expected),
                expected,
            )
        }
        return StartedServer(server, reportedToken)
    }

    /**
     * Publishes the discovery record. On any failure the started server is cancelled before the
     * error propagates.
     */
    private fun register(
        resolvedProfile: Profile,
        s: PuppetSettings,
        server: ManagedRun,
        sessionName: String,
    ): DiscoveryResult = try {
        // runId() is used as the port of the advertised address.
        val record = buildRecord(resolvedProfile, s, server.runId(), sessionName)
        registry.createConfigDir(resolvedProfile.name)
        // The key is taken before the write, so a failing supplier leaves no record on disk.
        val recordKey = idSupplier()
        registry.write(record)
        DiscoveryResult(record, recordKey)
    } catch (expected: Throwable) {
        // Cancels the server so a failed registration never leaves an unadvertised server running.
        server.cancel()
        throw expected
    }

    /**
     * Hands the thread that releases the [DiscoveryRecord] to [threadStarter]. When that fails,
     * the record is released at once and the server is cancelled before the error propagates.
     */
    private fun scheduleRelease(
        record: DiscoveryRecord,
        server: ManagedRun,
    ) {
        try {
            threadStarter(
                Thread({ releaseRecord(record) }, "puppet-discovery-file-release"),
            )
        } catch (expected: Throwable) {
            // Released at once, since no thread will ever run to release it.
            releaseRecord(record)
            server.cancel()
            throw expected
        }
    }

    /** One release attempt; an [IOException] is ignored. */
    private fun releaseRecord(
        record: DiscoveryRecord,
    ) {
        try {
            // Deleted only while the record still names this pid, so a record since taken over by
            // another process is kept.
            registry.deleteIfPid(record.name, record.pid)
        } catch (expected: IOException) {
            // A failed release is dropped; the next cleanStale sweep can still remove the record.
            return
        }
    }

    /**
     * The [Profile] this driven instance runs in. A missing or unset one throws a
     * [CheckException].
     */
    private fun requireProfile(): Profile {
        // An unset profile counts as missing, so a driven instance never falls back to the main
        // configuration by accident.
        return profile?.takeIf { it.isExplicit }
            ?: throw CheckException(
                "DBSCHEMA_PROFILE is not set, and DBSCHEMA_AI_PUPPET is on: " +
                    "a driven instance runs in a profile of its own, so name one, or name " +
                    "\"{MAIN}\" to drive the developer's own configuration on purpose",
            )
    }

    /**
     * Rejects `-x` as the first argument, which runs a script instead of the graphical
     * application.
     */
    private fun rejectScriptMode() {
        // Only the first argument is checked; a "-x" later in the list does not count as script
        // mode.
        if (arguments.firstOrNull() == "-x") {
            throw CheckException(
                "DBSCHEMA_AI_PUPPET is on and the first argument is \"-x\", which runs a script " +
                    "instead of the graphical application; the puppet drives that application, so a " +
                    "driven instance would listen and serve no tool",
            )
        }
    }

    /**
     * Builds the discovery record for this instance from the current process, the bound port and
     * the session name. Fails when the process reports no start instant.
     */
    private fun buildRecord(
        resolvedProfile: Profile,
        s: PuppetSettings,
        port: Int,
        sessionName: String,
    ): DiscoveryRecord {
        val processInfo = processInfoProvider()
        val pid = processInfo.pid
        // The start instant lets a sweep tell a live owner from a reused pid, so a record without
        // one is refused.
        val startedAt = processInfo.startedAt ?: throw CheckException(
            "this operating system reports no start instant for process $pid, and without one " +
                "every later sweep would take this instance for a dead one and release its name",
        )
        // The requested bind host, or loopback when none was given.
        val advertisedHost = s.bindHost ?: "127.0.0.1"
        // bracketIpv6 formats the host for a URL; the path is always /mcp.
        val url = "http://${McpHttpServer.bracketIpv6(advertisedHost)}:$port/mcp"
        return DiscoveryRecord(
            name = resolvedProfile.name,
            url = url,
            instanceId = sessionName,
            pid = pid,
            startedAtUtc = startedAt.toString(),
            designUi = false,
            projectRoot = (resolvedProfile.root ?: workDir).toString(),
            videoInstance = s.isVideoInstance,
        )
    }

    companion object
}
