/*
 * Hosts the AI chat answer page as a dockable center panel, wrapping an HTML answer pane that
 * shows either the current conversation or an intro page with suggestions. Links in the page reach
 * handleAction through the run handler set in init. handleAction then dispatches to methods that
 * open or run SQL, copy text, show attachments, save scripts for review, start a schema sync or
 * preview DDL as a diagram. refresh reads the conversation from the workspace on every call and
 * keeps it, so the pane can tell a redraw of the same conversation from a switch. A pending
 * conversation is set from outside and kept only while it is still the workspace's conversation.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.Media
import com.alravia.common_ai.conversation.message.MediaSource
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.sql.parser.DDLParser

import java.io.IOException
import java.net.URI

import javafx.concurrent.Task
import javafx.scene.Node
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import javafx.scene.layout.BorderPane

import kotlinx.coroutines.runBlocking

class AiAnswerPanel(val workspace: AiEditorPane) : BorderPane(), Dockable2 {
    /**
     * Internal so SyncFailedTask can report failures through it; besides strings it also runs
     * tasks and shows errors, messages and notifications.
     */
    internal val bundle = Localizer2(AiAnswerPanel::class, this)
    /**
     * Plain links in the page go to openLink, which hands the URI to BrowserLauncher with this
     * panel's scene.
     */
    private val webView = AnswerPane { uri -> openLink(uri) }
    private val self = this
    /**
     * Last conversation rendered by refresh, compared by identity so the pane knows whether it is
     * redrawing the same conversation.
     */
    private var conversation: Conversation? = null
    /**
     * While non-null and the same object as the workspace's conversation, the renderer is told a
     * request is pending.
     */
    private var pendingConversation: Conversation? = null
    /**
     * Fixed dock metadata returned by the Dockable2 getters below; isDraggable returns
     * collapsible, so the panel can be neither dragged nor closed.
     */
    private val categoryName = "Tools"
    private val position = DockSide.CENTER
    private val tabTitle = "AI Answer"
    private val id = "ai-answer"
    private val collapsible = false
    private val closable = false

    fun getReasoningLabel(): String = bundle.getString("reasoning.label")

    /**
     * Rebuilt on every refresh; the duration and count entries are lambdas so the renderer inserts
     * its own value into the localized text, with separate one and other strings for a single and
     * several tool calls.
     */
    private fun createToolLabels(): ChatStrings = ChatStrings(
        bundle.getString("toolCall.succeeded"),
        bundle.getString("toolCall.failed"),
        bundle.getString("toolCall.running"),
        bundle.getString("toolCall.interrupted"),
        bundle.getString("toolCall.arguments"),
        bundle.getString("toolCall.result"),
        bundle.getString("toolCall.limitReached"),
        TimeFormatLabels(
            { value -> bundle.getString("duration.hours", value) },
            { value -> bundle.getString("duration.minutes", value) },
            { value -> bundle.getString("duration.seconds", value) },
            bundle.getString("duration.decimalSeparator")
        ),
        { value -> bundle.getString("questionStats.toolCalls.one", value) },
        { value -> bundle.getString("questionStats.toolCalls.other", value) },
        { value -> bundle.getString("toolCall.waited", value) }
    )

    /**
     * Takes effect on the next refresh, which drops it unless it is the same object as the
     * workspace's conversation.
     */
    fun setPendingConversation(conversation: Conversation) {
        pendingConversation = conversation
    }

    fun clearPendingConversation() {
        pendingConversation = null
    }

    fun startTask() {
        bundle.runTask(createRefreshTask())
    }

    private fun createRefreshTask(): Task<*> = RefreshTask(this@AiAnswerPanel)

    // Chooses a default model for a subscription provider when none is configured yet.
    fun selectDefaultModel() {
        // Only a selected SubscriptionAiProvider gets a default; with any other provider the
        // setting is left untouched.
        val provider = AiProviderRegistry.getSelectedProvider() as? SubscriptionAiProvider ?: return
        // A non-blank saved model wins, so the selection runs only while no model is set.
        if (!ProviderSettingsRegistry.modelSetting.getValue().isNullOrBlank()) return
        // runBlocking holds the calling thread until the model list is loaded and the choice
        // saved.
        runBlocking { launchModelSelection(provider) }
    }

    fun getCategory(): String = this@AiAnswerPanel.categoryName

    override fun getSide(): DockSide = (this@AiAnswerPanel.position)

    override fun getTitle(): String = (this@AiAnswerPanel.tabTitle)

    override fun getContent(): AiAnswerPanel = self

    override fun getKey(): String = (this@AiAnswerPanel.id)

    override fun isDraggable(): Boolean = (this@AiAnswerPanel.collapsible)

    override fun isClosable(): Boolean = (this@AiAnswerPanel.closable)

    override fun getIcon(): Node = IconFactory.aiIcon.createNode()

    fun getContentNode(): Node = getContent()

    @ActionMethod
    fun reviewScript(script: String) {
        val file = (AppPaths.scriptsDirectory().toFile())
        file.mkdirs()
        // Each script goes to a new file named with the current millisecond time, so repeated
        // reviews do not overwrite earlier files; mkdirs above creates the directory on first use.
        val saved = file.resolve("ai_script_${System.currentTimeMillis()}.js")
        saved.writeText(script)
        val scriptReviewDialog = (ScriptPreviewDialog(scene.window, saved.name, script))
        scriptReviewDialog.showDialog()
    }

    @ActionMethod
    fun showAttachment(reference: String) {
        // The reference has the form messageIndex:mediaIndex, e.g. "3:0" is the first part of
        // message 3. Without a colon, substringAfter yields an empty string and the method
        // returns.
        val messageIndex = (((reference.substringBefore(':')).toIntOrNull()) ?: return)
        val mediaIndex = (((reference.substringAfter(':', "")).toIntOrNull()) ?: return)
        val current = (workspace.getConversation())
        // An index out of range, a message that is not from the user or a part that is not Media
        // ends the method without any message.
        val user = (((current.messages.getOrNull(messageIndex)) as? AiMessage.User) ?: return)
        val media = (((user.parts.getOrNull(mediaIndex)) as? Media) ?: return)
        // Read or argument errors while loading are shown as an error dialog and nothing opens.
        val content = try {
            loadMedia(current, media)
        } catch (e: IOException) {
            (bundle.showError(scene, e))
            return
        } catch (e: IllegalArgumentException) {
            (bundle.showError(scene, e))
            return
        }
        val window = (scene.window)
        // Media without a name is titled by its MIME type.
        val title = (media.name ?: media.mimeType)
        TextDialog(window, title, content).showAndWait()
    }

    // Text attachments are shown as is; other stored media only get a descriptive note.
    private fun loadMedia(current: Conversation, media: Media): String =
        when (val source = media.source) {
            is MediaSource.Url -> source.url
            is MediaSource.Stored ->
                if (MediaKinds.isTextual(media.mimeType)) String(current.loadMedia(source), Charsets.UTF_8)
                else bundle.getString("nonTextAttachment.text", media.mimeType)
        }

    @ActionMethod
    fun edit(sql: String) {
        // Always opens a new SQL editor, unlike runQuery, which reuses the selected one.
        workspace.workspace.openSqlEditor(sql)
    }

    @ActionMethod
    fun runQuery(query: String) {
        // Without a SQL editor in front, the query opens in a new one.
        val editorView = workspace.workspace.selectedSqlEditor() ?: return workspace.workspace.openSqlEditor(query.trim())
        editorView.editor.setText((query.trim()))
        // executeQuery may return no task, in which case nothing is run.
        editorView.executeQuery()?.let { bundle.runTask(it) }
    }

    @ActionMethod
    fun clipboardCopy(text: String) {
        val clipboard = (Clipboard.getSystemClipboard())
        val clipboardContent = (ClipboardContent())
        clipboardContent.putString(text)
        clipboard.setContent(clipboardContent)
        bundle.showNotification(scene, "Copied to Clipboard")
    }

    @LicenseRequirement(feature = Feature.SYNCHRONIZATION)
    @ActionMethod
    fun sync(script: String): Task<*>? {
        // Without the edition the license dialog is offered; the sync runs only once it is there.
        if (!LicenseFacade.isEditionAtLeast(LicenseEdition.PRO)) {
            LicenseDialog(scene?.window, LicenseEdition.PRO).showDialog()
            if (!LicenseFacade.isEditionAtLeast(LicenseEdition.PRO)) return null
        }
        // The task is only created here, and its constructor already shows the progress bar; the
        // caller must start it.
        return SyncFailedTask(this, script, workspace.workspace)
    }

    @ActionMethod
    fun previewDiagram(ddl: String) {
        // DDL is parsed into a separate project named Clipboard that shares only the workspace
        // project's database id.
        val ddlProject = Project("Clipboard", workspace.workspace.project.dbId)
        val parser = DDLParser(ddlProject)
        parser.splitAndParse(ddl)
        // Statements the parser cannot handle are only logged; the preview shows whatever tables
        // were parsed.
        parser.logUnparsedStatements()
        val diagram = ddlProject.createDiagram("Preview")
        // Every table of every parsed schema is put on the diagram before it is auto-arranged and
        // opened in the workspace's dock branch.
        for (schema in ddlProject.schemas) {
            for (table in schema.tables) diagram.attach(table)
        }
        diagram.autoArrange(GroupMode.SIMPLE)
        DockActions.openDockable(workspace.getDockBranch(), DiagramAction(diagram))
    }

    // Renders the conversation, or the intro page while no user message exists, followed by the hint.
    @JvmOverloads
    fun refresh(chatStatusHint: (String) -> String = { blankSuffix(it) }) {
        val current = ((workspace.getConversation()))
        // Passed to updateContent as its second argument, so the pane can treat a redraw of the
        // same conversation differently from a switch.
        val sameConversation = ((current === this.conversation))
        this.conversation = current
        // A pending marker for another conversation is stale once the workspace shows a different
        // one.
        if (current !== this.pendingConversation) this.pendingConversation = null
        val list = current.messages
        val hasUser = list.any { it is AiMessage.User }
        val active = (workspace.isActiveRequest(current))
        val hasPending = (this.pendingConversation != null)
        // The pane supplies the status HTML; the page and the hint both receive it, and the hint
        // is appended. With no user message and the default hint, the result is the intro page
        // followed by an empty string.
        webView.updateContent({ chatStatusHtml ->
            (if (hasUser) ChatHtmlRenderer.renderConversation(list, active, hasPending, getReasoningLabel(), createToolLabels(), chatStatusHtml) else buildIntroHtml(chatStatusHtml)) + (chatStatusHint.invoke(chatStatusHtml))
        }, sameConversation)
    }

    companion object {
        private val SUGGESTIONS = listOf(
            "suggestion1.text",
            "suggestion2.text",
            "suggestion3.text",
            "suggestion4.text"
        )
    }

    private fun buildIntroHtml(statusHtml: String): String {
        val renderer = (WelcomeHtmlRenderer)
        val intro = (bundle.getString("intro.text"))
        val suggestionsLabel = (bundle.getString("suggestionsLabel.text"))
        // Keys missing from the bundle are skipped by mapNotNull, so the intro may list fewer than
        // four suggestions.
        val suggestions = (SUGGESTIONS.mapNotNull { bundle.findString((it)) })
        val privacyNote = (bundle.getString("privacyNote.text"))
        val privacyLink = (bundle.getString("privacyLink.text"))
        return renderer.renderWelcome(intro, suggestionsLabel, suggestions, privacyNote, privacyLink, statusHtml)
    }

    private fun openLink(uri: URI) {
        BrowserLauncher.openUri(scene, uri)
    }

    private fun currentConnector(): Connector? = workspace.workspace.connector

    // Dispatches the actions triggered from links in the answer page.
    private fun handleAction(action: String, value: String) {
        // Any action not listed is ignored; value carries the link's payload, such as SQL text for
        // EDIT and RUN_QUERY or a message:media reference for SHOW_ATTACHMENT.
        when (action) {
            "ASK" -> workspace.ask(value)
            "EDIT" -> edit(value)
            "RUN_QUERY" -> runQuery(value)
            "CLIPBOARD_COPY" -> clipboardCopy(value)
            "SHOW_ATTACHMENT" -> showAttachment(value)
            "REVIEW_SCRIPT" -> reviewScript(value)
            // The script shows for editing first; its OK syncs the edited text (StyledEditorDialog).
            "SYNC" -> StyledEditorDialog(this, value).showDialog()
            "PREVIEW_DIAGRAM" -> previewDiagram(value)
            "SECURE" -> bundle.showMessage(scene, "secure")
            "SETTINGS" -> workspace.settings()
        }
    }

    private fun placeholderHtml(statusHtml: String): String = "<span class='muted'>AI answer</span>"

    private fun blankSuffix(statusHtml: String): String = ""

    /**
     * Handlers are set before any content is loaded; the placeholder goes in first and refresh
     * then replaces it with the conversation or the intro.
     */
    init {
        webView.webView.id = "ai-answer-webView"
        // Called each time the page loads, so the page gets the workspace's connector at that
        // moment.
        webView.onLoaded = { currentConnector() }
        webView.setRunHandler { action, actionValue -> handleAction(action, actionValue) }
        webView.updateContent({ chatStatusHtml -> placeholderHtml(chatStatusHtml) }, false)
        center = webView.webView
        refresh()
    }
}
