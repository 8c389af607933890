/*
 * Holds the services and callbacks the puppet tools work with, each passed in at construction and
 * only handed back out, with no state of its own. They are read two ways: through accessor methods
 * and through properties used by the video session tools. Several services can be reached under
 * both, such as the window service through screenGraph and captureService, or the gesture runner
 * through robot and pointerState. Most entries are functions rather than values, so what they
 * return is read at each call, not when the context is built.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.store.ProjectLoader
import java.io.File
import java.nio.file.Path
import java.time.Duration
import java.time.InstantSource
import javafx.collections.ObservableList
import javafx.scene.Scene
import javafx.scene.image.WritableImage
import javafx.stage.Window

/**
 * The service bag the puppet tools are built from: what [PuppetServices] wires to this JVM, handed
 * to [PuppetToolRegistry], which reads each service under the name its tools know it by.
 */
class PuppetContext(
    private val windows: WindowService,
    private val fileChoosers: FileChooserGuard,
    private val callContext: CallContextHolder,
    private val gestures: GestureRunner,
    private val videoSessions: VideoSessionRegistry,
    private val recordings: RecordingRegistry,
    private val onUnaddressed: (List<UnaddressedControl>) -> Unit,
    private val capturer: ScreenCapturer,
    private val mouse: MouseController,
    private val openWindows: () -> List<Window>,
    private val liveWindows: () -> ObservableList<Window>,
    private val runLater: (Runnable) -> Unit,
    isFxThread: () -> Boolean,
    private val requestPulse: () -> Unit,
    private val ticker: FrameSource,
    private val awaitNextPaint: (Waiter) -> Unit,
    private val pngWriter: (WritableImage, Path) -> Boolean,
    toolPool: (Runnable) -> Unit,
    private val delayedRunner: (kotlin.time.Duration, Runnable) -> Unit,
    private val nanoTime: () -> Long,
    private val sleep: (Duration) -> Unit,
    private val clock: InstantSource,
    private val os: OsPlatform,
    private val workingDirectory: Path,
    private val encoderFactory: (CaptureSettings) -> FrameSink,
    private val writerThreadStarter: (String, Runnable) -> Finishable,
    private val encoderConfig: () -> EncoderListing?,
    private val driveFrames: () -> Unit,
    pendingCount: () -> Int,
    private val logEvents: () -> List<String?>,
    private val activeScene: () -> Scene?,
    private val projectLoader: (Scene, File) -> ProjectLoader,
    private val openWorkspace: (Project, Window) -> Workspace,
    private val writeProjectFile: (File, String, String?) -> Unit,
    private val projectWindows: () -> List<WindowFileRequest>,
    private val openProjectAllowed: () -> Boolean,
    private val workspace: () -> Workspace?,
    private val activeDiagram: () -> DiagramPane2?,
    private val activeEditor: () -> CodeEditor2?,
    private val profile: () -> Profile?,
    private val editionName: () -> String?,
    private val editionLabel: () -> String,
) {
    // The services as the tools of PuppetToolRegistry take them.
    fun screenGraph(): WindowService = windows
    // Returns the file chooser guard. Tools reach each service only under its accessor's name, so
    // the name says nothing about the type returned.
    fun sceneTrees(): FileChooserGuard = fileChoosers
    fun screen(): CallContextHolder = callContext
    fun robot(): GestureRunner = gestures
    fun videoSession(): VideoSessionRegistry = videoSessions
    fun recordingStore(): RecordingRegistry = recordings
    // The callback that receives the controls which could not be addressed, one list per call.
    fun nodeFilter(): (List<UnaddressedControl>) -> Unit = onUnaddressed
    fun screenshotWriter(): ScreenCapturer = capturer
    fun contextMenuSupport(): () -> List<Window> = openWindows
    fun inputLock(): () -> ObservableList<Window> = liveWindows
    // Returns the runLater function given at construction, which queues a Runnable; it does not
    // generate a bitmap.
    fun fullScreenBitmapGenerator(): (Runnable) -> Unit = runLater
    fun selectionSettings(): () -> Unit = requestPulse
    fun outputDirectory(): FrameSource = ticker
    fun projectFiles(): (Waiter) -> Unit = awaitNextPaint
    fun screenshotSettings(): (WritableImage, Path) -> Boolean = pngWriter
    // Takes a kotlin.time.Duration, while modalDetector's sleep takes a java.time.Duration; the
    // two types do not convert implicitly.
    fun exitHook(): (kotlin.time.Duration, Runnable) -> Unit = delayedRunner
    // Returns the nanoTime source as a function, so each call reads a fresh value.
    fun windowRegistry(): () -> Long = nanoTime
    fun modalDetector(): (Duration) -> Unit = sleep
    fun logBuffer(): InstantSource = clock
    fun operatingSystem(): OsPlatform = os
    // Unlike most entries, this is the working directory Path itself, fixed when the context is
    // built.
    fun fileChooserSupport(): Path = workingDirectory
    fun recordingOptions(): (CaptureSettings) -> FrameSink = encoderFactory
    fun videoEncoder(): (String, Runnable) -> Finishable = writerThreadStarter
    fun logFile(): () -> List<String?> = logEvents
    // Supplies the active Scene or null at each call; connectionService's project loader needs a
    // Scene, so callers must handle null first.
    fun projectService(): () -> Scene? = activeScene
    fun connectionService(): (Scene, File) -> ProjectLoader = projectLoader
    fun layoutService(): (Project, Window) -> Workspace = openWorkspace
    fun startupState(): (File, String, String?) -> Unit = writeProjectFile
    fun recentProjects(): () -> List<WindowFileRequest> = projectWindows
    fun projectSettings(): () -> Boolean = openProjectAllowed
    fun editorTabs(): () -> Workspace? = workspace
    fun diagramView(): () -> DiagramPane2? = activeDiagram
    fun sqlEditors(): () -> CodeEditor2? = activeEditor
    // Returns the profile supplier, which may yield null.
    fun appVersion(): () -> Profile? = profile
    fun appName(): () -> String? = editionName
    fun buildInfo(): () -> String = editionLabel

    // The video session tools read these as properties.
    val sessionRouter: VideoSessionRegistry get() = videoSessions
    // The same WindowService as screenGraph returns.
    val captureService: WindowService get() = windows
    val recordingSessions: CallContextHolder get() = callContext
    val pointerState: GestureRunner get() = gestures
    // Returns the encoder listing supplier; a null listing must be handled by the caller.
    val videoSessionHolder: () -> EncoderListing? get() = encoderConfig
    val sessionIdProvider: (CaptureSettings) -> FrameSink get() = encoderFactory
    val frameClock: FrameSource get() = ticker
    val screenService: ScreenCapturer get() = capturer
    // Returns driveFrames, which is a different callback from requestPulse, the one returned by
    // selectionSettings.
    val pulseSource: () -> Unit get() = driveFrames
    // Returns the mouse controller.
    val frameEncoder: MouseController get() = mouse
    // Returns the OsPlatform, the same one operatingSystem returns, not a number.
    val timeoutMillis: OsPlatform get() = os
}
