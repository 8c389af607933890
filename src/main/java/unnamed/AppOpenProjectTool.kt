package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserKind
import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppOpenProjectArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppOpenProjectResult
import com.alravia.dbschema.ai.mcp.puppet.tool.app.OpenedProject
import com.alravia.dbschema.ai.mcp.puppet.video.effect.CaptionStyle
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.ProjectType
import com.alravia.dbschema.schema.store.ProjectLoader
import java.io.File
import java.nio.file.Files
import java.nio.file.InvalidPathException
import java.nio.file.Path
import java.time.Duration as JavaDuration
import java.util.Locale
import java.util.concurrent.ExecutionException
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.Menu
import javafx.scene.control.MenuBar
import javafx.scene.control.MenuItem
import javafx.stage.Window
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.math.roundToLong
import kotlin.sequences.generateSequence

/**
 * `app_open_project`: opens a `.dbs` project file in a new workspace window. Outside a video
 * session the file is loaded directly; while a session records, the cursor chooses File > Open in
 * the menu bar and the file chooser is answered behind a caption naming the file.
 */
class AppOpenProjectTool internal constructor(
  val windowRegistry: WindowService,
  override val sessionFactory: () -> CallWindowWatch,
  private val actionRunner: ModalBlockedChecker,
  private val sceneSupplier: () -> Scene?,
  private val projectLoaderFactory: (Scene, File) -> ProjectLoader,
  private val workspaceOpener: (Project, Window) -> Workspace?,
  private val recentProjectRecorder: (File, String, String) -> Unit,
  private val videoSessionSource: VideoSessionRegistry,
  private val gestureRunner: KeyCombinationParser,
  private val windowsSettler: ActionRunner,
  private val cursorMover: ActionabilityChecker,
  private val callScope: CallContextHolder,
  private val eventSink: FileChooserGuard,
  private val idleWaiter: ConditionWatcher,
  private val windowsListSupplier: () -> List<WindowFileRequest>,
  private val licenseAllowsSupplier: () -> Boolean,
) : ActingAction<AppOpenProjectArguments, AppOpenProjectResult> {

  override val name: String
    get() = "app_open_project"

  override val description: String
    get() = "Opens a .dbs project file in a new workspace window, as the launch parameter does; open workspaces stay open (close them with ui_close_window). If the license lacks the edition the file needs, the upsell dialog shows instead: opened is false and windows.blockedOn names it. NOT_FOUND for a missing file, refused without the .dbs extension, MODAL_BLOCKED if a modal window is in the way, APP_ERROR for an unreadable file. Then waits up to 2000 ms for the app to go idle, and answers idle, the windows showing, and openedWindowTree for a window it opened; an alert's entry carries its message, up to 500 characters"

  override val timeout: Duration = DEFAULT_TIMEOUT

  override val isDestructive: Boolean = true

  override val executor: ActionRunner
    get() = windowsSettler

  override val paceSource: KeyCombinationParser
    get() = gestureRunner

  override fun perform(
    arguments: AppOpenProjectArguments,
    call: CallWindowWatch,
  ): AppOpenProjectResult {
    val path = resolveProjectFile(arguments.path)
    // Refuses to act while a modal window is in the way.
    actionRunner.guard(null, ChooserStep.ACT)
    val loadingScene = sceneSupplier()
      ?: throw newToolError(
        "no workspace or welcome window is open yet to load \"${arguments.path}\" into; " +
          "wait_until_idle first, then call app_open_project again",
      )
    val session = videoSessionSource.currentSession
    if (session != null) {
      val menuPlan = buildFileMenuPlan(loadingScene)
      val unusable = when {
        menuPlan == null -> "the window it opens from shows no File menu holding Open"
        !menuPlan.isUsable() -> "File > Open is disabled or hidden there"
        // The license is checked last, so the menu's own state is the reason given first when both
        // rule it out.
        !licenseAllowsSupplier() -> "the license lacks the edition that File > Open needs, " +
          "so the menu would show the upsell dialog"
        else -> null
      }
      // File > Open is used only when the menu was found, is usable, and the license allows it. In
      // every other case the call falls through to a direct load, even while a session is
      // recording.
      if (menuPlan != null && unusable == null) {
        return openViaFileMenu(path, menuPlan, session, call)
      }
      LOGGER.info {
        "app_open_project opens \"$path\" without File > Open while a video session records: $unusable"
      }
    }
    return openLoadedProject(path, loadingScene, call)
  }

  /** Loads the project into the given scene and opens the workspace window for it. */
  private fun openLoadedProject(
    path: File,
    loadingScene: Scene,
    call: CallWindowWatch,
  ): AppOpenProjectResult {
    val loader = try {
      projectLoaderFactory(loadingScene, path)
    } catch (e: ExecutionException) {
      // The cause is unwrapped so that the app error carries the loader's real failure, not the
      // ExecutionException wrapper around it.
      throw (e.cause ?: e).toAppError()
    }
    val project = loader.project
    // The loaded project is pointed at the resolved absolute file before the workspace opens, so
    // the file recorded in the recent list matches it.
    project.file = path
    // null when no workspace window opened
    val workspace = workspaceOpener(project, loadingScene.window)
    // Sample projects are never added to the recent list, and nothing is recorded when no
    // workspace opened.
    if (workspace != null && project.type != ProjectType.sample) {
      recentProjectRecorder(path, project.name, project.dbId)
    }
    val openedWorkspace = if (workspace != null) {
      windowRegistry.infoOf(workspace.window)
    } else {
      null
    }
    val openedProjectInfo = if (workspace != null) {
      OpenedProject(project.name, path.path)
    } else {
      null
    }
    // opened is true only when a workspace window opened. An upsell or error dialog in its place
    // yields false with null workspace and project.
    return AppOpenProjectResult(
      workspace != null,
      openedWorkspace,
      openedProjectInfo,
      call.collectResult(),
    )
  }

  /** The result with nothing opened, carrying only the window changes. */
  override fun perform(
    arguments: AppOpenProjectArguments,
    changes: WindowsChanged,
  ): AppOpenProjectResult = AppOpenProjectResult(false, null, null, changes)

  override fun perform(
    result: AppOpenProjectResult,
    outcome: SettleOutcome,
  ): AppOpenProjectResult = result.copy(
    windows = outcome.windows,
    idle = outcome.idle,
    pending = outcome.pending,
    openedWindowTree = outcome.openedWindowTree,
  )

  /**
   * Opens the project through the menu bar's File > Open: the cursor opens the menu on camera, a
   * caption announces the file, and the path goes to [FileChooserGuard.answerChooser].
   *
   * @param targetFile the already-resolved project file.
   * @param menuChain the menu reached by the cursor.
   * @param session the running session, which the caption is shown through.
   * @param call the call, which bounds and times the gesture.
   * @return the result naming the opened workspace and project.
   * @throws IllegalStateException when the tool runs outside a call.
   */
  private fun openViaFileMenu(
    targetFile: File,
    menuChain: MenuChain,
    session: PuppetVideoSession,
    call: CallWindowWatch,
  ): AppOpenProjectResult {
    // The gesture needs a deadline to fit into, so running outside a call fails before anything is
    // drawn.
    val deadline = callScope.getCurrent() ?: throw IllegalStateException(
      "tool \"$name\" ran outside a call, so it has no bound to fit File > Open into",
    )
    checkGestureFits(deadline, session.pace)
    // The workspace windows present before the gesture: the one it opens shows up as a new one.
    val preExisting = windowsListSupplier().map { it.window }.toSet()
    runFileOpenGesture(targetFile, menuChain, session, deadline, call)
    val opened = awaitOpenedWindow(targetFile, preExisting, deadline, call)
    return AppOpenProjectResult(
      true,
      windowRegistry.infoOf(opened.window),
      OpenedProject(opened.title, targetFile.path),
      call.collectResult(),
    )
  }

  /**
   * Runs the gesture that opens File > Open and answers the file chooser it asks for with the
   * file.
   */
  private fun runFileOpenGesture(
    targetFile: File,
    menuChain: MenuChain,
    session: PuppetVideoSession,
    responseDeadline: CallDeadline,
    call: CallWindowWatch,
  ) {
    // This flag is set only inside the chooser callback. If it is still false after watchCall
    // returns, the gesture ended without any chooser asking for a file.
    var answered = false
    call.withChooserAnswer(
      {
        answerChooser(it, targetFile, session, responseDeadline)
        answered = true
      },
      {
        try {
          // Any failure of the gesture is reported as an app error, so the caller sees one kind of
          // failure however the press went wrong.
          gestureRunner.followRoute(popupGestureFor(menuChain))
        } catch (e: Exception) {
          throw e.toAppError()
        }
      },
    )
    if (answered) return
    throw newToolError(
      "File > Open of ${describeMenuWindow(menuChain)} asked for no file, so \"$targetFile\" was" +
        " not opened; ui_list_windows says what it showed instead",
    )
  }

  /**
   * Waits, within the call's bound, until a workspace window that was not open before shows the
   * file, and answers it.
   */
  private fun awaitOpenedWindow(
    targetFile: File,
    preExisting: Set<Window>,
    responseDeadline: CallDeadline,
    call: CallWindowWatch,
  ): WindowFileRequest {
    var opened: WindowFileRequest? = null
    call.runAwaitingApp {
      idleWaiter.waitUntil(responseDeadline, "the workspace of \"${targetFile.name}\"") {
        opened = windowsListSupplier().firstOrNull {
          // A window counts only if it is both new and showing this exact file. File equality is
          // path equality, so the same file reached through a different spelling of its path does
          // not match.
          it.window !in preExisting && it.file == targetFile
        }
        opened != null
      }
    }
    return opened ?: throw newToolError(
      "File > Open was answered with \"$targetFile\", and no workspace showed it before the" +
        " call's bound of ${responseDeadline.timeout.toMillis()} ms ran out: the project may" +
        " still be loading, or the application may have shown a dialog instead; call" +
        " wait_until_idle, then ui_list_windows",
    )
  }

  /**
   * Refuses to start the gesture when it and the settle after it do not fit in the time the call
   * has left.
   */
  private fun checkGestureFits(responseDeadline: CallDeadline, pace: Pace) {
    // The menu dwell and the press are both scaled by the session pace, and the result is rounded
    // to whole milliseconds. For example, a dwell of 200 ms plus a press of 100 ms at scale 1.5
    // gives 450 ms.
    val menuMillis = ((pace.menuDwellMs + pace.pressMs) * pace.scale).roundToLong()
    // three cursor travels, two menu dwells with their presses, and the fixed waits of the gesture
    val needMillis = 3 * DistanceTiming.durationOf(pace) + 2 * menuMillis +
      1_000L + 150L + 2_000L + 2_000L
    val needed = JavaDuration.ofMillis(needMillis)
    val available = responseDeadline.remaining()
    // The comparison is strict, so an exact fit is still refused. Nothing is drawn before this
    // check, so a refusal leaves the recording untouched.
    if (needed < available) return
    val bound = responseDeadline.timeout
    // When nothing of the bound has been used yet, the message names only the bound. Otherwise it
    // gives both the time left and the bound, so the caller can size timeoutSeconds.
    val left = if (available == bound) {
      "the call's bound of ${bound.toMillis()} ms"
    } else {
      "the ${available.toMillis()} ms left of the call's bound of ${bound.toMillis()} ms"
    }
    throw newToolError(
      "the gesture of tool \"$name\", File > Open with the caption that stands in for its file" +
        " chooser, and the settle after it take up to $needMillis ms and do not fit $left, so" +
        " the gesture was not started and nothing was drawn; give the call a timeoutSeconds of" +
        " that plus the time the project takes to load, up to" +
        " ${ToolBuilder.maxTimeout().inWholeSeconds}",
    )
  }

  /**
   * Answers the open-file chooser with the file, after a caption naming the file has been shown
   * over it.
   *
   * @throws IllegalStateException when the chooser is not one that opens a file.
   */
  private fun answerChooser(
    chooser: ChooserRequest,
    file: File,
    session: PuppetVideoSession,
    deadline: CallDeadline,
  ) {
    // Only OPEN and OPEN_MULTIPLE choosers take a file to open. Any other kind is refused before a
    // caption is shown, and the chooser stays unanswered.
    if (chooser.kind != ChooserKind.OPEN && chooser.kind != ChooserKind.OPEN_MULTIPLE) {
      throw IllegalStateException(
        "File > Open asked for the ${chooser.kind.name} chooser \"${chooser.title}\", which takes" +
          " no file to open; the chooser is left pending",
      )
    }
    // show returns a recording time, and the extra 2000 ms makes the wait below last until 2000 ms
    // after that time, as recorded. The chooser is answered only after that point.
    val captionEnd = session.encoder.addCaption(
      CaptionStyle.BAR,
      ChooserCaptions.chosenFilesCaption(listOf(file.toPath())),
      null,
      TimedCallWait(2_000L),
    ) + 2_000L
    idleWaiter.waitUntil(deadline, "the caption over the file chooser \"${chooser.title}\"") {
      // A failed session also ends the wait, so a broken recording cannot hold the call until its
      // deadline runs out.
      session.currentTimeMillis() >= captionEnd || session.currentClip() != null
    }
    eventSink.answerChooser(ChooserOutcome.Paths(listOf(file)))
  }

  /**
   * Finds the File menu and its Open item in the menu bars of the scene.
   *
   * @param scene the scene to search.
   * @return the menu chain, or null when the window shows no File menu holding Open.
   */
  private fun buildFileMenuPlan(scene: Scene): MenuChain? {
    // An empty scene root means there is no menu to search, which gives the same null result as a
    // window without a File menu.
    val nodes = scene.root?.lookupAll("*") ?: return null
    // Menu bars are searched in lookup order, and the first one holding fileMenu with an
    // openProjectFile item is the one used.
    return nodes.filterIsInstance<MenuBar>().firstNotNullOfOrNull { menuBar ->
      val fileMenu = menuBar.menus.firstOrNull { it.id == "fileMenu" }
      fileMenu?.items?.firstOrNull { it.id == "openProjectFile" }
          ?.let { MenuChain(menuBar, fileMenu, it) }
    }
  }

  /**
   * The gesture that opens File > Open: the press on the File menu in the menu bar, then the way
   * into its popup, then the press on the Open item itself.
   *
   * @param chain the File menu and Open, as found in the window.
   * @return the route of the gesture.
   */
  private fun popupGestureFor(chain: MenuChain): PopupRoute = PopupRoute(
    listOf(
      TravelSpec(
        name = describeMenuItem(chain.menu),
        action = { menuBarButton(chain) },
        target = TravelKind.CLICK,
        required = true,
      ),
      TravelSpec(
        name = "the way into the popup of ${describeMenuItem(chain.menu)}",
        action = {
          MenuGlidePlanner.planGlide(
            chain.menuBar,
            chain.menu,
            chain.menuItem,
            openItemNode(chain),
          ) { named -> describeMenuItem(named as MenuItem) }
        },
        target = TravelKind.PASS,
        waitsFor = PopupSpec(
          label = describeMenuItem(chain.menu),
          action = chain.menu::isShowing,
        ),
      ),
      TravelSpec(
        name = describeMenuItem(chain.menuItem),
        action = { targetForNode(openItemNode(chain)) },
        target = TravelKind.CLICK,
        required = true,
      ),
    ),
  )

  /** The description of a menu or menu item that messages quote. */
  private fun describeMenuItem(item: MenuItem): String {
    val kind = if (item is Menu) "the menu" else "the menu item"
    return "$kind \"${item.text}\""
  }

  /**
   * The File menu button of the menu bar: the node the travel aims for and the press hits.
   *
   * @param chain the File menu and Open, as found.
   * @return the pinned cursor target.
   * @throws DetailedException when the menu bar shows no button for the menu or its window is not focused
   *   to receive the opening press.
   */
  private fun menuBarButton(chain: MenuChain): PointedNode {
    val button = MenuNodeLocator.findMenuButton(chain.menuBar, chain.menu) ?: throw newToolError(
      "the menu bar of ${describeMenuWindow(chain)} shows no button for its File menu, so there" +
        " is nothing on screen to press",
    )
    // A menu bar opens its menus only in the focused window, so an unfocused window is refused
    // before the cursor presses on it.
    if (button.scene?.window?.isFocused != true) {
      throw newToolError(
        "${describeMenuWindow(chain)} is not focused, and a menu bar opens its menus only in the" +
          " focused window, so a press on its File menu would open nothing on camera; bring the" +
          " window to the front first",
      )
    }
    return targetForNode(button)
  }

  /**
   * The Open item as the open File menu lays it out, found on a popup on screen.
   *
   * @param chain the File menu and Open, as found.
   * @return the node of the item.
   * @throws DetailedException when no popup on screen shows the item.
   */
  private fun openItemNode(chain: MenuChain): Node = MenuNodeLocator.findMenuItemNode(
    item = chain.menuItem,
    ancestry = windowRegistry.showingWindows(),
    path = listOf(chain.menu, chain.menuItem),
  ) ?: throw newToolError(
    "the menu item \"${chain.menuItem.text}\" is on no popup on screen: the File menu of" +
      " ${describeMenuWindow(chain)} did not open on camera, so the cursor cannot reach it",
  )

  /**
   * The phrase naming the window of a found menu bar in a message.
   *
   * @param chain the File menu and Open, as found.
   * @return the phrase naming the window in a message.
   */
  private fun describeMenuWindow(chain: MenuChain): String {
    val window = chain.menuBar.scene?.window
    if (window != null) {
      // If the registry cannot describe the window itself, its description of the window's info is
      // used instead.
      val description = windowRegistry.describeWindow(window) ?: windowRegistry.describeInfo(
        windowRegistry.infoOf(window),
      )
      return "the window $description"
    }
    return "the window of the menu bar"
  }

  private fun targetForNode(node: Node): PointedNode {
    val aim = ClickTarget.centerOf(ClickTarget.screenBoundsOf(node))
    // Refuses a target the cursor cannot act on.
    cursorMover.check(node, aim, ActionabilityChecker.fillableChecks)
    return PointedNode(node, aim)
  }

  /**
   * Resolves the typed path to the file that gets opened.
   *
   * @param path absolute path on the instance's own machine.
   * @return the resolved file.
   * @throws DetailedException when the path is not absolute, does not end in `.dbs`, is a directory, or
   *   is a name this system cannot hold.
   * @throws DetailedException with NOT_FOUND when the file does not exist.
   */
  private fun resolveProjectFile(path: String): File {
    val nioPath = try {
      Path.of(path)
    } catch (e: InvalidPathException) {
      throw newToolError(
        "the path \"$path\" of tool \"$name\" is not a path this system accepts: ${e.reason}",
      )
    }
    if (!nioPath.isAbsolute) {
      throw newToolError(
        "the path \"$path\" of tool \"$name\" is relative, and nothing says what it is relative" +
          " to; give an absolute path on the instance's own machine",
      )
    }
    // A path with no file name part, such as a root, falls back to the whole string, which then
    // fails the .dbs check.
    val fileName = nioPath.fileName?.toString() ?: path
    // The extension check ignores case under Locale.ROOT, so .DBS is accepted and the result does
    // not depend on the default locale.
    if (!fileName.lowercase(Locale.ROOT).endsWith(".dbs")) {
      throw newToolError(
        "the path \"$path\" of tool \"$name\" does not end in .dbs, and only a .dbs project file" +
          " can be opened",
      )
    }
    // A missing file gets NOT_FOUND details naming its nearest existing ancestor, so the caller
    // can see which part of the path is wrong.
    if (!Files.exists(nioPath)) {
      val message = "no file exists at \"$path\""
      val found = NotFound(what = path, nearest = existingAncestorHint(nioPath))
      throw DetailedException(message, JsonEncoder.encode(NotFound.serializer(), found))
    }
    // This runs after the existence check, so a directory named with .dbs is refused as a
    // directory, not as missing.
    if (Files.isDirectory(nioPath)) {
      throw newToolError(
        "the path \"$path\" of tool \"$name\" is a directory, and a project file is never one",
      )
    }
    return nioPath.toFile()
  }

  /** The nearest existing ancestor of a missing path, for the NOT_FOUND details. */
  private fun existingAncestorHint(path: Path): List<String> =
    generateSequence(path.parent) { it.parent }.firstOrNull { Files.exists(it) }
      ?.let { listOf(it.toString()) }
      ?: emptyList()

  companion object {
    private val LOGGER by lazy { logger() }

    // The 30-second default has to cover the menu, the caption and the load while a session
    // records. checkGestureFits refuses calls whose remaining time is too short.
    private val DEFAULT_TIMEOUT: Duration = 30.seconds

    val LONG_DESCRIPTION =
      "Opens a .dbs project file in a new workspace window; open workspaces stay open (close them" +
        " with ui_close_window). Outside a video session the file is loaded as the launch" +
        " parameter does. While a session records, the project is opened as a person opens it:" +
        " the cursor opens File > Open in the menu bar of the workspace window opened last, which" +
        " has to be focused, and the file chooser, which shows on no screen, is answered behind a" +
        " caption naming the file, shown for 2000 ms; give the call a" +
        " timeoutSeconds that covers the menu, the caption and the load. Where no workspace is" +
        " open, so the welcome window has no File menu to use, where File > Open is disabled," +
        " or where the license lacks the edition that File > Open itself needs, the file is" +
        " loaded as outside a session. If the license lacks the edition the file needs, the" +
        " upsell dialog shows instead: opened is false and windows.blockedOn names it. NOT_FOUND" +
        " for a missing file, refused without the .dbs extension, MODAL_BLOCKED if a modal" +
        " window is in the way. An unreadable file is APP_ERROR where the file is loaded as" +
        " outside a session; on File > Open, the application's error dialog shows instead:" +
        " opened is false and windows.blockedOn names it. Then" +
        " waits up to 2000 ms for the app to go idle, and" +
        " answers idle, the windows showing, and openedWindowTree for a window it opened; an" +
        " alert's entry carries its message, up to 500 characters"
  }
}
