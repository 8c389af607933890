/*
 * A docked side pane for chatting with an AI provider. It holds the current conversation, the
 * pending attachments and the input area, and stacks an answer panel over an ask panel in a
 * vertical dock layout. A send starts in askOrCancel, from the toolbar button or Ctrl+Enter. It
 * passes the setup checks and reaches sendMessage, which appends a user message and creates an
 * AiRequestTask for the caller to run. That task reports back through clearRequestIf and setState.
 * Switching or starting a conversation first cancels running request tasks, and currentTask marks
 * the one request whose end may reset the state.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.Text
import com.alravia.dbschema.dbms.scripts.model.FxGenerateScriptTask
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import javafx.application.Platform
import javafx.beans.property.BooleanProperty
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.concurrent.Task
import javafx.event.EventHandler
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.Button
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.TextArea
import javafx.scene.input.KeyEvent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import software.coley.bentofx.layout.container.DockContainerBranch
import kotlin.time.Instant

class AiEditorPane(
    internal val workspace: Workspace,
    private val conversationService: ConversationStore2,
    private val contextProvider: AssistantToolset,
    private val configStore: OffToolNoteCache,
    private val clock: Clock2
) : BorderPane(), UnitHolder {

    /**
     * Built during field initialization, so createConversation may only use constructor parameters
     * (conversationService, workspace, clock), not fields declared below such as dialogs. Later it
     * is replaced wholesale, and tasks compare their own conversation against it by identity.
     */
    private var conversation: Conversation = createConversation()
    /**
     * Pending attachments, turned into media parts on the next send and then cleared. A listener
     * added in init keeps attachmentsLabel in step.
     */
    internal val attachments = FXCollections.observableArrayList<AiPendingAttachment>()
    private val dialogs = Localizer2(AiEditorPane::class, this)
    private val dockLayout = DockManager(Orientation.VERTICAL)
    private val dockBranch: DockContainerBranch = dockLayout.rootBranch
    private val attachButton: Button = dialogs.button("attach")
    private val historyMenu: MenuButton = dialogs.menuButton("showHistory", icon = false)
    private val modelLink: Hyperlink = dialogs.link("model") { settings() }
    val attachmentsLabel: Label = (dialogs.label("attachments").padRegion(4.0, 9.0, 4.0, 9.0) as Label)
    val sendHintLabel: Label = (dialogs.label("sendHint").padRegion(3.0, 9.0, 6.0, 9.0) as Label)
    /**
     * Ctrl+Enter here is caught by SendKeyHandler and sends. setState disables the area while a
     * response is running.
     */
    val inputArea: TextArea = (TextArea().setNodeId("messageArea") as TextArea)
        .apply {
            isWrapText = true
            styleClass.addAll("font-3xl", "structure-pane")
            promptText = dialogs.getString("messageArea.placeholder.text")
            addEventHandler(KeyEvent.KEY_PRESSED, SendKeyHandler(this@AiEditorPane))
        }
    private val answerPanel = AiAnswerPanel(this)
    /**
     * Starts UNCONFIGURED when the selected provider has no settings, otherwise IDLE. After
     * construction only setState changes it, so the icon and flags stay in step.
     */
    private var state = if (ProviderSettingsRegistry.isConfigured(AiProviderRegistry.getSelectedProvider())) ProviderStatus.IDLE else ProviderStatus.UNCONFIGURED
    private val title = dialogs.getString("aiTitle.text")
    /**
     * Its cancel button does the same as the stop button. Binding managed to visible makes the
     * hidden bar take no layout space.
     */
    private val progressBar: CancellableProgressBar = (CancellableProgressBar().setNodeId("ai-editor-progressBar") as CancellableProgressBar).apply {
        cancelButton.onAction = EventHandler { cancelRequest() }
        bindManagedToVisible()
    }
    /**
     * Acts as both the send control and the stop control, and setState swaps its icon between the
     * two.
     */
    private val askOrCancelButton: Button
    /**
     * The request whose end may reset the state. clearRequestIf clears it only when the finishing
     * task is this same object, so an older task ending late cannot clear a newer one.
     */
    internal var currentTask: AskTask? = null
    private var selectedUnit: AbstractUnit? = null

    /**
     * Does nothing when the state is unchanged. The new state is stored before dialogs.refresh, so
     * the flagAnswering lambda already reads the new value.
     */
    internal fun setState(newState: ProviderStatus) {
        if (state != newState) {
            val responding = newState == ProviderStatus.RESPONDING
            askOrCancelButton.graphic = if (responding) {
                IconFactory.stopIcon().styled("color-red")
            } else {
                IconFactory.sendIcon().styled("color-green")
            }
            inputArea.isDisable = responding
            state = newState
            dialogs.refresh()
        }
    }

    override fun getWorkspace(): Workspace {
        return workspace
    }

    override fun getKey(): String {
        return "Ai"
    }

    override fun getSide(): DockSide {
        return DockSide.RIGHT
    }

    override fun getContent(): Node {
        return this@AiEditorPane
    }

    override fun isClosable(): Boolean {
        return false
    }

    override fun isDraggable(): Boolean {
        return false
    }

    override fun getAbstractUnit(): AbstractUnit? {
        return selectedUnit
    }

    override fun getTitle(): String {
        return title
    }

    override fun getIcon(): Node {
        return IconFactory.aiIcon.createNode("color-green")
    }

    init {
        dialogs.registerFlag("flagAnswering") { state == ProviderStatus.RESPONDING }
        dialogs.attach(progressBar)
        askOrCancelButton = dialogs.button("askOrCancel")
        VBox.setVgrow(inputArea, Priority.ALWAYS)
        showAttachDialog()
        showSidebar()

        // Deferred to a later pulse on the FX thread. In the vertical branch, 0.8 gives the first
        // dockable about 80% of the height.
        Platform.runLater {
            dockBranch.setDividerPositions(0.8)
        }
        // Rebuilt on each opening, so conversations saved since the last opening are listed.
        historyMenu.setOnShowing {
            rebuildConversationMenu()
        }
        // The listener covers later changes, and the direct call below sets the text for the
        // initial empty list.
        attachments.addListener(ListChangeListener<AiPendingAttachment>{ updateAttachmentLabel() })
        updateAttachmentLabel()
        refreshModelLink()
        center = dockLayout.rootBranch
        dockLayout.refreshDockables()
        dialogs.refresh()
        minWidth=200.0
        id = "ai-editor"
    }

    // Shows the tools notice only once; the flag is kept in the preferences
    private val toolsNotice = GuardedAction(
        ::isToolsNoticeShown,
        ::markToolsNoticeShown,
        ::showToolsNotice
    )

    /**
     * Its value is read from attachEnabled each time the flags are re-evaluated. busyProperty
     * exposes this same property.
     */
    private val canAttachProperty: BooleanProperty = dialogs.registerFlag("flagCanAttach") {
        attachEnabled
    }

    private var attachEnabled = true

    fun getConversationService(): ConversationStore2 {
        return conversationService
    }

    fun getContextProvider(): AssistantToolset {
        return contextProvider
    }

    fun getConfigStore(): OffToolNoteCache {
        return configStore
    }

    fun getClock(): Clock2 {
        return clock
    }

    fun getConversation(): Conversation {
        return conversation
    }

    fun getDockBranch(): DockContainerBranch {
        return dockBranch
    }

    fun getAttachments(): ObservableList<AiPendingAttachment> {
        return attachments
    }

    fun getDialogs(): Localizer2 {
        return dialogs
    }

    fun getProgressBar(): CancellableProgressBar {
        return progressBar
    }

    fun getAnswerPanel(): AiAnswerPanel {
        return answerPanel
    }



    private fun showAttachDialog() {
        DockActions.openDockable(dockBranch, answerPanel)
    }

    private fun showSidebar() {
        DockActions.openDockable(dockBranch, AskPanel(this))
    }

    /**
     * Fixed entries come first (new conversation, the list dialog, a separator), then one item per
     * stored conversation, which loads it on selection.
     */
    private fun rebuildConversationMenu() {
        historyMenu.items.clear()
        historyMenu.items.add(dialogs.menuItem("newConversation"))
        historyMenu.items.addAll(dialogs.menuItems("showConversationsDialog", "separator"))
        conversationService.listConversations().forEach { summary ->
            val title = displayTitle(summary)
            val item = MenuItem(title)
            item.id = FxSupport.slugId("conversation", title)
            item.setOnAction { setPendingConversation(summary) }
            historyMenu.items.add(item)
        }
    }

    /**
     * For example, 0 attachments gives the "none" text, 1 gives the "one" text, and 3 gives the
     * "many" text with "3" filled in.
     */
    private fun updateAttachmentLabel() {
        attachmentsLabel.text = when (attachments.size) {
            0 -> dialogs.getString("attachmentsNone.text")
            1 -> dialogs.getString("attachmentsOne.text")
            else -> dialogs.getString("attachmentsMany.text", attachments.size.toString())
        }
    }

    /**
     * Shows the configured model name, or the provider's toString when the model is null or blank.
     */
    fun refreshModelLink() {
        val connector = AiProviderRegistry.getSelectedProvider()
        val modelName = ProviderSettingsRegistry.buildConfig(connector).model
        modelLink.text = if (modelName.isNullOrBlank()) connector.toString() else modelName
    }

    /**
     * Builds a new HBox on each call, but it reuses the same attach, model, history and
     * askOrCancel nodes. In JavaFX a node has only one parent, so a second bar would take those
     * nodes from the first.
     */
    fun buildToolBar(): HBox {
        return HBox(attachButton, modelLink, hGrowSpacer(), historyMenu, dialogs.button("settings"), askOrCancelButton).apply {
            styleClass.addAll("tool-bar", "background-fx-base")
            alignment = Pos.CENTER_LEFT
            spacing = 4.0
        }
    }

    @ActionMethod
    @Suppress("unused")
    fun showConversationsDialog() {
        ConversationListDialog(this).showDialog()
    }

    @ActionMethod
    @Suppress("unused")
    fun settings() {
        // The model link and answer panel are refreshed after the dialog, so a changed provider or
        // model shows at once.
        val dialog = ProviderSelectionDialog(workspace, dialogs)
        dialog.showDialog()
        refreshModelLink()
        answerPanel.refresh()
    }

    @ActionMethod
    @Suppress("unused")
    fun attach() {
        AttachmentDialog(this).showDialog()
    }

    @ActionMethod
    @Suppress("unused")
    fun askOrCancel(): Task<*>? {
        return when {
            state == ProviderStatus.RESPONDING -> cancelRequest()
            isSetupRequired() -> {
                LicenseDialog(scene.window, AiAvailability.INSTANCE.defaultTier).showDialog()
                null
            }
            AiProviderRegistry.isSubscriptionSelected -> {
                ActivationDialog(scene, true, false).showDialog()
                answerPanel.clearPendingConversation()
                null
            }
            else -> sendMessage()
        }
    }

    private fun isSetupRequired(): Boolean {
        // True only for a provider that AiAvailability supports while AI is not enabled.
        // Unsupported providers never trigger the license dialog here.
        return AiAvailability.INSTANCE.isSupportedProvider(AiProviderRegistry.getSelectedProvider()) && !AiAvailability.INSTANCE.isEnabled
    }

    /**
     * Blank input returns null and leaves everything as it was.
     */
    private fun sendMessage(): Task<*>? {
        val text = inputArea.text
        if (text.isBlank()) {
            return null
        }
        toolsNotice.runIfChanged(contextProvider.toolSpecs.isNotEmpty())
        // Attachments are converted before any state change, so an IOException leaves the input,
        // attachments and state untouched.
        val attachmentParts = try {
            attachments.map { it.toMedia(conversation) }
        } catch (ex: java.io.IOException) {
            dialogs.showError(scene, ex)
            return null
        }

        setState(ProviderStatus.RESPONDING)
        inputArea.clear()
        // Attachment parts come first, followed by the trimmed text.
        val request = AiMessage.User(attachmentParts + Text(text.trim()), currentInstant())
        conversation.addMessage(request)
        clearAttachments()
        return startRequest(request)
    }
    /**
     * Creates the task but does not run it, only registering it as current. The task is given the
     * request's createdAt instant.
     */
    private fun startRequest(request: AiMessage.User): Task<*> {
        val task = AiRequestTask(this, conversation, request.createdAt)
        currentTask = task
        return task
    }
    fun busyProperty(): BooleanProperty {
        return canAttachProperty
    }
    /**
     * Compares by identity, so only the registered task can clear itself.
     */
    internal fun clearRequestIf(task: AskTask?) {
        if (currentTask === task) {
            currentTask = null
        }
    }

    /**
     * Compares by identity, telling callers whether a request is running for exactly this
     * conversation object.
     */
    fun isActiveRequest(conv: Conversation): Boolean {
        return currentTask?.conversation === conv
    }

    /**
     * Returns null so askOrCancel hands nothing to runTask.
     */
    private fun cancelRequest(): Task<*>? {
        resetRequest()
        return null
    }

    /**
     * currentTask is nulled before cancelling, so AiRequestTask.cancelled sees itself as not
     * current and leaves the state to the setState(IDLE) here. Every AskTask and script-generation
     * task that dialogs tracks is cancelled, not only currentTask.
     */
    private fun resetRequest() {
        currentTask = null
        dialogs.cancelTasks(AskTask::class.java)
        dialogs.cancelTasks(FxGenerateScriptTask::class.java)
        setState(ProviderStatus.IDLE)
    }

    @ActionMethod
    @Suppress("unused")
    fun newConversation() {
        // Cancellation runs first, and the conversation is swapped before the cancel callbacks
        // run. Those callbacks then find their conversation no longer shown and skip refreshing
        // the answer panel.
        resetRequest()
        clearAttachments()
        conversation = createConversation()
        answerPanel.refresh()
    }

    private fun createConversation(): Conversation {
        return conversationService.createNew().apply {
            // The new conversation starts with a system message built from the prompt template and
            // the project, with the diagram open in front.
            addMessage(AiMessage.System(buildSystemPrompt(AppContext.promptTemplate(), schemaContext(workspace.activeDiagramEntry()?.diagram ?: workspace.project)), currentInstant()))
        }
    }

    /**
     * If loading fails with a version error, only an error is shown, and the current conversation
     * and any running request are kept.
     */
    fun setPendingConversation(stored: ConversationSummary) {
        val next = try {
            conversationService.load(stored)
        } catch (ex: ConversationVersionException) {
            dialogs.showError(scene, "newerConversationVersion", ex)
            return
        }
        resetRequest()
        clearAttachments()
        conversation = next
        answerPanel.refresh()
    }

    fun displayTitle(summary: ConversationSummary): String {
        // A conversation with a null title shows the localized "untitled" text.
        return summary.title ?: dialogs.getString("untitledConversation.text")
    }

    private fun currentInstant(): Instant {
        // clock.now() is taken as milliseconds since the epoch.
        return Instant.fromEpochMilliseconds(clock.now())
    }

    override fun dispose() {
    }
    override fun refresh2() {
    }
    override fun attachTo(scene: Scene): Boolean {
        return true
    }
    override fun isDirty(): Boolean {
        return true
    }
    override fun commitChanges() {
    }
    override fun onShown() {
        dockLayout.refreshDockables()
    }

    fun clearAttachments() {
        // Also drops the highlight that addAttachment puts on the attach button.
        attachments.clear()
        attachButton.styleClass.remove("color-aqua")
    }

    fun addAttachment(name: String, contents: String?, contentType: String?) {
        // Null or blank contents are ignored. The name loses its backticks, the contents are
        // trimmed, and contentType is passed on as the language.
        if (contents.isNullOrBlank()) {
            return
        }
        attachments.add(
            AiPendingAttachment(
                name = name.replace("`", ""),
                text = contents.trim(),
                language = contentType
            )
        )
        attachButton.styleClass.add("color-aqua")
    }

    fun appendToInput(text: String?) {
        if (text.isNullOrBlank()) {
            return
        }
        // A newline is always prepended, even when the input is empty.
        inputArea.appendText("\n" + text.trim())
    }

    /** Sends [question] as if the user typed it, as the suggestions of the answer page do. */
    fun ask(question: String) {
        setInputText(question)
        // This goes through the same checks as the button. If a response is already running, it
        // cancels that response instead of sending.
        askOrCancel()?.let { dialogs.runTask(it) }
    }

    fun setInputText(text: String) {
        // Blank text is ignored and the current input kept. Otherwise the caret moves to the end
        // and the area takes focus.
        if (text.isBlank()) {
            return
        }
        inputArea.text = text.trim()
        inputArea.positionCaret(inputArea.text.length)
        inputArea.requestFocus()
    }

    override fun getUnit(): TreeUnit? {
        return getAbstractUnit() as TreeUnit?
    }

    private fun isToolsNoticeShown(): Boolean {
        // The same key is written by markToolsNoticeShown. It defaults to false, so the notice can
        // appear on first use.
        return PreferenceStore2.getBoolean("ai.toolsNotice.shown", false)
    }

    private fun markToolsNoticeShown() {
        PreferenceStore2.setBoolean("ai.toolsNotice.shown", true)
    }

    private fun showToolsNotice() {
        dialogs.showMessage(scene, "aiToolsNotice")
    }
}
