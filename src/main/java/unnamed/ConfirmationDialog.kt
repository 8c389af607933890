/*
 * Shows a prompt asking the user whether an AI tool call may run, and turns the answer into an
 * AllowDecision. The constructor decides from the request whether a second approval button, for
 * the conversation or until exit, is offered. The base dialog calls createContentPane and
 * createButtons to lay out the project, connection, risk classes, arguments, removed objects,
 * statements and warnings above the buttons. awaitDecision must run on the JavaFX application
 * thread and reads the Optional that showDialog returns. dismiss closes the dialog from outside
 * and makes awaitDecision return null instead of a decision.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import javafx.application.Platform
import javafx.event.ActionEvent
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.ButtonBar
import javafx.scene.control.ButtonType
import javafx.scene.control.Label
import javafx.scene.control.ScrollPane
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.VBox
import javafx.stage.Window

class ConfirmationDialog(window: Window?, private val request: ToolCallConfirmation) : DialogBase<AllowDecision>(window, ModalityResolver.resolveModality(window)) {
    private val allowButton: ButtonType
    private val conversationButton: ButtonType
    private val dontAllowButton: ButtonType
    /**
     * True only when the request offers coverage and no risk class writes the database; it gates
     * the second button, its id and filter, and the coverage label alike.
     */
    private val offersConversation: Boolean
    /**
     * Set by dismiss and reset at the start of each awaitDecision, so a closing from outside
     * yields null rather than a decision.
     */
    private var answered: Boolean = false

    init {
        this.allowButton = ButtonType(this.getRx().getString("allow.text"), ButtonBar.ButtonData.OTHER)
        this.conversationButton = ButtonType(this.getRx().getString(this.conversationButtonText()), ButtonBar.ButtonData.OTHER)
        this.dontAllowButton = ButtonType(this.getRx().getString("dontAllow.text"), ButtonBar.ButtonData.CANCEL_CLOSE)
        // Example: an offer of CoversTheClassesOnTheConnection with one risk class whose
        // writesDatabase is true gives false, so only Allow and Don't Allow appear.
        this.offersConversation = this.request.conversationApprovalOffer != CoverageLevel.NotOffered && this.request.riskClasses.all { !it.writesDatabase }
        val rx = this.getRx()
        // build() sets the header again from the bundle, with the owner's parameters: the tool name is the first.
        rx.addParameter(this.request.toolName)
        this.setHeaderText(rx.getString("dialog.header.text", this.request.toolName))
        this.setResultConverter({ type -> decisionOf(type) })
        val properties = this.dialogPane.scene.window.properties
        properties.put(flagKey, true)
    }

    fun awaitDecision(): AllowDecision? {
        check(Platform.isFxApplicationThread()) { "the dialog " + this.dialogId + " was asked to show on the thread " + Thread.currentThread().name + ", which is not the JavaFX application thread" }
        // Cleared first so that a dismiss from an earlier showing cannot turn this answer into
        // null.
        this.answered = false
        val chosen = this.showDialog()
        // An empty Optional without a dismiss means no result was ever produced, and that is
        // reported as an IllegalStateException.
        return if (this.answered) null else chosen.orElseThrow { neverShownError(this) }
    }

    fun dismiss() {
        // A dialog that is not showing is left alone, so answered stays false and a later
        // awaitDecision still returns the user's choice.
        if (!this.isShowing) return
        this.answered = true
        this.close()
    }

    override fun createContentPane(): Node {
        val pane = this.buildContextGrid()
        val box = VBox().spaceVBox(10.0)
        if (pane != null) box.getChildren().add(pane)

        val details = this.request.details
        // Arguments already shown elsewhere are hidden: those rendered as statements, and
        // projectId or connectionId when the context grid names the project or connection.
        // Example: a request with a connection and arguments connectionId and table lists only
        // table.
        val visibleArguments = this.request.arguments.filter { argument -> !details.argumentsShownAsStatements.contains(argument.name) && !coveredKeys().contains(argument.name) }
        if (visibleArguments.isNotEmpty()) {
            box.getChildren().add(this.labeledRow("arguments", this.buildArguments(visibleArguments)))
        }
        if (details.removedWithDelete.isNotEmpty()) {
            box.getChildren().add(this.labeledRow("removedWithIt", this.buildRemovedList(details.removedWithDelete)))
        }
        val statements = details.statements
        if (statements != null) box.getChildren().add(this.buildStatements(statements))
        for (note in details.warnings) {
            box.getChildren().add(this.wrapLabel(note, 400.0).addStyleClasses("field-note"))
        }
        val coversConnection = this.request.conversationApprovalOffer == CoverageLevel.CoversTheClassesOnTheConnection
        // The coverage sentence appears only when the second button exists and the offer covers
        // the classes on the connection, because it names that connection.
        if (this.offersConversation && coversConnection) {
            box.getChildren().add(this.buildCoverageLabel())
        }
        BaseDialog.limitWidth(box, 560.0)
        return box
    }

    private fun buildContextGrid(): GridPane? {
        val grid = GridPane().setGaps()
        val pane = grid.setColumnWidths(-2, -1)

        // Counts the rows added; with none, null is returned and the content pane gets no empty
        // grid.
        var row = 0
        fun addRow(key: String, node: Node) {
            pane.addCell(this.getRx().label(key + "Row"), "0,$row,l,t")
            pane.addCell(node, "1,$row,f,t")
            ++row
        }

        val project = this.request.project
        if (project != null) addRow("project", this.buildProjectBlock(project))
        val connection = this.request.connection
        if (connection != null) addRow("connection", this.buildConnectionBlock(connection))
        if (this.request.riskClasses.isNotEmpty()) addRow("riskClass", this.wrapLabel(this.riskClassNames(), 400.0))
        return if (row > 0) pane else null
    }

    private fun buildStatements(statements: ConfirmationStatements): VBox {
        val editor = this.buildStatementsEditor(statements)
        val row = this.labeledRow("statements", editor)
        // Both the editor and its labeled row grow vertically, so spare height in the box goes to
        // the statements.
        VBox.setVgrow(editor, Priority.ALWAYS)
        VBox.setVgrow(row, Priority.ALWAYS)
        return row
    }

    private fun buildCoverageLabel(): Label {
        // The coverage text needs the connection's name, so a per-connection offer without a
        // connection fails here rather than printing an empty name.
        val connection = this.request.connection
            ?: throw IllegalStateException("the confirmation of " + this.request.toolName + " covers the classes on a connection, but names none")
        val key = when (this.request.approvalSpan) {
            ApprovalScope.Conversation -> "coverage.text"
            ApprovalScope.UntilExit -> "coverageUntilExit.text"
        }
        val text = this.getRx().getString(key, this.riskClassNames(), connection.name)
        return this.wrapLabel(text, 400.0).setNodeId("coverage") as Label
    }

    private fun conversationButtonText(): String = when (this.request.approvalSpan) {
        ApprovalScope.Conversation -> "allowForConversation.text"
        ApprovalScope.UntilExit -> "allowUntilExit.text"
    }

    override fun createButtons() {
        // Buttons are added in the order allow, the optional conversation button, then don't
        // allow; the ids below follow the same condition.
        this.dialogPane.getButtonTypes().add(this.allowButton)
        if (this.offersConversation) this.dialogPane.getButtonTypes().add(this.conversationButton)
        this.dialogPane.getButtonTypes().add(this.dontAllowButton)

        DialogButtonIds.assignButtonId(this.dialogPane, this.allowButton, "allow")
        if (this.offersConversation) DialogButtonIds.assignButtonId(this.dialogPane, this.conversationButton, "allowForConversation")
        DialogButtonIds.assignButtonId(this.dialogPane, this.dontAllowButton, "dontAllow")

        // Only the two allowing buttons get an action filter carrying their decision; Don't Allow
        // is a CANCEL_CLOSE button and gets none.
        this.addDecisionFilter(this.allowButton, AllowDecision.Allow)
        if (this.offersConversation) this.addDecisionFilter(this.conversationButton, AllowDecision.AllowForConversation)
        // Focus starts on Don't Allow, so the focused choice is the one that refuses the call.
        this.setInitFocusedNode(this.dialogPane.lookupButton(this.dontAllowButton))
    }

    private fun addDecisionFilter(button: ButtonType, decision: AllowDecision) {
        this.dialogPane.lookupButton(button).addEventFilter(ActionEvent.ACTION, CloseWithResultHandler(this, decision))
    }

    /**
     * Names of the arguments that the context grid already represents, used to hide them from the
     * argument list.
     */
    private fun coveredKeys(): Set<String> {
        val keys = mutableSetOf<String>()
        if (this.request.project != null) keys.add("projectId")
        if (this.request.connection != null) keys.add("connectionId")
        return keys
    }

    private fun labeledRow(key: String, node: Node?): VBox {
        return (VBox(this.getRx().label(key + "Row"), node)).spaceVBox(4.0)
    }

    private fun riskClassNames(): String {
        // Risk classes are sorted with ScopeOrdinalComparator and joined with ", ", for both the
        // grid row and the coverage text.
        return this.request.riskClasses.sortedWith(ScopeOrdinalComparator()).joinToString(", ") { formatRiskClass(it) }
    }

    private fun buildProjectBlock(project: ProjectRef): Node {
        val name = this.wrapLabel(project.name, 400.0)
        val preset = (this.wrapLabel(this.getRx().getString("preset.text", project.presetName), 400.0)).addStyleClasses("text-muted")
        return VBox(name, preset).spaceVBox(2.0)
    }

    private fun buildConnectionBlock(connection: ConfirmationConnection): Node {
        // The database kind is shown by the display name that Dbms gives for the connection's
        // dbId.
        val nameLabel = (Label(Dbms.get(connection.dbId).displayNameOrDbId)).addStyleClasses("text-muted") as Label
        val meta = HBox(nameLabel).spaceHBox(8.0)
        meta.alignment = Pos.CENTER_LEFT
        val badge = this.environmentBadge(connection.environment)
        if (badge != null) meta.children.add(badge)
        return (VBox(this.wrapLabel(connection.name, 400.0), meta)).spaceVBox(2.0)
    }

    private fun environmentBadge(environment: Environment): Label? {
        // A badge is shown only when buildTags returns exactly one tag; zero or several tags give
        // no badge.
        val badge = ConnectionTagResolver.buildTags(environment, false, false, false).singleOrNull() ?: return null
        return ((Label(this.getRx().getString("environment." + environment.name + ".text"))).addStyleClasses("badge", badge.cssClass)).setNodeId("environment") as Label
    }

    private fun buildArguments(arguments: List<ArgumentSummary>): Node {
        val spaced = GridPane().setGaps(12.0, 4.0)
        val grid = spaced.setColumnWidths(-2, -1)
        var row = 0
        for (arg in arguments) {
            val nameLabel = Label(arg.name).addStyleClasses("text-muted") as Label
            // NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the name keeps its full width and is
            // not clipped.
            nameLabel.setMinWidth(Double.NEGATIVE_INFINITY)
            // A JSON value gets the full width on its own row, since it is usually longer than a
            // plain value.
            if (arg.shownAsJson) {
                // the name spans both columns and the value goes on its own row below it
                grid.addCell(nameLabel, "0,$row,1,$row,l,t")
                ++row
                val valueNode = this.wrapLabel(arg.value, 520.0).addStyleClasses("monospaced")
                grid.addCell(valueNode, "0,$row,1,$row,f,t")
            } else {
                grid.addCell(nameLabel, "0,$row,l,t")
                val valueNode = this.wrapLabel(arg.value, 520.0)
                grid.addCell(valueNode, "1,$row,f,t")
            }
            ++row
        }
        return this.wrapInScroll(grid).setNodeId("arguments")
    }

    private fun buildRemovedList(names: List<String>): Node {
        val list = VBox().spaceVBox(2.0)
        for (name in names) {
            list.children.add(this.wrapLabel(name, 520.0))
        }
        return this.wrapInScroll(list).setNodeId("removedWithIt")
    }

    private fun buildStatementsEditor(statements: ConfirmationStatements): Node {
        val editor = CodeEditor2(statements.language, true).setNodeId("statements") as CodeEditor2
        editor.setEditable(false)
        editor.setText(statements.text)
        editor.setLineNumbersVisible(false)
        editor.setMinMaxLines(3, 10)
        editor.setMaxHeight(Double.MAX_VALUE)
        return editor
    }

    private fun wrapInScroll(content: Region): ScrollPane {
        // The padding goes on the content inside the scroll pane, so it scrolls with the rows.
        content.setPadding(buttonInsets)
        val scroll = ScrollPane(content)
        scroll.isFitToWidth = true
        scroll.hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        // Content taller than 180 pixels scrolls vertically; a horizontal bar never appears
        // because the content fits the width and labels wrap.
        scroll.maxHeight = 180.0
        return scroll
    }

    private fun wrapLabel(text: String, prefWidth: Double): Label {
        val label = PrefHeightLabel(text)
        label.isWrapText = true
        label.setMinWidth(0.0)
        label.setPrefWidth(prefWidth)
        label.setMaxWidth(Double.MAX_VALUE)
        // USE_PREF_SIZE as the minimum height keeps wrapped text from being cut to one line when
        // space is tight.
        label.setMinHeight(Double.NEGATIVE_INFINITY)
        return label
    }

    companion object {
        private val buttonInsets = Insets(6.0, 8.0, 6.0, 8.0)

        private fun decisionOf(type: ButtonType?): AllowDecision? {
            return AllowDecision.DontAllow
        }

        private fun neverShownError(dialog: ConfirmationDialog): IllegalStateException = IllegalStateException("the dialog " + dialog.dialogId + " never showed, so the user answered nothing")

        private fun formatRiskClass(permission: ToolPermission): String {
            return riskClassLabel(permission)
        }
    }
}
