/*
 * Wires the AI tool-call pipeline as process-wide singletons, most built lazily on first access
 * from the ones they depend on. The tool definitions are the ToolRegistry's tools plus a built-in
 * ask-user tool. The registry receives the confirmation gate, those definitions, the event bus and
 * a timer as suppliers, so each is read only when the registry calls for it. Permission checks go
 * through confirmationGate, dialogs through confirmationService, and approvalCoordinator combines
 * these with the executor, the journal and the in-flight registry. JavaFX work is posted to the FX
 * application thread through Platform.runLater.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.AskUserArguments
import com.alravia.dbschema.ai.domain.tool.askuser.AskUserResult
import com.alravia.dbschema.schema.ConnectorManager

import java.time.InstantSource
import java.time.ZoneId

import javafx.application.Platform
import javafx.stage.Modality
import javafx.stage.Stage
import javafx.stage.Window

import kotlinx.schema.json.encodeToJsonObject


/** App-wide singletons for the AI tool pipeline. */
object ToolCallServices {
    val store = ProjectRegistry()
    private val connectorSource = ConnectorLookup { ConnectorManager.connectors() }
    /**
     * Takes three lookups: the windows of projects registered under a connection key, the active
     * workspace's window, and all showing windows.
     */
    val windowProvider = WindowResolver(::windowsForConnection, ::activeWindow, ::showingWindows)

    /**
     * Projects registered under the key that have no window are dropped from the list.
     */
    private fun windowsForConnection(key: String): List<javafx.stage.Window> =
        store.findByKey(key).mapNotNull { it.window }

    /**
     * Null when no project window has the focus, so no active window is reported.
     */
    private fun activeWindow(): javafx.stage.Window? = Workspace.activeWorkspace()?.window

    private fun showingWindows(): List<javafx.stage.Window> =
        javafx.stage.Window.getWindows().filter { it.isShowing }

    /**
     * Deadline events raised through the context holder are ignored here.
     */
    private fun onApprovalEvent(event: CallDeadline) { /* no-op */ }
    val eventBus by lazy {
        CallContextHolder(::onApprovalEvent)
    }
    private val threadConfig by lazy { ThreadPools("ai-tool-", "ai-tool-call-timeout") }
    /**
     * Calls receive a runner that posts work onto the FX thread, together with the shared
     * eventBus.
     */
    val executor by lazy {
        threadConfig.newCall(
            { runnable -> javafx.application.Platform.runLater(runnable) },
            eventBus
        )
    }
    /**
     * Records go to tool-calls.jsonl in the data directory; the path is passed as a supplier and
     * resolved by the recorder.
     */
    internal val journal by lazy {
        ToolCallRecorder(
            { AppPaths.dataDirectory().resolve("tool-calls.jsonl") },
            10485760L,
            false
        )
    }
    /**
     * The journal-enabled flag is passed as a supplier rather than as a fixed value.
     */
    private val journalWriter by lazy {
        JournalDialogLauncher(
            AppPaths.dataDirectory(),
            ZoneId.systemDefault(),
            { AppContext.journalEnabledSetting().getValue() }
        )
    }

    val toolDefinitions: List<ToolDefinition> by lazy {
        buildPipeline().tools + buildAskUserDefinition()
    }

    /** Built-in tool that lets the AI ask the user a question; added next to the registry's tools. */
    private fun buildAskUserDefinition(): ToolDefinition {
        // The unchecked cast fits the typed ask-user tool into the untyped AiToolHandler slots
        // that the adapters below expect.
        @Suppress("UNCHECKED_CAST")
        val castTool = AskUserTool(AskUserReference) as AiToolHandler<Any?, Any?>
        val mapper = IdentityFunction25
        // The checks run in order, so a tool that implements both LateBindingSource and
        // AsyncCollector gets LATE; a tool implementing neither gets ON_RETURN.
        val timing = when (castTool) {
            is LateBindingSource -> CallbackPhase.LATE
            is AsyncCollector -> CallbackPhase.EARLY
            else -> CallbackPhase.ON_RETURN
        }
        // The argument schema is generated from the serializer descriptor and then normalized,
        // while the result schema is generated the same way but not normalized; the details mapper
        // is null when asAnswerable returns null.
        return ToolDefinition.create(
            castTool.name,
            castTool.description,
            JsonSchemaSupport.normalize(
                JsonSchemaSupport.withSerializer(
                    jsonSchemaGenerator().generateSchema(AskUserArguments.serializer().descriptor).encodeToJsonObject(),
                    AskUserArguments.serializer()
                )
            ),
            JsonSchemaSupport.withSerializer(
                jsonSchemaGenerator().generateSchema(AskUserResult.serializer().descriptor).encodeToJsonObject(),
                AskUserResult.serializer()
            ),
            castTool.timeout,
            castTool.executorKind,
            timing,
            castTool.isDestructive,
            castTool.tags,
            castTool.area,
            castTool.isReadOnly,
            castTool.isIdempotent,
            AskUserArguments.serializer(),
            AskUserResult.serializer(),
            ToolSetMapper(castTool, mapper),
            asAnswerable(castTool)?.let { ToolResultMapper2(it, mapper) },
            ToolInvoker2(castTool, mapper)
        )
    }

    /**
     * Builds a new registry on every call; store and connectorSource are passed directly, and
     * every other dependency is passed as a supplier.
     */
    fun buildPipeline(): ToolRegistry = ToolRegistry.create(
        store,
        connectorSource,
        { confirmationGate },
        { toolDefinitions },
        { eventBus },
        { threadConfig.getTimer() }
    )

    /** Runs [runnable] at once on the FX thread, otherwise queues it there. */
    private fun runOnFxOrLater(runnable: Runnable) {
        // On the FX thread the update runs immediately, so it takes effect before the caller
        // continues; on any other thread it is queued instead.
        if (Platform.isFxApplicationThread()) {
            runnable.run()
        } else {
            Platform.runLater(runnable)
        }
    }

    /**
     * Settings reads and writes go through the PreferenceStore2 references, and update callbacks
     * always run on the FX thread.
     */
    val dialogContext: PresetManager by lazy {
        PresetManager(
            AppContext.toolPresets(),
            { toolDefinitions },
            AppContext.toolModes(),
            AppContext.toolPreset(),
            SettingsGetReference,
            SettingsPutReference,
            { update -> runOnFxOrLater(update) }
        )
    }

    /**
     * Combines projects, connectors and presets, and reads the confirmation setting through a
     * supplier.
     */
    val confirmationGate: ToolPermissionSource by lazy {
        ProjectRepository(
            store,
            connectorSource,
            dialogContext,
            { AppContext.confirmationSetting().getValue() }
        )
    }

    /** Title of the modal window the user has open, and whether it is a tool call confirmation; null when there is none. */
    private fun ownerWindowInfo(): OpenDialog? {
        // Takes the last showing modal Stage in the window list; non-Stage windows and stages with
        // no modality are skipped.
        val window = Window.getWindows().lastOrNull { it.isShowing && it is Stage && it.modality != Modality.NONE } ?: return null
        val stage = window as? Stage
        return OpenDialog(stage?.title, isFlagged(window))
    }

    val confirmationService by lazy {
        // The dialog awaiter and the gate share this FX runner and the default tool timeout.
        val fxRunner: (Runnable) -> Unit = { block -> javafx.application.Platform.runLater(block) }
        val timeout = ToolDefinition.defaultTimeout
        ToolCallGate(
            toolDefinitions,
            confirmationGate,
            ConfirmationReference(
                ConfirmationDialogAwaiter(fxRunner, timeout)
            )::confirm,
            timeout,
            ApprovalStore(),
            NanoTimeSupplier3,
            fxRunner,
            { ownerWindowInfo() }
        )
    }

    val pendingRegistry by lazy { InFlightToolCalls() }

    /**
     * Delegates to journalWriter, which is built on first use.
     */
    fun openToolCallPanel(
        window: javafx.stage.Window,
        view: ToolView
    ) {
        journalWriter.show(window, view)
    }

    /** Opens the panel on the tool calls view. */
    fun openDefaultToolCallPanel(window: javafx.stage.Window) =
        openToolCallPanel(window, ToolView.ToolCalls)

    /**
     * Each call's licence check passes LicenseProReference to licenseBlockMessage; wall-clock time
     * and elapsed time come from separate sources.
     */
    val approvalCoordinator by lazy {
        ToolRunner(
            confirmationService,
            executor,
            ToolCallRecordReference(journal),
            { call -> ToolRunner.licenseBlockMessage(call, LicenseProReference) },
            pendingRegistry,
            InstantSource.system(),
            ElapsedClockReference,
        )
    }

}
