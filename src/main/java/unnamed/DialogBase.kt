package unnamed

import javafx.scene.layout.VBox
import javafx.scene.control.Label
import java.util.Optional
import javafx.event.ActionEvent
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.Button
import javafx.scene.control.ButtonBar.ButtonData
import javafx.scene.control.ButtonType
import javafx.scene.control.Dialog
import javafx.scene.layout.Region
import javafx.stage.Modality
import javafx.stage.Window
import org.apache.logging.log4j.LogManager

/**
 * The base of the program's dialogs, with a result of type [R]. A subclass gives its content in
 * [createContentPane] and its buttons in [createButtons]; both are built when the dialog is first
 * shown, so they may use the subclass's fields. Texts, controls and actions come from [rx], the
 * bundle named after the subclass: "dialog.title.text" and "dialog.header.text" give the title
 * and the header. A [name] picks the texts "key.name" before "key".
 */
abstract class DialogBase<R>(
    owner: Window?,
    modality: Modality = Modality.APPLICATION_MODAL,
    title: String? = null,
    val dbId: String? = null,
    name: String? = null,
) : Dialog<R>(), HeaderProvider {

    constructor(workspace: WorkspaceProvider, modality: Modality = Modality.APPLICATION_MODAL, title: String? = null) :
        this(workspace.getWorkspace().window, modality, title)

    @JvmField
    val rx: Localizer2 = Localizer2(this::class, this)

    /** A line under the header text; with one the header shows both, as the program's titled header panel. */
    private var headerDescriptionText: String? = null

    override fun getHeaderDescription(): String? = headerDescriptionText

    fun setHeaderDescription(description: String?) {
        headerDescriptionText = description
    }

    /** The data of the button that closed the dialog: OK_DONE after an accepted apply, CANCEL_CLOSE after a cancel. */
    var buttonData: ButtonData? = null

    /** The dialog's "dialog.id" text, else its class name. */
    val dialogId: String get() = rx.getDialogId() ?: javaClass.simpleName

    private var built = false
    private var initFocusedNode: Node? = null

    init {
        rx.setQualifier(name)
        owner?.let { initOwner(it) }
        initModality(modality)
        isResizable = true
        title?.let { setTitle(it) }
        setOnShown {
            initFocusedNode?.requestFocus()
            getHeaderStyleClasses().takeIf { it.isNotEmpty() }?.let { classes -> dialogPane.lookup(".header-panel")?.styleClass?.addAll(classes) }
        }
        // A button keeps the result that apply() or closeWithResult set, and gives none otherwise.
        setResultConverter { result }
    }

    fun getRx(): Localizer2 = rx

    protected abstract fun createContentPane(): Node?

    /** OK and Cancel, unless the subclass gives its own buttons. */
    protected open fun createButtons() {
        addOkButton()
        addCancelButton()
    }

    /** Called when OK is pressed; [CloseChoice.DO_NOT_CLOSE] keeps the dialog open. */
    open fun apply(): CloseChoice = CloseChoice.CLOSE

    /** Style classes the header panel takes besides its own, as a warning header's. */
    open fun getHeaderStyleClasses(): List<String> = emptyList()

    /** Called when Cancel is pressed; false keeps the dialog open. */
    open fun cancel(): Boolean = true

    private fun build() {
        if (built) return
        built = true
        if (title.isNullOrEmpty()) setDialogTitleAndHeader()
        dialogPane.content = createContentPane()
        createButtons()
        rx.refreshFlags()
    }

    /** Shows the dialog and waits for its result. */
    fun showDialog(): Optional<R> {
        build()
        headerDescriptionText?.let { description ->
            // The header text with the description under it, as the program's titled header panel.
            dialogPane.header = VBox(
                Label(headerText).addStyleClasses("header-title"),
                Label(description).addStyleClasses("header-description").apply { isWrapText = true },
            ).addStyleClasses("header-panel", "header-panel-titled")
        }
        return showAndWait()
    }

    fun setDialogTitle(text: String?) {
        title = text
    }

    fun setDialogTitleAndHeader() {
        rx.findString("dialog.title.text", *rx.parameters)?.let { title = it }
        rx.findString("dialog.header.text", *rx.parameters)?.let { headerText = it }
    }

    /** Shows an error over this dialog: the text of [keyOrText] (filled with [args]) or the text itself, and [failure]. */
    fun showError(keyOrText: String?, failure: Throwable? = null, args: List<String> = emptyList()) {
        val params = args.toTypedArray()
        val text = keyOrText?.let { rx.findString("$it.text", *params) ?: rx.findString(it, *params) ?: it }
        rx.showError(dialogPane, text, failure)
    }

    /** Shows a message over this dialog: the text of [keyOrText], or the text itself. */
    fun showInformation(keyOrText: String) {
        rx.showMessage(dialogPane, keyOrText)
    }

    fun setInitFocusedNode(node: Node?) {
        initFocusedNode = node
    }

    private fun addButton(type: ButtonType, onPress: ((ActionEvent) -> Unit)? = null): Button {
        dialogPane.buttonTypes.add(type)
        val button = dialogPane.lookupButton(type) as Button
        button.id = type.text
        onPress?.let { button.addEventFilter(ActionEvent.ACTION, it) }
        return button
    }

    fun addOkButton(): Button = addButton(ButtonType.OK, ApplyButtonHandler(this)::handle)

    fun addCancelButton(): Button = addButton(ButtonType.CANCEL, CancelButtonHandler(this)::handle)

    fun addCloseButton(): Button = addButton(ButtonType.CLOSE)

    /** A Help button that opens the documentation page [topic] and leaves the dialog open. */
    fun addHelpButton(topic: String): Button = addButton(ButtonType(rx.findString("help.text") ?: "Help", ButtonData.HELP), HelpButtonHandler(this, topic)::handle)

    /** Opens the documentation page [topic], a page name such as "ai-assistant.html". */
    fun openHelp(topic: String) = BrowserLauncher.openPage(findScene(), topic)

    /**
     * A button with the texts of [key] that runs the [ActionMethod] named [key] and leaves the
     * dialog open.
     */
    @JvmOverloads
    fun addActionButton(key: String, data: ButtonData = ButtonData.OTHER): Button {
        val button = addButton(ButtonType(rx.findString("$key.text") ?: key, data)) {
            it.consume()
            rx.run(key)
        }
        button.id = key
        rx.findString("$key.tooltip")?.let { UiHelpers.setTooltipText(button, it) }
        rx.registerAction(key, button)
        return button
    }

    fun findScene(): Scene = findScene(this)

    fun ownerScene(): Scene = owner?.scene ?: findScene(this)

    fun packageScene(): Scene = findScene(this)

    val dialogScene: Scene get() = findScene(this)

    /** Closes the dialog with [value] as its result. */
    fun closeWithResult(value: R) {
        result = value
        close()
    }

    companion object {
        @JvmStatic
        fun setPrefSize(region: Region, width: Double, height: Double) {
            region.setPrefSize(width, height)
        }
    }
}

/**
 * A dialog whose result is the button that closed it.
 */
abstract class BaseDialog(
    owner: Window?,
    modality: Modality = Modality.APPLICATION_MODAL,
    title: String? = null,
    dbId: String? = null,
    name: String? = null,
) : DialogBase<ButtonType>(owner, modality, title, dbId, name) {

    constructor(workspace: WorkspaceProvider, modality: Modality = Modality.APPLICATION_MODAL, title: String? = null) :
        this(workspace.getWorkspace().window, modality, title)

    init {
        setResultConverter { it }
    }

    companion object {
        val logger = ServiceLogger(LogManager.getLogger(classNameOf(BaseDialog::class.java)))

        private val actionType = ButtonType("Action", ButtonData.OTHER)
        private val supportType = ButtonType("Support", ButtonData.HELP)
        private val helpType = ButtonType("Help", ButtonData.HELP_2)

        /** The button that opens the dialog's documentation page. */
        @JvmStatic
        fun helpButtonType(): ButtonType = helpType

        /** Caps [region]'s width at [width], so wrapped texts in it break lines instead of widening the dialog. */
        @JvmStatic
        fun limitWidth(region: Region, width: Double) {
            region.prefWidth = width
            region.maxWidth = width
        }

        /** The one extra action button an alert may carry. */
        @JvmStatic
        fun actionButtonType(): ButtonType = actionType

        /** The button that opens the support dialog from an alert. */
        @JvmStatic
        fun supportButtonType(): ButtonType = supportType
    }
}
