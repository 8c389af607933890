package unnamed

import com.install4j.api.launcher.ApplicationLauncher
import com.install4j.api.launcher.Variables
import com.install4j.api.update.ApplicationDisplayMode
import com.install4j.api.update.UpdateChecker
import com.install4j.api.update.UpdateSchedule
import com.install4j.api.update.UpdateScheduleRegistry
import com.alravia.dbschema.sys.licensing.states.LicensedState
import java.time.Duration
import java.time.LocalDate
import javafx.application.Platform
import org.apache.logging.log4j.LogManager

/** The startup update check and the update wizard it ends in. */
object StartupUpdateChecker {

    private val logger = ServiceLogger(LogManager.getLogger(classNameOf(StartupUpdateChecker::class.java)))

    /** How long an exit is waited for before it is no longer waited for. */
    private val checkTimeout = Duration.ofSeconds(30)

    /** Hands over to [checkForUpdates] when a launched updater asks the application to shut down. */
    private val launcherCallback: ApplicationLauncher.Callback = object : ApplicationLauncher.Callback {
        // The updater's exit value is not used.
        override fun exited(exitValue: Int) {}

        override fun prepareShutdown() {
            // install4j calls this when a launched updater asks the application to shut down. It
            // ends DbSchema rather than checking anything itself.
            checkForUpdates()
        }
    }

    /** Sets the install4j update schedule to every start when none is set. */
    fun ensureUpdateSchedule() {
        // A schedule that is already set is never overwritten, so only a first run gets
        // ON_EVERY_START.
        if (UpdateScheduleRegistry.getUpdateSchedule() == null) {
            UpdateScheduleRegistry.setUpdateSchedule(UpdateSchedule.ON_EVERY_START)
        }
    }

    /** True unless the configured proxy is a SOCKS proxy: install4j connects through HTTP proxies only. */
    fun usesHttpProxy(proxy: ProxySetting) = proxy !is SocksProxySetting

    /** Starts the startup update check on its own thread. */
    fun scheduleStartupCheck() {
        startUpdateCheckThread(::runStartupCheckWithDefaults)
    }

    /** Runs the task on a daemon thread, so that it does not keep the JVM alive. */
    fun startUpdateCheckThread(task: () -> Unit) {
        // As a daemon, this thread is dropped mid-check if the JVM exits first.
        Thread({ task() }, "startup update check").apply { isDaemon = true }.start()
    }

    /**
     * Runs the startup check and logs its outcome; a failure is logged and goes no further.
     */
    fun runStartupCheck(
            puppet: Boolean = PuppetActivation.isActive(),
            devBuild: Boolean = DevMode.isDevMode(),
            proxy: ProxySetting = AppConfig.proxy(),
            isDue: () -> Boolean = UpdateScheduleRegistry::checkAndReset,
            askInNewJvm: (String, ApplicationLauncher.Callback) -> Unit = ::launchUpdaterInNewJvm,
            coverage: () -> UpdaterAction = createCoverageChecker { AppSettings2.turnedDownUpdateVersion.getValue() }::checkLicense,
            askNotLicensed: (NotLicensed) -> Unit = ::askBeforeUpdatingToANotLicensedRelease
    ) {
        try {
            // Any exception from evaluateUpdate, including one thrown by the injected callbacks,
            // ends here and is not rethrown.
            logger.info { describeOutcome(evaluateUpdate(puppet, devBuild, proxy, isDue, askInNewJvm, coverage, askNotLicensed)) }
        } catch (e: Exception) {
            logger.error(e) { startupCheckFailedMessage() }
        }
    }

    /**
     * The startup check.
     *
     * The schedule is asked only once the puppet, dev build and proxy skips are passed. A newer version the
     * license does not cover is reported instead of offered.
     */
    fun evaluateUpdate(
            puppet: Boolean,
            devBuild: Boolean,
            proxy: ProxySetting,
            isDue: () -> Boolean,
            askInNewJvm: (String, ApplicationLauncher.Callback) -> Unit,
            coverage: () -> UpdaterAction,
            askNotLicensed: (NotLicensed) -> Unit
    ): StartupCheck = when {
        puppet -> StartupCheck.SKIPPED_PUPPET
        devBuild -> StartupCheck.SKIPPED_DEV_BUILD
        // SOCKS is the only proxy kind that skips the check; every other ProxyConfig counts as
        // usable.
        !usesHttpProxy(proxy) -> {
            logger.warn { startupCheckSkippedMessage() }
            StartupCheck.SKIPPED_SOCKS_PROXY
        }
        // The schedule is asked last on purpose. Moving it above the puppet, dev build or proxy
        // cases would spend a due check on a run that is skipped anyway.
        !isDue() -> StartupCheck.SKIPPED_NOT_DUE
        else -> when (val action = coverage()) {
            is NotLicensed -> {
                logger.info { notLicensedMessage(action) }
                askNotLicensed(action)
                StartupCheck.SHOWN_NOT_COVERED
            }
            is TurnedDown -> {
                logger.info { turnedDownMessage(action) }
                StartupCheck.SKIPPED_VERSION_TURNED_DOWN
            }
            // This is the only outcome that starts the updater at startup. The check thread does
            // not wait for it.
            RunTheUpdaterAction -> {
                askInNewJvm("138", launcherCallback)
                StartupCheck.STARTED
            }
        }
    }

    /**
     * Starts the update wizard over the same update check as the startup.
     *
     * The puppet, dev build and proxy skips are the startup check's; the update schedule does not apply
     * here. A failure of the wizard is logged.
     */
    fun launchUpdateWizard(
            puppet: Boolean = PuppetActivation.isActive(),
            devBuild: Boolean = DevMode.isDevMode(),
            proxy: ProxySetting = AppConfig.proxy(),
            launchDialog: (String, ApplicationLauncher.Callback) -> Unit = ::launchUpdaterInProcessDialog,
            coverage: () -> UpdaterAction = createCoverageChecker(::noMessage)::checkLicense,
            askNotLicensed: (NotLicensed) -> Unit = ::askAboutANotLicensedRelease
    ): StartupCheck = when {
        puppet -> StartupCheck.SKIPPED_PUPPET
        devBuild -> StartupCheck.SKIPPED_DEV_BUILD
        !usesHttpProxy(proxy) -> {
            logger.warn { updateCheckSkippedMessage() }
            StartupCheck.SKIPPED_SOCKS_PROXY
        }
        else -> {
            // Coverage reads the update descriptor over the network, so it runs on the wizard
            // thread and the caller gets STARTED at once. STARTED only means the thread began; it
            // does not mean the dialog appeared.
            startUpdateWizardThread { handleCoverage(coverage, askNotLicensed, launchDialog) }
            StartupCheck.STARTED
        }
    }

    /** Runs the task on a daemon thread; a failure is logged. */
    fun startUpdateWizardThread(task: () -> Unit) {
        Thread({ runWizardSafely(task) }, "update wizard").apply { isDaemon = true }.start()
    }

    private fun createCoverageChecker(warning: () -> String?): LicenseStatusChecker =
            LicenseStatusChecker(::licensedReleasesMadeBefore, ::findOfferedUpdate, ::licensedBeforeDate) { warning().orEmpty() }

    /**
     * The date before which the releases are licensed, or `null` when DbSchema is not licensed or the
     * license gives no such date.
     */
    private fun licensedReleasesMadeBefore(): LocalDate? {
        // Any state other than LicensedState yields null, even when a license object exists.
        if (LicenseFacade.state !is LicensedState) return null
        return LicenseFacade.licenseKey?.let { LicenseCoverage.coverageEnd(it) }?.toLocalDate()
    }

    /**
     * The update the descriptor offers, or `null` when there is no descriptor URL, no descriptor or no
     * offered entry, or when reading it fails.
     */
    private fun findOfferedUpdate(): OfferedUpdate? = try {
        // If the updatesUrl compiler variable is absent, null is returned without a request. Any
        // exception while reading the descriptor is logged and also becomes null.
        Variables.getCompilerVariable("sys.updatesUrl")?.let { url ->
            UpdateChecker.getUpdateDescriptor(url, ApplicationDisplayMode.UNATTENDED)?.possibleUpdateEntry?.let { entry ->
                OfferedUpdate(entry.newVersion, entry.comment)
            }
        }
    } catch (e: Exception) {
        logger.warn(e) { descriptorReadFailedMessage() }
        null
    }

    /**
     * The dialog must be built on the JavaFX thread, while this is called from the check thread.
     */
    private fun askBeforeUpdatingToANotLicensedRelease(state: NotLicensed) = Platform.runLater { askBeforeUpdatingToNotLicensed(state) }

    private fun askAboutANotLicensedRelease(state: NotLicensed) = Platform.runLater { askAboutNotLicensed(state) }

    private fun askBeforeUpdatingToNotLicensed(state: NotLicensed) {
        // The third argument runs when the offer is declined. It stores the offered version, which
        // the startup coverage check reads back as the turned-down version.
        LicenseExpiryDialog.show(state, ::launchNewJvmUpdaterAfterExit) { rememberOfferedVersion(state) }
    }

    private fun askAboutNotLicensed(state: NotLicensed) {
        // Passing null stores nothing, so declining here does not silence later startup checks.
        LicenseExpiryDialog.show(state, ::launchInProcessUpdaterAfterExit, null)
    }

    private fun launchUpdaterInNewJvm(updaterId: String, callback: ApplicationLauncher.Callback) =
            ApplicationLauncher.launchApplication(updaterId, null, false, callback)

    private fun launchUpdaterInProcessDialog(updaterId: String, callback: ApplicationLauncher.Callback) =
            ApplicationLauncher.launchApplicationInProcess(updaterId, null, callback, ApplicationLauncher.WindowMode.DIALOG, null)

    /**
     * Ends DbSchema for an update: on the JavaFX application thread the exit is fired directly, elsewhere it
     * is handed to that thread and its outcome is waited for.
     */
    @JvmStatic
    fun checkForUpdates() {
        // Waiting here would block the very thread that has to carry out the exit, so the exit is
        // fired without awaiting its outcome.
        if (Platform.isFxApplicationThread()) {
            LicenseBadge.exitApplication()
        } else {
            // Off the JavaFX thread, the exit is handed to that thread and this thread blocks for
            // up to 30 seconds for the outcome. The FX thread is never the one waiting, so it
            // stays free to run the exit.
            awaitOutcome(::exitAndLaunchUpdater, ShutdownHooks.shutdownCoordinator::awaitOutcome)
        }
    }

    /**
     * Fires the exit and, when it is turned down, refuses the pending exit outcome.
     */
    fun runUnlessSkipped(
            check: () -> Boolean = { LicenseBadge.exitApplication() },
            refuse: () -> Unit = ShutdownHooks.shutdownCoordinator::refuse
    ) {
        // A turned-down exit must refuse the pending outcome. Otherwise the thread in awaitOutcome
        // waits out the full timeout instead of returning REFUSED at once.
        if (!check()) refuse()
    }

    /**
     * Fires an exit and waits up to the timeout for its outcome. An exit that cannot be fired counts as
     * refused.
     */
    fun awaitOutcome(
            exit: () -> Unit,
            await: (Duration) -> ProcessOutcome,
            timeout: Duration = checkTimeout
    ): ProcessOutcome {
        // If the exit cannot even be fired, nothing will complete the outcome, so REFUSED is
        // returned without calling await.
        try {
            exit()
        } catch (e: Exception) {
            logger.error(e) { exitRequestFailedMessage() }
            return ProcessOutcome.REFUSED
        }
        // Every outcome is returned to the caller as is. With the default timeout, a TIMED_OUT is
        // logged as "did not finish within 30 seconds".
        return await(timeout).also {
            when (it) {
                ProcessOutcome.FINISHED -> Unit
                ProcessOutcome.REFUSED -> logger.info { exitTurnedDownMessage() }
                ProcessOutcome.TIMED_OUT -> logger.warn { exitTimedOutMessage(timeout) }
            }
        }
    }

    private fun runStartupCheckWithDefaults() = runStartupCheck()

    private fun describeOutcome(outcome: StartupCheck) = "the startup update check ended as $outcome"

    private fun startupCheckFailedMessage() = "the startup update check failed"

    private fun startupCheckSkippedMessage() =
            "the startup update check was skipped: install4j connects through HTTP proxies only, " +
            "and the configured proxy is SOCKS"

    private fun notLicensedMessage(state: NotLicensed) =
            "the update check found version ${state.version}, released on ${state.releasedOn}, which this " +
            "license does not cover: it licenses the releases made before ${state.licensedBefore}"

    private fun turnedDownMessage(state: TurnedDown) =
            "the update check found version ${state.version}, which this installation was told to stay off"

    private fun updateCheckSkippedMessage() =
            "update check skipped: install4j connects through HTTP proxies only, and the configured " +
            "proxy is SOCKS"

    private fun handleCoverage(
            coverage: () -> UpdaterAction,
            askNotLicensed: (NotLicensed) -> Unit,
            launchDialog: (String, ApplicationLauncher.Callback) -> Unit
    ) {
        when (val action = coverage()) {
            is NotLicensed -> askNotLicensed(action)
            else -> launchDialog("1357", launcherCallback)
        }
    }

    private fun noMessage(): String? = null

    private fun wizardFailedMessage() = "the update wizard could not be started"

    private fun runWizardSafely(task: () -> Unit) {
        try {
            task()
        } catch (e: Exception) {
            logger.error(e) { wizardFailedMessage() }
        }
    }

    /**
     * This date comes from LicenseManager.clock rather than the system clock directly.
     */
    private fun licensedBeforeDate() = fromEpochMillis(LicenseManager.clock.now()).toLocalDate()

    private fun descriptorReadFailedMessage() =
            "the update descriptor could not be read, so whether the update is licensed is unknown"

    private fun launchNewJvmUpdater() = launchUpdaterInNewJvm("138", launcherCallback)

    /**
     * The launch goes to a fresh daemon thread so the dialog's FX thread is not held while the
     * updater starts.
     */
    private fun launchNewJvmUpdaterAfterExit() = startUpdateCheckThread(::launchNewJvmUpdater)

    private fun rememberOfferedVersion(state: NotLicensed) = AppSettings2.turnedDownUpdateVersion.setValue(state.version)

    private fun launchInProcessUpdater() = launchUpdaterInProcessDialog("1357", launcherCallback)

    private fun launchInProcessUpdaterAfterExit() = startUpdateWizardThread(::launchInProcessUpdater)

    private fun exitAndLaunchUpdater() = Platform.runLater { runUnlessSkipped() }

    private fun exitRequestFailedMessage() =
            "DbSchema could not be asked to exit for an update, so the exit is not waited for"

    private fun exitTurnedDownMessage() =
            "the exit was turned down, so it is not waited for, and the update ends this JVM regardless"

    private fun exitTimedOutMessage(timeout: Duration) =
            "the exit did not finish within ${timeout.toSeconds()} seconds, and the update ends this JVM regardless"
}
