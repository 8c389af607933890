/*
 * Builds the application's licensing when this object is first accessed. It picks a key bundle by
 * dev mode and creates one shared clock and a caching license parser. It then builds the expiry,
 * milestone, trial and refresh components on top of them and loads the current license session
 * from a state store chosen at that moment. Fields are built eagerly from top to bottom, so each
 * one may only use fields declared above it, and the init block runs after all of them. Nothing
 * runs in the background until startBackgroundTasks schedules the periodic tasks on one timer.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.TrialState
import org.apache.logging.log4j.LogManager
import java.nio.file.Path
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object LicenseManager {

    /**
     * Declared first because FileTimeSource logs through it. This matters if the clock is read
     * while this object is still initializing.
     */
    internal val logger: ServiceLogger =
        ServiceLogger(LogManager.getLogger(classNameOf(LicenseManager::class.java)))

    /**
     * Lets startBackgroundTasks create and schedule the timer at most once.
     */
    private val started = AtomicBoolean(false)

    private val releaseKeys = KeyBundle(
        "EdDSA/MCowBQYDK2VwAyEAXlVLcYpnKfeLVeifDaxp-ibFdb8Va76o9WOHWEEHrFE",
        "RSA/MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4uGNkieAmy-fXwixm-2xxgNXpS4JqywZ1N8cRFWmd-8hjqmnerbVgc0h5hvO-ralwiyOvyIXCr8bcMRieOBx5h3PtRPY3LSPugs3DF62Ytu-J3d3le9oWrw9vUqKZ0xF5EX7GSViv3TXeuSGWx7mBFISmqFRWqAPx-tA5OsKbdvHxcOi_xRvdOztj_JkeGSN4c8Hlk1msQ8g4OFswQ1K4cP378huTsGi825WnfhuwHpVvB02y4nYcXqFPLCHscVDwHy_bWDNnOBTvoVebwlfbKso2iPvbRuWyx0u979wBLZOovkzL7Tu-hkDAz9DMZSaicAWqECXp1xz6iz5ubO3EQIDAQAB",
        "aFFRZktzdlE5KzU3L2pUe35APDVtKzwsWDwkZil1Mi8",
        "Aes256/1idhho2qTFGkkpWz8oRAnfWeyayQRTIdReeS-HUgbJk",
        "Aes256/u4P4WLNh6cRT8arHkNp6D66vF-_uGhYC4c0OayVA9Tk"
    )

    private val devKeys = KeyBundle(
        "EdDSA/MCowBQYDK2VwAyEAjgXIgo7fH7nhqShHylLPnVBXwmbqrbrMlosQlLSZjLw",
        "RSA/MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4uGNkieAmy-fXwixm-2xxgNXpS4JqywZ1N8cRFWmd-8hjqmnerbVgc0h5hvO-ralwiyOvyIXCr8bcMRieOBx5h3PtRPY3LSPugs3DF62Ytu-J3d3le9oWrw9vUqKZ0xF5EX7GSViv3TXeuSGWx7mBFISmqFRWqAPx-tA5OsKbdvHxcOi_xRvdOztj_JkeGSN4c8Hlk1msQ8g4OFswQ1K4cP378huTsGi825WnfhuwHpVvB02y4nYcXqFPLCHscVDwHy_bWDNnOBTvoVebwlfbKso2iPvbRuWyx0u979wBLZOovkzL7Tu-hkDAz9DMZSaicAWqECXp1xz6iz5ubO3EQIDAQAB",
        "c29tZS12ZXJ5LWxvbmcta2V5LWZvci1vYmZ1c2NhdGlvbg",
        "Aes256/1idhho2qTFGkkpWz8oRAnfWeyayQRTIdReeS-HUgbJk",
        "Aes256/u4P4WLNh6cRT8arHkNp6D66vF-_uGhYC4c0OayVA9Tk"
    )

	// 1. KEYS AND SOURCE OF TIME
	private val activeKeys: KeyBundle = if (DevModeFlag.instance.isDevMode()) devKeys else releaseKeys

	/**
	 * One instance is shared by the parser, the expiry checker, the trial tracker, the state
	 * machine and the refresh components, so a time override affects all of them alike.
	 */
	val clock: Clock2 = FileTimeSource()

    private val licenseParser: ResourceResolver = ResourceResolverFactory.create(
		activeKeys.edDsaKey,
		activeKeys.rsaKey,
		activeKeys.secret,
		clock
	)


    // 2. MAIN COMPONENTS
    val parseCache = LicenseParseCache(licenseParser)
    val signingKeys = LicenseTextReader(activeKeys.secret, LicenseConstants.regularRequiredFields, LicenseConstants.allFieldNames)

    // 3. LOGIC GATES

    val validityChecker = LicenseExpiryChecker(clock, GitBuildInfoLoader.info.buildTimestampUtc)

	/**
	 * The milestone round-trips as a string through the trialTabMilestone preference, using the
	 * two helper functions below.
	 */
	val activationService = MilestoneEvaluator(
		licenseSource = validityChecker,
		clock = clock,
		milestoneStore = PreferencesLicenseRecordStore(),
		nowProvider = { loadStateFromPreferences() },
		onMilestone = { amount -> saveStateToPreferences(amount) }
	)

	val trialStateStore = TrialLicenseTracker(
		timeSource = clock,
		recordSupplier = { loadMirrorState() },
		recordSaver = { amount -> saveMirrorState(amount) }
	)

    val licenseRefresher = LicenseStateResolver(
		licenseRepository = parseCache,
		expiryCalculator = validityChecker,
		clock = clock
	)

	// 4. STORAGE
	val settings = LicenseSettings()

	private val licenseStateFile: Path = AppPaths.configDirectory().resolve("license-state.json")
	/**
	 * isFileStateEnabled is evaluated once here, so the store chosen at startup stays in use even
	 * if that flag changes later.
	 */
	private val licenseState: TokenStore = createLicenseState(
		useFileState = isFileStateEnabled,
		licenseStateFile = licenseStateFile,
		mirrorPath = AppPaths.dataDirectory().resolve("license-state.mirror")
	).also { store ->
		if (store is FileLicenseStateStore) {
			logger.info { "The license state comes from the file '$licenseStateFile', not from the preferences" }
		}
	}

    // 5. STATE MANAGER
    private val stateManager = LicenseStateMachine2(
		stateStore = licenseState,
		keyStore = BuildIdProviderImpl(),
		environment = clock,
		recordResolver = parseCache,
		sourceRegistry = settings
	)

    // 6. CURRENT STATE
    var currentLicense: LicenseStateMachine = stateManager.loadSession()
        /**
         * Loaded once. The revalidator, evaluator, renewer, activator and floating handler below
         * capture this instance, so reassigning the property would not reach them.
         */
        private set

    // 7. SERVICES
	private val activator = LicenseRevalidator(
		machine = currentLicense,
		clock = clock,
		licenseStorage = parseCache,
		validityChecker = validityChecker,
        onInvalid = { refreshLicenseNow() }
	)

    // --- EXPORT THESE ---
	val machineFingerprint: CodeChecksum = CodeChecksum()
	/**
	 * Built from the active bundle, so this field and serverEndpoint follow the dev-mode choice.
	 */
	val productInfo = ExtensionCipher(activeKeys.aesKey)
	val serverEndpoint: ServerEndpoint2 = ServerEndpoint2(activeKeys.cipherIv)

	val coverageRepository: ActivationClient = ActivationClient(AppConfig.client())
	val heartbeatRepository: AppAuthApi = AppAuthApi(AppConfig.client())
	val serverRepository: GetLicenseClient = GetLicenseClient(AppConfig.client())

	private val featureRepository: FeatureRepository = FeatureRepository(AppConfig.client())
	private val policyRepository: PolicyRepository = PolicyRepository(AppConfig.client())

	val licenseEvaluator: LicenseEvaluator = LicenseEvaluator(currentLicense, settings, policyRepository, featureRepository)

	private val backupRepository: BlockingLicenseClient = BlockingLicenseClient(AppConfig.client())
	private val usageTracker = LicenseRenewalPolicy(parseCache, clock, validityChecker)
	private val usageSynchronizer = LicenseRenewer(currentLicense, parseCache, backupRepository, usageTracker, settings)
	private val telemetryRepository = FloatingLicenseClient(AppConfig.client())
	private val syncService = LicenseActivator(currentLicense, settings, serverRepository, telemetryRepository)

	val licenseExporter: FloatingLicenseHandler = FloatingLicenseHandler(currentLicense, settings, featureRepository)

	/**
	 * Combines the renewer, the account activator and the floating handler. The revalidator's
	 * onInvalid callback forces a refresh on it, and it is handed to the heartbeat task.
	 */
	val jobRunner: LicenseRefresher = LicenseRefresher(
		clock = clock,
		intervalMillis = Intervals.INSTANCE.longTimeout,
		licenseSettings = settings,
		licenseKeyRefresher = usageSynchronizer,
		accountRefresher = syncService,
		onPremiseFlsRefresher = licenseExporter
	)

	/**
	 * A license without an expiry is never expired. Otherwise it counts as expired only when the
	 * current UTC time is strictly after the expiry, so at the exact expiry instant it is still
	 * valid.
	 */
	fun isLicenseExpired(license: LicenseInfo3): Boolean {
		if (!validityChecker.hasExpiry(license)) return false
		val expiry = validityChecker.expiryOf(license)
		return clock.now().toUtc().isAfter(expiry)
	}

	/**
	 * Recomputed on every read, with no backing field, so FileTimeSource and createLicenseState
	 * can consult it even during initialization.
	 */
	internal val isFileStateEnabled: Boolean
		get() = AppContext.runtime().isEnabled || PuppetActivation.isActive()

    private fun refreshLicenseNow() {
        jobRunner.refresh(force = true)
    }

    /**
     * These factories exist because a TimerTask instance can be scheduled only once, so each
     * schedule call needs a fresh one.
     */
    private val timerTaskFactory: () -> TimerTask = { createSyncTask() }
    private val heartbeatTaskFactory: () -> TimerTask = { createHeartbeatTask() }

    /**
     * Kotlin runs initializers and init blocks in declaration order, so every component above
     * already exists when this block runs.
     */
    init {
        logLicenseCoverage()
    }

    private fun logLicenseCoverage() {
        val raw = licenseKeyOf(currentLicense.state) ?: return
        try {
            // Failures are caught and logged so that a bad stored key cannot stop this object from
            // initializing.
            val info = parseCache.parseLicenseKey(raw)
            val text = LicenseCoverage.describeCoverage(info, GitBuildInfoLoader.info.buildTimestampUtc, settings.registrationMethod)
            logger.info { text }
        } catch (ex: Exception) {
            logger.error(ex) { "failed to log the license coverage" }
        }
    }

    fun startBackgroundTasks() {
        if (!started.compareAndSet(false, true)) return
        // As a daemon thread, the timer does not keep the JVM alive. Both tasks share its single
        // thread, so they never overlap and a slow task delays the other.
        val timer = Timer("licensing", true)
        // The revalidation task runs immediately and then every hour (3,600,000 ms). The refresh
        // task also starts at once and repeats every idleTimeout.
        timer.schedule(timerTaskFactory(), 0L, TimeUnit.HOURS.toMillis(1))
        timer.schedule(heartbeatTaskFactory(), 0L, Intervals.INSTANCE.idleTimeout)
    }

	private fun createSyncTask(): TimerTask = DueTransitionsTask(activator)

	private fun createHeartbeatTask(): TimerTask = LicenseRefreshTask4(jobRunner)

    private fun loadStateFromPreferences(): String? {
        return AppSettings2.trialTabMilestone.getValue()
    }

    private fun saveStateToPreferences(s: String) {
        AppSettings2.trialTabMilestone.setValue(s)
    }

    /**
     * Storage callbacks for the trial tracker, backed by the trialUsage preference.
     */
    private fun loadMirrorState(): String? {
        return AppSettings2.trialUsage.getValue()
    }

    private fun saveMirrorState(s: String) {
        AppSettings2.trialUsage.setValue(s)
    }

	/**
	 * Combines the tracker's usage for the given state, the stored start count and the clock's
	 * current UTC time.
	 */
	fun createTrialStatus(state: TrialState): TrialStatus {
		val used = trialStateStore.statusForTrial(state)
		val starts = AppSettings2.startCount.getInt()
		val now = clock.now().toUtc()
		return TrialStatus(state, used, starts, now)
	}
}
