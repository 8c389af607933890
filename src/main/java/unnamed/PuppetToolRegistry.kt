/*
 * Builds the tool definitions that an MCP-style tool server offers for driving a JavaFX
 * application, and hands them out through tools(). Shared services are created once from one
 * PuppetContext as properties, in dependency order. The modal checker feeds the address resolvers,
 * which feed the scene searcher, the finder and the tools. Per-call helpers come from factory
 * methods, so each tool receives its own: idle detectors from newModalTracker, action runners from
 * newScreenCapture, and window watches from newWindowSnapshot. The enabled flag decides three
 * things: regular argument types or testing forms converted on every call, replaced descriptions
 * or the tools' own, and whether the video tools are appended or every result schema is widened
 * with VideoOnly.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import com.alravia.dbschema.ai.mcp.puppet.action.settle.VideoOnly
import com.alravia.dbschema.ai.mcp.puppet.action.gesture.PaceChange
import com.alravia.dbschema.ai.mcp.puppet.action.input.keyboard.Modifier
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.ShapeInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppExitArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppExitResult
import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppGetStateArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppGetStateResult
import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppOpenProjectArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppOpenProjectResult
import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppReadLogArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppReadLogResult
import com.alravia.dbschema.ai.mcp.puppet.tool.check.DivideArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.check.DivideResult
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramCreateLineArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramCreateLineResult
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramCreateShapeArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramFindArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramLinkShapeArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramListItemsArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramListItemsResult
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramMatchInfo
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramScrollToArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramScrollToResult
import com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStartRecordingArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStartRecordingResult
import com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStopRecordingArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStopRecordingResult
import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadEditorArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadEditorResult
import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadResultArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadResultResult
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiAnswerFileChooserArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiAnswerFileChooserResult
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiAnswerFileChooserTestingArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiClickArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiClickResult
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiCloseWindowArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiCloseWindowResult
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiDragArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiDragResult
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiFillFormArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiFillFormResult
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiFindNodesArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiFindNodesResult
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiGetSceneGraphArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiInvokeActionArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiInvokeActionResult
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListMenusArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListMenusResult
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListWindowsArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListWindowsResult
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiOpenContextMenuArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiOpenContextMenuResult
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiPressKeyArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiPressKeyResult
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiScrollIntoViewArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiScrollIntoViewResult
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiSelectItemArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiSelectItemResult
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTakeScreenshotArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTakeScreenshotResult
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTakeScreenshotTestingArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTypeTextArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTypeTextResult
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoGetSessionArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoGetSessionResult
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHighlightTargetArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHighlightTargetResult
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoldFrameArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoldFrameResult
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoverTargetArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoverTargetResult
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoMoveCursorArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoMoveCursorResult
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoShowCaptionArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoShowCaptionResult
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStartSessionArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStartSessionResult
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStopSessionArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStopSessionResult
import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitForArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitForResult
import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitUntilIdleArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitUntilIdleResult
import kotlin.time.Duration
import kotlin.time.toJavaDuration

/**
 * Builds every tool this registry exposes from one PuppetContext and keeps the finished list.
 * Properties initialize top to bottom, so a property may only be read directly by one declared
 * above it. The lambdas and function references below exist to defer reads of properties declared
 * later. When enabled is false, the testing argument types are used, descriptions stay as each
 * tool defines them, and every tool's result schema accounts for its VideoOnly properties.
 */
class PuppetToolRegistry(
    private val context: PuppetContext,
    private val enabled: Boolean,
    private val sessionIdProvider: () -> Unit,
    private val timeout: Duration,
)
{
    /**
     * One WaitRegistry is shared by StartRecordingTool, UiStopRecordingTool and
     * VideoHoldFrameTool, so the recording that one starts is the one the others stop and hold
     * frames in. The video tools in extraToolDefinitions use context.sessionRouter instead of this
     * instance.
     */
    private val sessionRouter = WaitRegistry()
    /**
     * The timeout is passed as a lambda, so it is converted to a java.time.Duration each time the
     * TimedCall reads it. This instance is shared by the wait tools, the recording stop tool, the
     * file chooser tool and every IdleDetector that newModalTracker builds. It must stay above the
     * first newScreenCapture() call, because that call reads it through newModalTracker.
     */
    private val frameClock = TimedCall(context.fullScreenBitmapGenerator()) { timeout.toJavaDuration() }
    /**
     * The lambda asks the file chooser guard each time, so a chooser parked after construction is
     * seen.
     */
    private val modalBlockedChecker = ModalBlockedChecker(context.screenGraph()) { context.sceneTrees().pendingChooser() }
    /**
     * One DiagramLocator is shared by the address resolver, the DiagramScroller and the diagram
     * list, scroll-to, link and line tools, so they all locate diagrams the same way.
     */
    private val diagramLocator = DiagramLocator()
    /**
     * The property named nodeAddressResolver holds the AddressResolver, while addressResolver
     * below holds the NodeAddressResolver that wraps it. TreeCellResolver receives ::labelOf, so a
     * tree cell matches a path step by its item's toString text, with a null item read as an empty
     * string. Most tools and locateScreen resolve addresses through this instance.
     */
    private val nodeAddressResolver = AddressResolver(
        context.screenGraph(),
        modalBlockedChecker,
        TreeCellResolver(::labelOf),
        diagramLocator,
        context.nodeFilter(),
    )
    /**
     * The wrapping resolver goes to the scene searcher, UiListMenusTool, the scene graph tool,
     * UiInvokeActionTool and SqlReadEditorTool; every other tool takes the inner AddressResolver.
     */
    private val addressResolver = NodeAddressResolver(nodeAddressResolver)
    /**
     * The searcher is handed both to the scene graph tool directly and to SceneFinder2, so
     * searching and finding share one resolver and one node filter.
     */
    private val sceneSearcher = SceneSearcher(addressResolver, context.screenGraph(), context.nodeFilter())
    /**
     * UiFindNodesTool and WaitForTool share this finder.
     */
    private val sceneFinder = SceneFinder2(sceneSearcher)
    /**
     * The bounds source is handed over as the function reference PulseBounds::waitForBounds, not
     * as a value computed here.
     */
    private val actionabilityChecker = ActionabilityChecker(context.screenGraph(), PulseBounds::waitForBounds)
    /**
     * EditorTextHelper is used without a constructor call, so it is a Kotlin object.
     * uiTypeTextTool and SqlReadEditorTool therefore share the same instance.
     */
    private val editorTextHelper = EditorTextHelper
    /**
     * The shortcut modifier is META when the operating system is MAC_OS, and CTRL for any other
     * platform value.
     */
    private val modifier = if (context.operatingSystem() == OsPlatform.MAC_OS) Modifier.META else Modifier.CTRL
    /**
     * Every key combination goes through this one KeyboardDriver: directly via
     * KeyCombinationParser, and paced via the gesture factory, which is given the same instance.
     */
    private val syntheticInput = KeyboardDriver(modifier)
    /**
     * This instance is shared by the gesture factory in pulseSource and by the video get-session,
     * move-cursor and hover-target tools, so paced gestures and those tools see the same pointer
     * overlay.
     */
    private val pointerOverlay = NodeUnderPoint(context.screenGraph(), actionabilityChecker, syntheticInput)
    /**
     * The ui tools' input: paced through the video session's gesture runner and pointer overlay
     * while one records, straight through the synthetic input otherwise. The recording session's
     * paced input is made afresh for each gesture, so a session started or ended between calls
     * is noticed.
     */
    private val pulseSource = KeyCombinationParser(syntheticInput) {
        // The factory receives the same syntheticInput and pointerOverlay as the rest of the
        // registry. Paced and direct input therefore use one modifier choice and one overlay.
        GestureSessionFactory.create(context.videoSession(), syntheticInput, context.robot(), pointerOverlay, context.screen())
    }
    /**
     * Only AppOpenProjectTool receives this watcher, built from the output directory and the
     * project files.
     */
    private val inputFacade = ConditionWatcher(context.outputDirectory(), context.projectFiles())
    /**
     * This tool is kept as a property because newScreenCapture binds
     * scenegraphTool::readWindowTree. It must therefore stay above the first newScreenCapture()
     * call, made for uiTypeTextTool.
     */
    private val scenegraphTool = UiGetSceneGraphTool(
        context.screenGraph(),
        modalBlockedChecker,
        nodeAddressResolver,
        addressResolver,
        sceneSearcher,
    )
    /**
     * The video session registry holds the gesture context of the session that records, if any.
     */
    private val dragGestureSender = DragGestureSender(
        context.videoSession(),
        context.screen(),
        context.robot(),
    )
    /**
     * The scroller shares the diagram locator and the drag gesture sender. The click, context menu
     * and drag tools and DiagramScrollToTool all receive it.
     */
    private val selectionFactory = DiagramScroller(diagramLocator, context.selectionSettings(), dragGestureSender)
    /**
     * Only UiDragTool uses this driver. It reaches JavaFX drag internals through
     * JavaFxDragReflector.
     */
    private val sceneDragAndDropDriver = SceneDragAndDropDriver(DragInternalsGetter(JavaFxDragReflector))
    /**
     * This tool is kept as a property because FillFormTool reuses the same instance, and because
     * its definition is built from it. Its newScreenCapture() call gives it an ActionRunner of its
     * own, separate from FillFormTool's.
     */
    private val uiTypeTextTool = UiTypeTextTool(
        context.screenGraph(),
        ::newWindowSnapshot,
        nodeAddressResolver,
        actionabilityChecker,
        pulseSource,
        newScreenCapture(),
        editorTextHelper,
    )
    /**
     * Like uiTypeTextTool, this tool is kept so FillFormTool can drive the same instance whose
     * definition is listed.
     */
    private val uiSelectItemTool = UiSelectItemTool(
        context.screenGraph(),
        ::newWindowSnapshot,
        nodeAddressResolver,
        actionabilityChecker,
        pulseSource,
        newScreenCapture(),
    )
    /**
     * This tool takes many screen and input services directly because it drives the native file
     * chooser. Each newScreenCapture() call gives it its own ActionRunner and IdleDetector.
     */
    private val uiAnswerFileChooserTool = UiAnswerFileChooser(
        newScreenCapture(),
        context.screenGraph(),
        modalBlockedChecker,
        context.sceneTrees(),
        context.inputLock(),
        frameClock,
        context.fullScreenBitmapGenerator(),
        context.fileChooserSupport(),
        context.videoSession(),
        context.screen(),
        context.robot(),
        ::clippedWindows,
    )

    /**
     * Both branches wrap the same tool instance; only the argument type the definition accepts
     * differs.
     */
    private val uiAnswerFileChooserDefinition: ToolDefinition =
        if (enabled)
            /**
             * When enabled, callers send UiAnswerFileChooserArguments and the tool receives them
             * unchanged.
             */
            uiAnswerFileChooserTool.toDefinition<UiAnswerFileChooserArguments, UiAnswerFileChooserResult>()
        else
            uiAnswerFileChooserTool.toDefinition<UiAnswerFileChooserTestingArguments, UiAnswerFileChooserArguments, UiAnswerFileChooserResult> { arguments ->
                toFileChooserArguments(arguments)
            }

    /**
     * The screenshot tool receives the video session, so it can consult the recording session at
     * call time.
     */
    private val screenshotTool = ScreenshotTool(
        context.screenGraph(),
        modalBlockedChecker,
        nodeAddressResolver,
        context.screenshotWriter(),
        context.screenshotSettings(),
        context.videoSession(),
    )

    /**
     * The same choice as for the file chooser: regular arguments when enabled, otherwise the
     * testing form converted by toScreenshotArguments before each call.
     */
    private val uiTakeScreenshotDefinition: ToolDefinition =
        if (enabled)
            /**
             * When enabled, UiTakeScreenshotArguments reach the tool directly.
             */
            screenshotTool.toDefinition<UiTakeScreenshotArguments, UiTakeScreenshotResult>()
        else
            screenshotTool.toDefinition<UiTakeScreenshotTestingArguments, UiTakeScreenshotArguments, UiTakeScreenshotResult> { arguments ->
                toScreenshotArguments(arguments)
            }

    /**
     * The list order is the order tools() returns. AppGetStateTool, WaitUntilIdleTool and
     * WaitForTool each call newModalTracker() separately, so each keeps its own IdleDetector.
     * Every newScreenCapture() call below likewise gives its tool a separate ActionRunner. The
     * describe wrappers change a description only when enabled.
     */
    private val toolDefinitions: List<ToolDefinition> = listOf(
        DivideTool.toDefinition<DivideArguments, DivideResult>(),

        // App lifecycle
        AppExitTool(sessionIdProvider, timeout, context.exitHook())
            .toDefinition<AppExitArguments, AppExitResult>(),
        AppGetStateTool(
            enabled,
            newModalTracker(),
            context.screenGraph(),
            context.editorTabs(),
            context.appVersion(),
            context.appName(),
            context.buildInfo(),
        ).toDefinition<AppGetStateArguments, AppGetStateResult>(),
        AppReadLogTool(context.logFile(), context.logBuffer())
            .toDefinition<AppReadLogArguments, AppReadLogResult>(),
        describe(
            AppOpenProjectTool(
                context.screenGraph(),
                ::newWindowSnapshot,
                modalBlockedChecker,
                context.projectService(),
                context.connectionService(),
                context.layoutService(),
                context.startupState(),
                context.videoSession(),
                pulseSource,
                newScreenCapture(),
                actionabilityChecker,
                context.screen(),
                context.sceneTrees(),
                inputFacade,
                context.recentProjects(),
                context.projectSettings(),
            ).toDefinition<AppOpenProjectArguments, AppOpenProjectResult>(),
            AppOpenProjectTool.LONG_DESCRIPTION
        ),

        UiListWindowsTool(context.screenGraph(), modalBlockedChecker)
            .toDefinition<UiListWindowsArguments, UiListWindowsResult>(),
        UiListMenusTool(context.screenGraph(), addressResolver, context.nodeFilter())
            .toDefinition<UiListMenusArguments, UiListMenusResult>(),
        scenegraphTool.toDefinition<UiGetSceneGraphArguments, UiGetSceneGraphResult>(),
        UiFindNodesTool(context.screenGraph(), modalBlockedChecker, nodeAddressResolver, sceneFinder)
            .toDefinition<UiFindNodesArguments, UiFindNodesResult>(),
        ScrollIntoViewTool(
            context.screenGraph(),
            nodeAddressResolver,
            actionabilityChecker,
            pulseSource,
            dragGestureSender,
            ::clippedWindows,
        ).toDefinition<UiScrollIntoViewArguments, UiScrollIntoViewResult>(),
        DiagramListItemsTool(nodeAddressResolver, diagramLocator, modalBlockedChecker, context.diagramView())
            .toDefinition<DiagramListItemsArguments, DiagramListItemsResult>(),
        DiagramFindTool(nodeAddressResolver)
            .toDefinition<DiagramFindArguments, DiagramMatchInfo>(),
        DiagramScrollToTool(nodeAddressResolver, diagramLocator, selectionFactory, ::clippedWindows)
            .toDefinition<DiagramScrollToArguments, DiagramScrollToResult>(),
        DiagramCreateShapeTool(nodeAddressResolver, ::markProjectChanged)
            .toDefinition<DiagramCreateShapeArguments, ShapeInfo>(),
        DiagramLinkShapeTool(nodeAddressResolver, diagramLocator, ::markProjectChanged)
            .toDefinition<DiagramLinkShapeArguments, ShapeInfo>(),
        DiagramCreateLineTool(nodeAddressResolver, diagramLocator, ::markProjectChanged)
            .toDefinition<DiagramCreateLineArguments, DiagramCreateLineResult>(),
        SqlReadResultTool(nodeAddressResolver, modalBlockedChecker, context.editorTabs())
            .toDefinition<SqlReadResultArguments, SqlReadResultResult>(),
        WaitUntilIdleTool(newModalTracker(), context.screenGraph(), modalBlockedChecker, frameClock)
            .toDefinition<WaitUntilIdleArguments, WaitUntilIdleResult>(),
        WaitForTool(
            context.screenGraph(),
            nodeAddressResolver,
            sceneFinder,
            newModalTracker(),
            frameClock,
            context.windowRegistry(),
            context.modalDetector(),
        ).toDefinition<WaitForArguments, WaitForResult>(),
        uiAnswerFileChooserDefinition,
        describe(
            UiCloseWindowHandler(
                context.screenGraph(),
                ::newWindowSnapshot,
                modalBlockedChecker,
                pulseSource,
                newScreenCapture(),
                context.videoSession(),
            ).toDefinition<UiCloseWindowArguments, UiCloseWindowResult>(),
            "Requests a window's close as its close box does, so unsaved-changes handling runs. " +
                "Also dismisses a modal dialog; there is no separate dismiss tool. Outside a video session " +
                "the request is sent without pressing any button. While a session records, the cursor clicks the close button of the title bar that DbSchema draws, " +
                "or, on a dialog drawn without one, its cancel button, never its ok button; a window with " +
                "neither gets the request as outside a session. A dialog with no close handler closes only " +
                "if it has one button or a cancel button; otherwise closed is false and reason names its " +
                "buttons. A request whose handler waits under a window it opened answers once the window " +
                "shows rather than when it closes, with windows.blockedOn set. Then waits up to 2000 ms for " +
                "the app to go idle, and answers idle, the windows showing, and openedWindowTree for a " +
                "window it opened; an alert's entry carries its message, up to 500 characters"
        ),
        UiClickTool(
            context.screenGraph(),
            ::newWindowSnapshot,
            nodeAddressResolver,
            actionabilityChecker,
            pulseSource,
            newScreenCapture(),
            selectionFactory,
        ).toDefinition<UiClickArguments, UiClickResult>(),
        UiOpenContextMenuTool(
            context.screenGraph(),
            context.contextMenuSupport(),
            ::newWindowSnapshot,
            nodeAddressResolver,
            actionabilityChecker,
            pulseSource,
            newScreenCapture(),
            selectionFactory,
        ).toDefinition<UiOpenContextMenuArguments, UiOpenContextMenuResult>(),
        UiDragTool(
            context.screenGraph(),
            ::newWindowSnapshot,
            nodeAddressResolver,
            actionabilityChecker,
            pulseSource,
            newScreenCapture(),
            selectionFactory,
            sceneDragAndDropDriver,
        ).toDefinition<UiDragArguments, UiDragResult>(),
        describe(
            UiInvokeActionTool(
                context.screenGraph(),
                ::newWindowSnapshot,
                modalBlockedChecker,
                nodeAddressResolver,
                addressResolver,
                actionabilityChecker,
                pulseSource,
                newScreenCapture(),
            ).toDefinition<UiInvokeActionArguments, UiInvokeActionResult>(),
            "Fires the control an action id names, as a user would: clicks a button, split button, hyperlink, " +
                "check box, radio or toggle button, or a titled pane's title bar, toggling it; fires a menu item, toggling " +
                "a check or radio item and closing its open menus; selects a tab; opens a menu button's popup, or a split " +
                "button's through its part ARROW, whose items ui_list_menus lists. fired says which. While a video session " +
                "records, the cursor reaches each on screen: a menu item through the menus down to it, a tab by its " +
                "header, a text field's action by Enter. A menu bar opens its menus only in the focused window, so while a " +
                "session records, an item of a menu bar is refused where its menu is closed and its window is not focused. " +
                "A disabled or hidden control is NOT_ACTIONABLE. An action whose handler waits under a window it opened " +
                "answers once the window shows rather than when it closes, with windows.blockedOn set. Then waits up to " +
                "2000 ms for the app to go idle, and answers idle, the windows showing, and openedWindowTree for a window " +
                "it opened; an alert's entry carries its message, up to 500 characters"
        ),
        uiTypeTextTool.toDefinition<UiTypeTextArguments, UiTypeTextResult>(),
        describe(
            uiSelectItemTool.toDefinition<UiSelectItemArguments, UiSelectItemResult>(),
            "Selects an item of a ComboBox or ChoiceBox by value or index, so onAction runs. Outside a " +
                "video session the item is selected through the control's selection model. While a session records, the " +
                "cursor clicks the control, which opens its popup, and clicks the item there, scrolling the list to it " +
                "first; where the popup cannot be used, the selection model selects instead, and selectedThrough says " +
                "which. Answers the item's display text and index. A value matching no item is NOT_FOUND, listing the " +
                "items; a value several items share is AMBIGUOUS unless index picks one; a target without items is " +
                "NOT_ACTIONABLE. A CheckComboBox takes check and uncheck instead, the display texts of the items to " +
                "check and to uncheck, through its check model, and answers every item checked. Then waits up to 2000 " +
                "ms for the app to go idle, and answers idle, the windows showing, and openedWindowTree for a window " +
                "it opened; an alert's entry carries its message, up to 500 characters"
        ),
        UiPressKeyTool(
            context.screenGraph(),
            ::newWindowSnapshot,
            modalBlockedChecker,
            nodeAddressResolver,
            actionabilityChecker,
            pulseSource,
            newScreenCapture(),
        ).toDefinition<UiPressKeyArguments, UiPressKeyResult>(),

        // Video capture
        StartRecordingTool(
            context.screenGraph(),
            modalBlockedChecker,
            nodeAddressResolver,
            context.screenshotWriter(),
            context.recordingStore(),
            context.recordingOptions(),
            context.outputDirectory(),
            sessionRouter,
            context.windowRegistry(),
            context.videoEncoder(),
        ).toDefinition<UiStartRecordingArguments, UiStartRecordingResult>(),
        UiStopRecordingTool(context.recordingStore(), sessionRouter, frameClock)
            .toDefinition<UiStopRecordingArguments, UiStopRecordingResult>(),
        VideoHoldFrameTool(
            context.videoSession(),
            context.recordingStore(),
            sessionRouter,
            enabled,
            context.screen(),
        ).toDefinition<VideoHoldFrameArguments, VideoHoldFrameResult>(),

        FillFormTool(
            context.screenGraph(),
            ::newWindowSnapshot,
            nodeAddressResolver,
            actionabilityChecker,
            pulseSource,
            newScreenCapture(),
            uiTypeTextTool,
            uiSelectItemTool,
        ).toDefinition<UiFillFormArguments, UiFillFormResult>(),
        uiTakeScreenshotDefinition,
        SqlReadEditorTool(
            modalBlockedChecker,
            nodeAddressResolver,
            addressResolver,
            editorTextHelper,
            context.sqlEditors(),
        ).toDefinition<SqlReadEditorArguments, SqlReadEditorResult>(),
    )

    // When not enabled, every tool's result schema accounts for its VideoOnly properties instead of the extra tools
    private val toolsList: List<ToolDefinition> =
        if (enabled)
            /**
             * extraToolDefinitions is called only in this branch, so the video tools and the
             * context services they read are built only when enabled. Their definitions follow all
             * the regular ones.
             */
            toolDefinitions + extraToolDefinitions()
        else
            toolDefinitions.map { t -> t.withResultClass(VideoOnly::class) }

    /**
     * The same list built at construction is returned on every call; no tool is rebuilt here.
     */
    fun tools(): List<ToolDefinition> = toolsList

    // The description is replaced only when enabled
    private fun describe(k: ToolDefinition, s: String): ToolDefinition = if (enabled) k.withDescription(s) else k

    /**
     * Each call builds a fresh idle detector. A tool that waits for idle must call this once and
     * keep the result. Calling it per use would lose what an earlier tracker observed. frameClock
     * must be initialized before the first call.
     */
    private fun newModalTracker(): IdleDetector = IdleDetector(
        context.screenGraph(),
        frameClock,
        context.windowRegistry(),
        context.modalDetector(),
    )

    /**
     * Each capture gets its own new IdleDetector. The topmost-window and scene-tree sources are
     * bound method references. The current call is read through context.screen()::getCurrent at capture
     * time rather than copied here. A settle runs off the JavaFX thread through the daemon delayed
     * runner, with no delay, and its follow-up back on the JavaFX thread.
     */
    private fun newScreenCapture(): ActionRunner = ActionRunner(
        newModalTracker(),
        modalBlockedChecker::activeWindow,
        scenegraphTool::readWindowTree,
        context.fullScreenBitmapGenerator(),
        { settle -> context.exitHook()(kotlin.time.Duration.ZERO, settle) },
        context.screen()::getCurrent,
    )

    /**
     * Passed to tools as ::newWindowSnapshot, so each tool creates a new window watch whenever it
     * asks for one. The call's bound, the clipped windows and the modal window in the way are
     * supplied as functions, so they are read when the watch uses them.
     */
    private fun newWindowSnapshot(): CallWindowWatch = CallWindowWatch(
        context.screenGraph(),
        context.inputLock(),
        context.fullScreenBitmapGenerator(),
        context.sceneTrees(),
        context.screen()::getCurrent,
        ::clippedWindows,
        modalBlockedChecker::activeWindow,
    )

    /**
     * Returns null when no video session is active. Otherwise the showing windows that the active
     * session's bounds clip.
     */
    private fun clippedWindows(): List<WindowInfo>? {
        // The current session is read on every call, so a session started or stopped since
        // construction is seen. When there is no session the result is null, which is distinct
        // from an empty list.
        val session = context.videoSession().currentSession ?: return null
        // The window list is taken at call time from the screen graph.
        val windows = context.screenGraph()
        // Each showing window is mapped to its WindowInfo through windows::infoOf before the
        // session filters the list.
        return session.filterWindows(windows.showingWindows().map(windows::infoOf))
    }

    // The video tools, each turned into a definition with its argument and result schemas.
    private fun extraToolDefinitions(): List<ToolDefinition> {
        // The order here is the order the definitions are listed in; each tool is paired with its
        // argument and result types.
        return listOf(
            VideoStartSessionTool(
                context.sessionRouter,
                context.captureService,
                context.captureService::snapshotInfos,
                context.screenService,
                context.videoSessionHolder,
                context.sessionIdProvider,
                this::resolveTarget,
                context.frameClock,
                this::runOnScene,
                SettleWaiter(context.frameClock, SettleWaiter.defaultWindow)::waitForSettle,
                context.windowRegistry(),
                context.videoEncoder(),
                CaptureControl.instance,
                context.frameEncoder,
                context.timeoutMillis,
            ).toDefinition<VideoStartSessionArguments, VideoStartSessionResult>(),
            VideoStopSessionTool(context.sessionRouter, frameClock)
                .toDefinition<VideoStopSessionArguments, VideoStopSessionResult>(),
            VideoGetSessionTool(context.sessionRouter, context.captureService::snapshotInfos, pointerOverlay)
                .toDefinition<VideoGetSessionArguments, VideoGetSessionResult>(),
            VideoSetPaceTool(context.sessionRouter)
                .toDefinition<PaceChange, Pace>(),
            VideoHighlightTargetTool(context.sessionRouter, { address: Address -> locateScreen(this, address) }, frameClock, context.recordingSessions)
                .toDefinition<VideoHighlightTargetArguments, VideoHighlightTargetResult>(),
            VideoShowCaptionTool(context.sessionRouter, context.recordingSessions)
                .toDefinition<VideoShowCaptionArguments, VideoShowCaptionResult>(),
            MoveCursorToolImpl(context.sessionRouter, context.recordingSessions, nodeAddressResolver, context.pointerState, pointerOverlay)
                .toDefinition<VideoMoveCursorArguments, VideoMoveCursorResult>(),
            HoverTargetToolImpl(context.sessionRouter, context.recordingSessions, nodeAddressResolver, context.pointerState, pointerOverlay, context.captureService)
                .toDefinition<VideoHoverTargetArguments, VideoHoverTargetResult>(),
        )
    }

    /**
     * VideoStartSessionTool receives this as this::resolveTarget, so each raw target is passed to
     * create together with the context's screen service when the tool asks for it.
     */
    private fun resolveTarget(target: RawTarget): EncodedFrame {
        return create(target, context.screenService)
    }

    // Runs on the scene of the first showing window that has one.
    private fun runOnScene(runnable: Runnable) {
        // Showing windows are scanned in order, and the first one whose scene is non-null wins.
        // For example, if the windows are [A without scene, B with scene, C with scene], B's scene
        // is used. If no window has a scene, the call fails with IllegalStateException instead of
        // running the runnable.
        val scene = context.captureService.showingWindows().firstNotNullOfOrNull { it.scene }
            ?: throw IllegalStateException("no showing window has a scene, so no pulse lays one out before the session's first frame")
        // The runnable is not run here; it is handed to afterNextLayoutPulse together with the
        // chosen scene.
        afterNextLayoutPulse(scene, runnable)
    }

    /**
     * The text a tree cell shows for its item when it has no cell factory of its own, which is what
     * an address path names.
     */
    private fun labelOf(value: Any?): String = value?.toString().orEmpty()

    /** A diagram tool changed the diagram of [pane]: its workspace marks the project changed. */
    private fun markProjectChanged(pane: Any?) {
        ((pane as? DiagramPane2)?.scene as? Workspace)?.notifyChanged()
    }

    /**
     * The tool offered with the testing form [T] of its arguments: each call is converted by
     * [convert] before the tool runs, everything else is the tool's own.
     */
    private inline fun <reified T : Any, A : Any, reified R : Any> AiToolHandler<A, R>.toDefinition(
        noinline convert: (T) -> A,
    ): ToolDefinition {
        // The receiver is captured as tool because, inside the object expression below, this
        // refers to the new anonymous handler.
        val tool = this
        // The anonymous handler accepts T but otherwise presents the wrapped tool. Name,
        // description, timeout, executor kind, tags, area and the read-only, destructive and
        // idempotent flags are copied once, when the handler is created. The two-type toDefinition
        // is then called on it, so the schema offered comes from T and R.
        return object : AiToolHandler<T, R> {
            override val name = tool.name
            override val description = tool.description
            override val timeout = tool.timeout
            override val executorKind = tool.executorKind
            override val tags = tool.tags
            override val area = tool.area
            override val isReadOnly = tool.isReadOnly
            override val isDestructive = tool.isDestructive
            override val isIdempotent = tool.isIdempotent
            /**
             * The permission check runs on the converted arguments, so a testing-form call is
             * judged by the same rules as the regular arguments it becomes.
             */
            override fun getRisksFor(arguments: T): Set<ToolPermission> = tool.getRisksFor(convert(arguments))
            /**
             * Every call is converted before processing. For example, a
             * UiTakeScreenshotTestingArguments value passes through toScreenshotArguments, and the
             * tool receives the UiTakeScreenshotArguments it produces. The result R is returned
             * unchanged.
             */
            override fun process(arguments: T): R = tool.process(convert(arguments))
        }.toDefinition<T, R>()
    }

    /**
     * The helpers live in the companion because the registry's property initializers use them
     * before any instance method could. locateScreen takes the registry explicitly to reach its
     * private resolver.
     */
    companion object {
        /**
         * The testing form converts itself to the regular arguments, with the fields it leaves
         * out at their testing values.
         */
        private fun toFileChooserArguments(testing: UiAnswerFileChooserTestingArguments): UiAnswerFileChooserArguments {
            // The conversion is delegated entirely to the testing type; this function only gives
            // it a name that the constructor's lambda can call.
            return testing.toUiAnswerFileChooserArguments()
        }

        /**
         * Like toFileChooserArguments, this delegates the conversion to the testing type's own
         * toArguments.
         */
        private fun toScreenshotArguments(testing: UiTakeScreenshotTestingArguments): UiTakeScreenshotArguments {
            return testing.toArguments()
        }

        /**
         * VideoHighlightTargetTool calls this through a lambda that captures the registry, so each
         * highlight resolves its address at call time.
         */
        private fun locateScreen(registry: PuppetToolRegistry, address: Address): ScreenBounds {
            // The address is resolved with ChooserStep.READ through the AddressResolver, and only
            // the bounds of the result are kept.
            return registry.nodeAddressResolver.resolve(address, ChooserStep.READ).bounds
        }
    }
}
