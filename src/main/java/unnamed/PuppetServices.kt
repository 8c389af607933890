/*
 * Builds the object graph behind the puppet tooling once per JVM and hands it out as function
 * values and small adapters. Most fields are constructed eagerly in declaration order, so a field
 * that reads another directly must come after it; sessionFactory, for instance, reads six of them.
 * The PuppetContext bag is built lazily, on the first createGuardedSession call, which lets
 * createServices reach fields declared later, such as unaddressedControlsPath. eventLogger's
 * launcher lambda calls buildPipeline, which hands sessionFactory, the discovery registry and the
 * encoder check to PuppetLauncher. One InstantSource and one ThreadPools instance are shared
 * across the pieces.
 */
package unnamed

import FxThreadCheckRef2
import NanoClockRef
import NanoTimeSourceRef
import PlatformRunLaterRef
import PulseRequestRef
import SystemPropertySetterRef
import com.alravia.common.logging.log4j2_plugins.in_memory_appender.InMemoryAppender
import com.alravia.dbschema.schema.Project
import java.io.File
import java.nio.file.Path
import java.time.Duration
import java.time.InstantSource
import java.util.concurrent.Executors
import javafx.application.Platform
import javafx.collections.ObservableList
import javafx.scene.Scene
import javafx.stage.Window
import kotlinx.serialization.json.JsonObject
import kotlin.system.exitProcess

/**
 * Wires the puppet services to this JVM: JavaFX windows and threads, the file system, the process and the
 * open project workspaces.
 */
object PuppetServices {

    /**
     * Takes a copied snapshot of Window.getWindows() per call, so later window changes don't alter
     * a list already handed out.
     */
    val windowTracker = WindowService(::listOpenWindows)

    /**
     * The guard is enabled only while PuppetActivation reports active; its nested loops go through
     * JavaFX's enter/exit pair, which match up by key.
     */
    val sessionHost = FileChooserGuard(
        isEnabled = ::isEncoderReady,
        isOnFxThread = FxThreadCheckRef,
        runNestedLoop = NestedLoopEnterRef,
        finishNestedLoop = NestedLoopExitRef,
    )

    /**
     * Receives registerShutdownHook, so any thread it passes runs at JVM shutdown, including after
     * haltJvm's exitProcess.
     */
    private val daemonThreadFactory = VideoSessionRegistry(::registerShutdownHook)

    private val timeoutClock = GestureRunner(
        session = AnimationTimerTicker,
        clock = NanoTimeSupplier2,
        onWait = PhaseWaitRef,
    )

    private val videoSettings = OverlayDismisser(
        session = daemonThreadFactory,
        dismissIds = setOf("video_highlight_target", "video_show_caption"),
    )

    private val lifecycleRegistry = CallContextHolder(::registerLifecycleListener)

    /**
     * One pool set shared by toolSettingReader, settingUpdater and every runner made by
     * createTimeoutPolicy.
     */
    private val puppetConfig = ThreadPools(poolName = "puppet-tool-", timerThreadName = "puppet-call-timeout")

    private val toolSettingReader = PoolRunnerRef(puppetConfig)
    private val settingUpdater = TimerSchedulerRef(puppetConfig)

    private val timeoutPolicySupplier: () -> ToolCallRunner = ::createTimeoutPolicy

    private val adapterSupplier: () -> Profile? = ::createMcpAdapter

    /**
     * The same system clock feeds the service bag, the tool server config and the discovery files.
     */
    private val clock: InstantSource = InstantSource.system()

    /** The service bag, built once on first use by [createServices]. */
    private val lazyServices = lazy { createServices() }
    /**
     * Resolving the service bag here is what first triggers createServices; the second argument is
     * a callback, passed through unchanged.
     */
    private val guardedRunner: (
        Boolean,
        () -> Unit,
    ) -> PuppetToolRegistry = { enabled, clientId -> createGuardedSession(enabled, clientId) }

    /** Records tool calls to `tool-calls.jsonl`, capped at 10 MiB. */
    private val logWriterFactory = ToolCallRecorderRef(
        receiver = ToolCallRecorder(
            pathProvider = ::getToolCallsLogPath,
            maxBytes = 10L * 1024L * 1024L,
            includeResults = true,
        ),
    )

    /**
     * Calls ToolCallServices.buildPipeline() on every invocation and returns its tools list.
     */
    private val recentCallsSupplier: () -> List<ToolDefinition> = ::listRecentToolCalls
    /**
     * Forwards to createServerSession; declared before sessionFactory, which reads it during
     * construction.
     */
    private val responseBuilder: (
        List<ToolDefinition>,
        () -> List<ToolDefinition>,
        ToolCallRunner,
    ) -> ToolServer = { tools, summary, runner -> createServerSession(tools, summary, runner) }

    private val serverFactory = ServerFactoryRef(
        factory = PuppetServerSupport,
    )
    /**
     * Abort exits the JavaFX platform, finish terminates the JVM with status 0, and discard sleeps
     * for the cleaner's timeout.
     */
    private val exitHandler = ExitHandlerReference(
        cleaner = TempFileCleaner(
            onAborted = ::exitPlatform,
            onFinished = ::haltJvm,
            onDiscarded = ::sleepForDefaultDuration,
        ),
    )
    /**
     * Must stay below every field it reads: in an object initializer a val not yet initialized is
     * still null here, and the starter would keep that null.
     */
    private val sessionFactory = ServerStarterRef(
        receiver = PuppetSessionStarter(
            createRunner = timeoutPolicySupplier,
            server = guardedRunner,
            writeDiscovery = exitHandler,
            shutdown = recentCallsSupplier,
            toolRegistry = responseBuilder,
            httpServer = serverFactory,
        ),
    )

    private val clientIdSupplier = CurrentProcessRef(
        receiver = CurrentProcess,
    )
    private val securityTokenSupplier = SecurityTokenRef(
        generator = TokenGenerator,
    )

    /**
     * Settings come from EnvironmentFunction; the launcher hands the settings map and argument
     * list to buildPipeline and returns its result, null included.
     */
    val eventLogger = PuppetRunner(
        settingsSupplier = EnvironmentFunction,
        launcher = { map, list ->
            val activation = buildPipeline(map, list)
            activation
        },
    )

    /**
     * Kotlin's default lazy is synchronized, so concurrent first callers still get a single bag.
     */
    private fun getLazyServices(): PuppetContext = lazyServices.value

    /**
     * A scene that is not a Workspace, such as the welcome window's, gives null rather than an
     * exception.
     */
    private fun currentProjectScene(): Workspace? = LicenseBadge.currentScene() as? Workspace

    /** The project window in front; the tools that need one fail when none is showing. */
    fun findFrontWorkspace(services: PuppetServices): Workspace =
        services.currentProjectScene() ?: throw newToolError("no project window is open: only the welcome window shows; open or create a project first")

    /** Resolves [name] under the application data directory, or `null` while [PuppetDiagnostics] is off. */
    private fun resolveAppDataPath(name: String): Path? =
        if (PuppetDiagnostics.isEnabled()) AppPaths.dataDirectory().resolve(name) else null

    private fun listOpenWindows(): List<Window> = Window.getWindows().toList()

    private fun isEncoderReady(): Boolean = PuppetActivation.isActive()

    /**
     * Shared registrar for VideoSessionRegistry, RecordingRegistry and PuppetLauncher; the JDK
     * rejects a thread that is already registered or started.
     */
    private fun registerShutdownHook(thread: Thread) {
        Runtime.getRuntime().addShutdownHook(thread)
    }

    /**
     * Both consumers get the same deadline: the busy check runs first, then overlay dismissal.
     */
    private fun registerLifecycleListener(deadline: CallDeadline) {
        timeoutClock.assertNotBusy(deadline)
        videoSettings.dismissOnEvent(deadline)
    }

    /**
     * Each call builds a new runner on the shared pools; RunLaterRef posts its runnables to the
     * JavaFX queue.
     */
    private fun createTimeoutPolicy(): ToolCallRunner =
        puppetConfig.newCall(
            call = RunLaterRef,
            contextHolder = lifecycleRegistry,
        )

    private fun createMcpAdapter(): Profile? = ActiveProfile.getActiveProfile()

    /**
     * Re-evaluates resolveAppDataPath on each call, so the path follows the current diagnostics
     * switch and is null while it is off.
     */
    private val unaddressedControlsPath: () -> Path? = { resolveAppDataPath("unaddressed-controls.jsonl") }

    /**
     * Daemon, so the single-thread recorder executor never keeps the JVM alive at exit.
     */
    private fun newDaemonThread(runnable: Runnable) = Thread(runnable, "puppet-unaddressed-controls").apply { isDaemon = true }

    /**
     * Unlike listOpenWindows, returns the live observable list itself, so changes show up in it
     * and listeners can be attached.
     */
    private fun listOpenWindowsObservable(): ObservableList<Window> = Window.getWindows()

    /**
     * toMillis truncates: a 1.5 ms duration sleeps 1 ms, and anything under 1 ms sleeps 0 ms.
     */
    private fun sleepFor(duration: Duration): Unit = Thread.sleep(duration.toMillis())

    private fun encodeWithFfmpeg(path: Path, settings: CaptureSettings): FrameSink = FfmpegSessionFactory.start(path, settings)

    /**
     * Needs the ffmpeg path verified at startup; spooled settings put a [FrameSpool] in front of the encoder.
     */
    private fun encodeRecording(settings: CaptureSettings): FrameSink {
        // Throws IllegalStateException with this message when activation recorded no work
        // directory.
        val path = checkNotNull(PuppetActivation.workDir()) {
            "no ffmpeg was verified at startup, so nothing can encode a recording"
        }
        // Deferred as a lambda, so on the spool path the encoder starts only when FrameSpool calls
        // it.
        val real = { encodeWithFfmpeg(path, settings) }
        // Unspooled settings start the encoder at once and return it directly.
        return if (!settings.spool) {
            real()
        } else {
            FrameSpool.create(
                settings = settings,
                encoderFactory = real,
                clock = NanoClockRef,
            )
        }
    }

    private fun getEncoderConfig(): EncoderListing? = PuppetActivation.config()

    private fun disposeUiResources() {
        FrameDriver.run()
    }

    private fun currentSessionCount() = Localizer2.pendingCount()

    private fun getLogJsonEvents() = InMemoryAppender.Companion.INSTANCE.jsonEvents

    private fun getActiveScene(): Scene? = LicenseBadge.currentScene()

    private fun openProjectWindow(project: Project, window: Window): Workspace = Workspace.create(project, window)

    private fun writeProjectFile(file: File, name: String, content: String?) {
        AiSettings.projects.add(file, content)
    }

    /** Showing windows whose scene is a project [Workspace]. */
    private fun collectProjectWindows(): List<WindowFileRequest> = Window.getWindows().mapNotNull { w ->
        (w.scene as? Workspace)
            ?.takeIf { w.isShowing }
            ?.let { WindowFileRequest(window = w, title = it.project.name, file = it.project.file) }
    }

    /** True when `openProjectFile` carries no [LicenseRequirement] or the current edition meets it. */
    private fun isOpenProjectAnnotated(): Boolean = Workspace::class.java
        .getMethod("openProjectFile")
        .getAnnotation(LicenseRequirement::class.java)
        ?.feature
        ?.let { LicenseFacade.isEditionAtLeast(it.tier) } ?: true

    /**
     * The nullable cast still throws ClassCastException when the editor is non-null but not a
     * DiagramPane2.
     */
    private fun getActiveSource(): DiagramPane2? = currentProjectScene()?.diagramEntry()?.editor() as DiagramPane2?

    private fun getActiveBlockModel(): CodeEditor2? =
        currentProjectScene()?.diagramEntry()?.dockManager()?.collectNodes(EditorDocument::class.java, selectedOnly = true)
            ?.firstOrNull()?.editor

    private fun getCurrentModeName(): String? = LicenseFacade.edition?.name

    private fun getRuntimeVersion() = LicenseFacade.editionLabel

    /**
     * Assembles the service bag. On Linux the screen capturer is wrapped with a shared-memory frame reader.
     */
    private fun createServices(): PuppetContext {
        // Robot capture is primary and JavaFX robot capture the fallback, both fed by
        // PrimaryScreenRef.
        val primary: ScreenCapturer = FallbackScreenCapturer(
            screenSource = PrimaryScreenRef,
            primaryCapturer = RobotCapture(),
            fallbackCapturer = JavaFxRobotCapture(),
        )
        // OsPlatform.current is checked once, when the bag is built; other platforms use the
        // capturer unwrapped.
        val media: ScreenCapturer = if (OsPlatform.current == OsPlatform.LINUX) {
            SharedMemoryFrameCapturer(
                delegate = primary,
                frameWriter = RectangleBytesReaderRef(ShmFrameReader()),
            )
        } else {
            primary
        }
        // Arguments are positional and many share a function type, so a reordering can still
        // compile while wiring the wrong callback.
        return PuppetContext(
            windowTracker,
            sessionHost,
            lifecycleRegistry,
            timeoutClock,
            daemonThreadFactory,
            RecordingRegistry(::registerShutdownHook),
            unaddressedControlsPath.let { path ->
                val control = UnaddressedControlRecorder(
                    pathProvider = path,
                    executor = Executors.newSingleThreadExecutor(::newDaemonThread),
                )
                // The executor is created here, once per bag, and handed to the recorder.
                ListRecorderRef(control)
            },
            media,
            RobotMouseController(),
            ::listOpenWindows,
            ::listOpenWindowsObservable,
            PlatformRunLaterRef,
            FxThreadCheckRef2,
            PulseRequestRef,
            AnimationTimerTicker,
            ::waitForGesture,
            PngWriterRef,
            toolSettingReader,
            DaemonDelayedRunnerRef,
            NanoTimeSourceRef,
            ::sleepFor,
            clock,
            OsPlatform.current,
            Path.of("").toAbsolutePath(),
            { settings -> encodeRecording(settings) },
            WriterThreadStarterRef,
            ::getEncoderConfig,
            ::disposeUiResources,
            ::currentSessionCount,
            ::getLogJsonEvents,
            ::getActiveScene,
            ProjectLoadRef,
            { project, window -> openProjectWindow(project, window) },
            { file, name, content -> writeProjectFile(file, name, content) },
            ::collectProjectWindows,
            ::isOpenProjectAnnotated,
            WorkspaceFinderRef(PuppetServices),
            ::getActiveSource,
            ::getActiveBlockModel,
            adapterSupplier,
            ::getCurrentModeName,
            ::getRuntimeVersion,
        )
    }

    /**
     * The first call resolves the lazy bag; every registry shares it and uses
     * AppExitTool.DEFAULT_TIMEOUT.
     */
    private fun createGuardedSession(enabled: Boolean, function: () -> Unit): PuppetToolRegistry = PuppetToolRegistry(
        getLazyServices(),
        enabled,
        function,
        AppExitTool.DEFAULT_TIMEOUT,
    )

    /**
     * Null while diagnostics are off, like the unaddressed-controls path.
     */
    private fun getToolCallsLogPath(): Path? = resolveAppDataPath("tool-calls.jsonl")

    private fun listRecentToolCalls(): List<ToolDefinition> = ToolCallServices.buildPipeline()
        .tools

    private fun getToolRegistry(): ToolRunner = ToolCallServices.approvalCoordinator

    private fun resolveWindowFromJson(json: JsonObject): Window? = ToolCallServices.windowProvider
        .findWindow(json)

    /**
     * Reads the version from build info on each call; window lookup delegates to
     * resolveWindowFromJson.
     */
    private fun createServerSession(list: List<ToolDefinition>, function: () -> List<ToolDefinition>, runner: ToolCallRunner): ToolServer = PuppetServerSupport.createServerConfig(
        implementationVersion = GitBuildInfoLoader.info.gradle.version,
        descriptorLocator = list,
        timeoutPolicy = runner,
        recentCallSummaryProvider = function,
        logWriterFactory = logWriterFactory,
        approvalCoordinatorProvider = ::getToolRegistry,
        windowProvider = { resolveWindowFromJson(it) },
        clock = clock,
        nanoClock = NanoTimeFunction,
    )

    private fun exitPlatform() {
        Platform.exit()
        return
    }

    private fun haltJvm() {
        // exitProcess goes through System.exit, so hooks added by registerShutdownHook run before
        // the JVM stops.
        exitProcess(0)
    }

    private fun sleepForDefaultDuration() {
        Thread.sleep(TempFileCleaner.cleanupTimeout.inWholeMilliseconds)
    }

    private fun buildPipeline(map: Map<String, String>, list: List<String>): ActivePuppet? {
        // One root serves both as the launcher's workDir and as the discovery files' root.
        val workDir = AppPaths.standardRoot()
        // The profile is read once per launch; a later profile change is not seen by this
        // launcher.
        val adapter = adapterSupplier()
        // Returns whatever start() yields, null included, back to eventLogger's launcher.
        return PuppetLauncher(
            settings = map,
            arguments = list,
            profile = adapter,
            workDir = workDir,
            registry = DiscoveryFiles(
                root = workDir,
                startTimeOf = ProcessStartInstantFunction(DiscoveryFiles),
                clock = clock,
            ),
            configFactory = EncoderListingVerifierRef(
                receiver = FfmpegValidator(
                    probeRunner = FfmpegProbeRef(
                        receiver = FfmpegEncoderProbe(FfmpegEncoderProbe.defaultTimeout),
                    ),
                ),
            ),
            serverStarter = sessionFactory,
            processInfoProvider = clientIdSupplier,
            sessionNameSupplier = securityTokenSupplier,
            logConfigurer = SystemPropertySetterRef,
            uiStarter = RecordingActivatorRef(PuppetActivation),
            idSupplier = ProcessDetachRef(SessionDetacher),
            threadStarter = ::registerShutdownHook,
        ).start()
    }
}
