/*
 * Lets the user attach text to the workspace's AI chat panel, and in ask mode also append a stored
 * question template to the chat input; the text is either passed in directly or generated as a
 * script from a tree selection. Templates are loaded once into a local list and shown in a
 * ListView, with those matching the attachment text listed first. Every add, edit or remove writes
 * the list back through QuestionTemplateStore. Listeners on the radio buttons, the list selection
 * and the text area call refreshFlags, and text changes also reorder the list. apply checks the
 * text, then hands it and the chosen question to the chat panel.
 */
package unnamed

import com.alravia.dbschema.dbms.scripts.model.FxGenerateScriptTask
import com.alravia.dbschema.diagram.model.TreeSelection
import javafx.beans.property.BooleanProperty
import javafx.beans.value.ObservableValue
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.control.RadioButton
import javafx.scene.control.SplitPane
import javafx.scene.control.TextArea
import javafx.scene.control.ToggleButton
import javafx.scene.control.ToggleGroup
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

class TemplateAttachmentDialog : ButtonTypeDialog, WorkspaceProvider {
    private val owner: Workspace

    override fun getWorkspace(): Workspace = owner

    private val sourceName: String
    /**
     * This may be null, and apply passes it unchanged to addAttachment.
     */
    private val sourceType: String?
    private val askRadio: RadioButton
    private val attachOnlyRadio: RadioButton
    private val templates: MutableList<AiQuestionTemplate>
    private val templateList: ListView<AiQuestionTemplate>
    /**
     * This is internal so that ScriptAttachmentTask can write the generated script into it, and
     * any change to its text reorders the template list.
     */
    internal val attachmentArea: TextArea

    private val validAttachmentProperty: BooleanProperty
    private val askEnabledProperty: BooleanProperty

    /**
     * Script generation starts only after the delegated constructor has built the widgets and
     * registered the listeners, so the task's result reaches attachmentArea through
     * onAttachmentTextChanged, just as typed text would.
     */
    constructor(
        ws: Workspace,
        sel: TreeSelection,
        srcName: String,
        srcType: String?,
    ) : this(ws, null, srcName, srcType) {
        rx.runTask(createScriptTask(sel))
    }

    constructor(
        ws: Workspace,
        text: String?,
        srcName: String,
        srcType: String?,
    ) : super(ws) {
        this.owner = ws
        this.sourceName = srcName
        this.sourceType = srcType
        this.askRadio = rx.radio("modeAsk", true)
        this.attachOnlyRadio = rx.radio("modeAttachOnly", false)
        // This is a new mutable copy, so add, edit and remove change only this list, and each of
        // them persists it by passing the whole list to saveTemplates.
        this.templates = QuestionTemplateStore.loadTemplates().toMutableList()
        this.templateList = ListView<AiQuestionTemplate>().setNodeId("listView")
        this.attachmentArea = TextArea(text)
        this.attachmentArea.setWrapText(true)
        this.attachmentArea.setPrefRowCount(TemplateAttachmentDialog.Companion.ATTACHMENT_ROWS)
        // The lambdas read the getters at the bottom of the class, whose values depend on the
        // text, the mode and the selection; each listener below calls refreshFlags after such a
        // change.
        this.validAttachmentProperty = rx.booleanFlag("flagValidAttachment") { isAttachmentValid }
        this.askEnabledProperty = rx.booleanFlag("flagAskEnabled") { isAskEnabled }
        val toggleGroup = ToggleGroup()
        // Grouping makes selecting one radio deselect the other, and ask mode starts selected.
        toggleGroup.addToGroup(*arrayOf<ToggleButton>(askRadio, attachOnlyRadio))
        // This flag is registered under the same name that the ActionMethod annotations on edit
        // and remove carry, and the returned property is not kept.
        rx.booleanFlag("flagSelectedTemplate") { hasSelectedTemplate }
        askRadio.selectedProperty().addListener { obj, bool, bool2 -> onAskModeChanged(obj, bool, bool2) }
        attachOnlyRadio.selectedProperty().addListener { obj, bool, bool2 ->
            onAttachOnlyChanged(
                obj,
                bool,
                bool2,
            )
        }
        templateList.setCellFactory { view -> createTemplateCell(view) }
        templateList.getSelectionModel().selectedItemProperty()
            .addListener { obj, aiQuestionTemplate, aiQuestionTemplate2 ->
                onTemplateSelected(
                    obj,
                    aiQuestionTemplate,
                    aiQuestionTemplate2,
                )
            }
        // Double-clicking a row with the primary button opens the same editor as the edit action.
        templateList.setOnMouseClicked(ListDoubleClickHandler(this))
        attachmentArea.textProperty().addListener { obj, str, str2 ->
            onAttachmentTextChanged(
                obj,
                str,
                str2,
            )
        }
        // This fills and orders the list against the initial text, which counts as empty when the
        // text is null.
        refreshTemplateList()
    }

    override fun createContentPane(): Node {
        attachmentArea.prefWidth = TemplateAttachmentDialog.Companion.PREFERRED_ATTACHMENT_WIDTH
        attachmentArea.prefHeight = TemplateAttachmentDialog.Companion.PREFERRED_ATTACHMENT_HEIGHT
        attachmentArea.growVertically()
        templateList.growVertically()
        val children = arrayOf<javafx.scene.Node>(
            rx.label("questionLabel"),
            templateList,
            (HBox().padRegion()).addChildren(rx.button("add"),
                rx.button("edit"),
                rx.button("remove"))
        )
        val addChildren: VBox = ((VBox().spaceVBox()).alignVBox(Pos.CENTER)).addChildren(*children)
        // The left pane keeps its width when the split pane is resized, so extra width goes to the
        // attachment pane.
        SplitPane.setResizableWithParent(addChildren, false)
        // While attach-only mode is selected the whole left pane is disabled, since apply appends
        // no question in that mode.
        addChildren.disableProperty().bind(attachOnlyRadio.selectedProperty())
        VBox.setVgrow(templateList, Priority.ALWAYS)
        val children2 = arrayOf<javafx.scene.Node>(rx.label("attachmentLabel"), attachmentArea)
        val addChildren2: VBox = ((VBox().spaceVBox()).alignVBox(Pos.CENTER)).addChildren(*children2)
        VBox.setVgrow(attachmentArea, Priority.ALWAYS)
        val children3 = arrayOf<javafx.scene.Node>(addChildren, addChildren2)
        val splitPane = SplitPane(*children3).setNodeId("splitPane") as SplitPane
        splitPane.setOrientation(Orientation.HORIZONTAL)
        splitPane.prefWidth = TemplateAttachmentDialog.Companion.PREFERRED_SPLIT_WIDTH
        splitPane.prefHeight = TemplateAttachmentDialog.Companion.PREFERRED_SPLIT_HEIGHT
        // The divider starts at 35% of the width, so at the preferred 850 pixels the left pane
        // gets about 298 of them.
        splitPane.setDividerPositions(0.35)
        VBox.setVgrow(splitPane, Priority.ALWAYS)
        val vBox = (VBox().spaceVBox()).padRegion()
        val childrenArr =
            arrayOf<javafx.scene.Node>((HBox().padRegion()).addChildren(askRadio, attachOnlyRadio), splitPane)
        return vBox.addChildren(*childrenArr)
    }

    override fun createButtons() {
        addOkButton()
        addCancelButton()
    }

    override fun apply(): CloseChoice {
        // Null or blank text shows an error and keeps the dialog open, and nothing is attached.
        if (attachmentArea.text.isNullOrBlank()) {
            rx.showError(
                dialogPane.scene,
                rx.getString("emptyAttachmentError.text")
            )
            return CloseChoice.DO_NOT_CLOSE
        }
        // With no chat panel, the dialog closes without attaching anything.
        val chatPanel = owner.aiChatPanel()
            ?: return CloseChoice.CLOSE
        chatPanel.addAttachment(sourceName, attachmentArea.text, sourceType)
        if (askRadio.isSelected) {
            val item = templateList.getSelectionModel().getSelectedItem()
            // The selected template's question is appended only in ask mode; with no selection,
            // item is null and null is passed.
            chatPanel.appendToInput(item?.question)
        }
        return CloseChoice.CLOSE
    }

    /**
     * The list is ordered so that templates whose matches accepts the current text come first,
     * each group keeping its stored order; for example, [A, B, C] with only C matching becomes [C,
     * A, B].
     */
    private fun refreshTemplateList() {
        val text = attachmentArea.text ?: ""
        val selectedItem = templateList.getSelectionModel().getSelectedItem()
        // Templates matching the attachment are listed first
        val matching = templates.filter { it.matches(text) }
        val others = templates.filter { !it.matches(text) }
        val ordered = matching + others
        templateList.getItems().setAll(ordered)
        // Selection is chosen in order: the first matching template wins, even over an earlier
        // pick by the user; otherwise the previous selection is restored if it is still listed;
        // otherwise the first row is selected if nothing is. Because this runs on every text
        // change, typing can move the selection.
        if (matching.isNotEmpty()) {
            templateList.getSelectionModel()
                .select(matching.first())
        } else if (selectedItem != null && ordered.contains(selectedItem)) {
            templateList.getSelectionModel().select(selectedItem)
        } else if (ordered.isNotEmpty() && templateList.getSelectionModel().getSelectedItem() == null) {
            templateList.getSelectionModel().selectFirst()
        }
        rx.refreshFlags()
    }

    @ActionMethod
    fun add() {
        val entryEditDialog = EntryEditDialog(owner)
        // Only an OK result with a non-null template adds it; it is appended to the end of the
        // local list, which is then saved and reordered.
        if (entryEditDialog.showDialogIsResultOkDone()) {
            val editedTemplate = entryEditDialog.getResult2()
            if (editedTemplate != null) {
                templates.add(editedTemplate)
                QuestionTemplateStore.saveTemplates(templates)
                refreshTemplateList()
            }
        }
    }

    @ActionMethod("flagSelectedTemplate")
    fun edit() {
        editSelectedTemplate()
    }

    @ActionMethod("flagSelectedTemplate")
    fun remove() {
        // Confirmation is asked first, and declining leaves both the list and the store untouched.
        if (!rx.confirm(
                dialogPane.scene,
                "confirmDropTemplate"
            )
        ) {
            return
        }
        val selectedItem = templateList.getSelectionModel().getSelectedItem()
        if (selectedItem != null) {
            templates.remove(selectedItem)
            QuestionTemplateStore.saveTemplates(templates)
            refreshTemplateList()
        }
    }

    /**
     * Both the edit action and the double-click handler use this method. The edited template
     * replaces the original at the same index in the local list, so it keeps its place among the
     * stored templates. If the selected item is not found in that list, the method returns without
     * opening the editor.
     */
    internal fun editSelectedTemplate() {
        val selectedItem = templateList.getSelectionModel().getSelectedItem()
        if (selectedItem != null) {
            val indexOf = templates.indexOf(selectedItem)
            if (indexOf < 0) {
                return
            }
            val entryEditDialog =
                EntryEditDialog(owner, selectedItem)
            if (entryEditDialog.showDialogIsResultOkDone()) {
                val editedTemplate = entryEditDialog.getResult2()
                if (editedTemplate != null) {
                    templates.set(indexOf, editedTemplate)
                    QuestionTemplateStore.saveTemplates(templates)
                    refreshTemplateList()
                }
            }
        }
    }

    private fun createScriptTask(sel: TreeSelection): FxGenerateScriptTask {
        return ScriptAttachmentTask(sel, this, owner, owner.project())
    }

    /**
     * Null or blank text counts as invalid.
     */
    private val isAttachmentValid: Boolean
        get() = !attachmentArea.text.isNullOrBlank()

    /**
     * This is true only in ask mode with non-blank text; for example, attach-only mode with text
     * gives false.
     */
    private val isAskEnabled: Boolean
        get() = askRadio.isSelected && !attachmentArea.text.isNullOrBlank()

    private val hasSelectedTemplate: Boolean
        get() = templateList.getSelectionModel().getSelectedItem() != null

    private fun onAskModeChanged(obj: ObservableValue<out Boolean>?, bool: Boolean?, bool2: Boolean?) {
        rx.refreshFlags()
    }

    private fun onAttachOnlyChanged(obj: ObservableValue<out Boolean>?, bool: Boolean?, bool2: Boolean?) {
        rx.refreshFlags()
    }

    private fun onTemplateSelected(obj: ObservableValue<out AiQuestionTemplate>?, aiQuestionTemplate: AiQuestionTemplate?, aiQuestionTemplate2: AiQuestionTemplate?) {
        rx.refreshFlags()
    }

    /**
     * The list is reordered for the new text before the flags are refreshed.
     */
    private fun onAttachmentTextChanged(obj: ObservableValue<out String>?, str: String?, str2: String?) {
        refreshTemplateList()
        rx.refreshFlags()
    }

    private fun createTemplateCell(view: ListView<AiQuestionTemplate>): ListCell<AiQuestionTemplate> {
        return TwoLineCell()
    }

    companion object {
        private val PREFERRED_ATTACHMENT_WIDTH: Double = 600.0

        private val PREFERRED_ATTACHMENT_HEIGHT: Double = 400.0

        private val PREFERRED_SPLIT_WIDTH: Double = 850.0

        private val PREFERRED_SPLIT_HEIGHT: Double = 450.0

        private val ATTACHMENT_ROWS: Int = 15
    }
}
