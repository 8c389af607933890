package unnamed

import javafx.scene.control.Dialog
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javafx.application.Platform
import javafx.beans.property.BooleanProperty
import javafx.concurrent.Task
import javafx.concurrent.Worker
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.Alert
import javafx.scene.control.ButtonBase
import javafx.scene.control.ButtonType
import javafx.scene.control.CheckBox
import javafx.scene.control.ComboBox
import javafx.scene.control.Control
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.control.Labeled
import javafx.scene.control.Menu
import javafx.scene.control.MenuButton
import javafx.scene.control.CheckMenuItem
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.control.RadioButton
import javafx.scene.control.TableColumn
import javafx.scene.control.TextArea
import javafx.scene.control.TextField
import javafx.scene.control.TextInputDialog
import javafx.scene.control.ToggleButton
import javafx.scene.control.Tooltip
import javafx.scene.control.TreeTableColumn
import javafx.stage.Window
import kotlin.jvm.JvmStatic
import kotlin.reflect.KClass
import org.apache.logging.log4j.LogManager

/**
 * The texts, controls, actions and flags of one screen. Texts come from the bundle of
 * [bundleClass]; a control made for a key takes "key.text" as its text (the key where the bundle
 * lacks it), "key.tooltip" as its tooltip and the key as its id. An action is a method of [owner]
 * marked [ActionMethod] with the key's name; the flag the annotation names enables it, and
 * [refreshFlags] evaluates the flags registered with [registerFlag] again.
 */
open class Localizer2(bundleClass: KClass<*>, val owner: Any) : PropertyBundle(bundleClass) {

    private val flags = LinkedHashMap<String, ComputedBooleanProperty>()
    private val actionNodes = mutableListOf<Pair<String, Any>>()
    private val choiceItems = mutableListOf<Pair<String, CheckMenuItem>>()

    /** The last message shown, which tells why a dialog refused to close. */
    private var refusal: String? = null
    private val running = java.util.concurrent.CopyOnWriteArraySet<Task<*>>()
    private var progress: CancellableProgressBar? = null
    private val defaultParameters = mutableListOf<String>()

    /** The parameters the texts of the owner's title and header take, in order. */
    val parameters: Array<String> get() = defaultParameters.toTypedArray()

    /** Adds a parameter that the owner's title and header texts take (":1", ":2", ... in the order added). */
    fun addParameter(value: String) {
        defaultParameters += value
    }

    /** The text of [key], or [key] itself, the text, where the bundle has no such key. */
    private fun textOrKey(key: String, vararg params: String?): String =
        findString("$key.text", *params) ?: findString(key, *params) ?: key

    private fun <T : Node> keyed(node: T, key: String): T {
        node.id = key
        if (node is Labeled) node.text = findString("$key.text") ?: key
        if (node is Control) UiHelpers.setTooltipText(node, findString("$key.tooltip"))
        return node
    }

    // Texts

    /** A one-letter form of [getString]; with a Boolean it makes a check box instead. */
    fun c(key: String, vararg params: String?): String = getString(key, *params)

    fun c(key: String, selected: Boolean): CheckBox = checkBox(key, selected)

    /** A one-letter form of [getString]; with a control it makes that control's label instead. */
    fun b(key: String, vararg params: String?): String = getString(key, *params)

    fun b(key: String, control: Node): Label = labelFor(key, control)

    /** The label of [key] for [control]: its mnemonic moves the focus there. */
    fun labelFor(key: String, control: Node): Label = label(key).also { it.labelFor = control }

    // Controls

    fun label(key: String, vararg params: String?): Label =
        keyed(Label(), key).also { label -> findString("$key.text", *params)?.let { label.text = it } }

    fun node(key: String): Node = label(key)

    /** The icon of [key]: the one named by its "key.icon" text, else by the key itself. */
    fun icon(key: String): Node = FontIcons.bootstrapIcon(findString("$key.icon") ?: key, IconRegistry.PLACEHOLDER).create()

    /** A label that shows the HTML text of [key]. */
    fun htmlLabel(key: String): HtmlLabel = keyed(HtmlLabel(textOrKey(key), false), key)

    fun button(key: String, action: (() -> Unit)? = null): javafx.scene.control.Button =
        action(keyed(javafx.scene.control.Button(), key), key, action)

    /** A button of [key] whose text takes [arguments] (":1", ":2", ...). */
    fun button(key: String, arguments: List<String>, action: (() -> Unit)? = null): javafx.scene.control.Button =
        button(key, action).also { button -> findString("$key.text", *arguments.toTypedArray())?.let { button.text = it } }

    fun link(key: String, action: (() -> Unit)? = null): Hyperlink = action(keyed(Hyperlink(), key), key, action)

    fun toggleButton(key: String, action: (() -> Unit)? = null): ToggleButton =
        action(keyed(ToggleButton(), key), key, action)

    /** A toggle of [key], [selected] or not; without [icon] it shows no graphic. */
    fun toggleButton(key: String, selected: Boolean, icon: Boolean = true): ToggleButton =
        keyed(ToggleButton(), key).also {
            it.isSelected = selected
            if (!icon) it.graphic = null
        }

    fun checkBox(key: String, selected: Boolean = false): CheckBox =
        keyed(CheckBox(), key).also { it.isSelected = selected }

    fun radio(key: String, selected: Boolean = false, vararg params: String?): RadioButton =
        keyed(RadioButton(), key).also { radio ->
            radio.isSelected = selected
            findString("$key.text", *params)?.let { radio.text = it }
        }

    fun textField(key: String): TextField =
        keyed(TextField(), key).also { it.promptText = findString("$key.prompt") }

    fun field(key: String): TextField = textField(key)

    fun textArea(key: String): TextArea =
        keyed(TextArea(), key).also { it.promptText = findString("$key.prompt") }

    fun <T> comboBox(key: String): ComboBox<T> =
        keyed(ComboBox<T>(), key).also { it.promptText = findString("$key.prompt") }

    fun menuItem(key: String, action: (() -> Unit)? = null): MenuItem {
        val item = MenuItem(findString("$key.text") ?: key)
        item.id = key
        item.setOnAction { run(key, action) }
        actionNodes += key to item
        return item
    }

    /**
     * A check item of [key] for one choice among several (a UI scale): the flag of its action marks
     * it as the current choice rather than enabling it.
     */
    fun defaultItem(key: String): MenuItem {
        val item = CheckMenuItem(findString("$key.text") ?: key)
        item.id = key
        item.setOnAction { run(key) }
        choiceItems += key to item
        markChoice(key, item)
        return item
    }

    private fun markChoice(key: String, item: CheckMenuItem) {
        val flag = actionMethod(key)?.getAnnotation(ActionMethod::class.java)?.value ?: return
        flags[flag]?.apply { refresh() }?.get()?.let { item.isSelected = it }
    }

    /**
     * A card button of [key] (title, description, arrow) that runs the action named by [key] up to a '$' ("quickTour$",
     * "sampleModels$tutorials" run quickTour and sampleModels); [params] fill the title.
     */
    fun cardButton(key: String, vararg params: String): CardButton =
        CardButton(this, key, *params)

    fun menu(key: String): Menu = Menu(findString("$key.text") ?: key).also { it.id = key }

    /** The action items of [keys]; the key "separator" gives a separator line. */
    fun menuItems(vararg keys: String): List<MenuItem> =
        keys.map { if (it == "separator") SeparatorMenuItem() else menuItem(it) }

    fun menuButton(key: String, icon: Boolean = true): MenuButton =
        keyed(MenuButton(), key).also { if (!icon) it.graphic = null }

    fun <S, T> column(key: String): TableColumn<S, T> =
        TableColumn<S, T>(findString("$key.text") ?: key).also { it.id = key }

    fun <S, T> treeTableColumn(key: String): TreeTableColumn<S, T> =
        TreeTableColumn<S, T>(findString("$key.text") ?: key).also { it.id = key }

    // Actions and flags

    private fun <T : ButtonBase> action(control: T, key: String, action: (() -> Unit)?): T {
        control.setOnAction { run(key, action) }
        registerAction(key, control)
        return control
    }

    /** Lets the flag of the action [key] enable [control] from now on. */
    fun registerAction(key: String, control: Any) {
        actionNodes += key to control
        enableAction(key, control)
    }

    /** Runs [action], or else the [ActionMethod] of [owner] named [key]. */
    fun run(key: String, action: (() -> Unit)? = null) {
        if (action != null) return action()
        val method = actionMethod(key) ?: error("${ClassNames.nameOf(owner.javaClass)} has no action method \"$key\"")
        try {
            // An action that gives a task has it run.
            (method.invoke(owner) as? Task<*>)?.let { runTask(it) }
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        refreshFlags()
    }

    /** A handler that runs the [ActionMethod] of [owner] named [key]; null when [owner] has none. */
    fun actionHandler(key: String): javafx.event.EventHandler<javafx.event.ActionEvent>? =
        if (actionMethod(key) == null) null else javafx.event.EventHandler<javafx.event.ActionEvent> { run(key) }

    private fun actionMethod(key: String) =
        owner.javaClass.methods.firstOrNull { it.name == key && it.parameterCount == 0 && it.isAnnotationPresent(ActionMethod::class.java) }

    private fun enableAction(key: String, control: Any) {
        val flag = actionMethod(key)?.getAnnotation(ActionMethod::class.java)?.value ?: return
        val enabled = flags[flag]?.apply { refresh() }?.get() ?: return
        when (control) {
            is Node -> control.isDisable = !enabled
            is MenuItem -> control.isDisable = !enabled
        }
    }

    /** Registers [flag], evaluated by [refreshFlags]; the property holds its last value. */
    fun registerFlag(flag: String, rule: () -> Boolean): BooleanProperty {
        val property = ComputedBooleanProperty(rule).apply { refresh() }
        flags[flag] = property
        return property
    }

    fun flag(flag: String, rule: () -> Boolean): BooleanProperty = registerFlag(flag, rule)

    fun booleanFlag(flag: String, rule: () -> Boolean): BooleanProperty = registerFlag(flag, rule)

    /** Evaluates every flag again and enables the actions that they rule. */
    fun refreshFlags() {
        flags.values.forEach { it.refresh() }
        actionNodes.forEach { (key, control) -> enableAction(key, control) }
        choiceItems.forEach { (key, item) -> markChoice(key, item) }
    }

    fun refreshActions() = refreshFlags()

    /** Ends the building of a screen: the controls registered so far take their flags' state. */
    fun done() = refreshFlags()

    fun refresh() = refreshFlags()

    // Tasks

    /** Runs [task] on [executor] and shows its failure over the owner's scene; an [attach]ed bar shows its progress. */
    fun runTask(task: Task<*>, background: Boolean = false, executor: ExecutorService = if (background) backgroundExecutor else Localizer2.executor) {
        activeCount.incrementAndGet()
        running += task
        progress?.let { bar -> showProgress(bar, task) }
        task.stateProperty().addListener { _, _, state ->
            if (state == Worker.State.SUCCEEDED || state == Worker.State.FAILED || state == Worker.State.CANCELLED) {
                activeCount.decrementAndGet()
                running -= task
                if (state == Worker.State.FAILED && !handlesOwnFailure(task)) showError(null, task.exception)
                refreshFlags()
            }
        }
        executor.execute(task)
    }

    fun execute(task: Task<*>) = runTask(task)

    /** Whether [task] overrides failed() and so shows or handles its failure itself (the Git pane's tasks, DialogHost). */
    private fun handlesOwnFailure(task: Task<*>): Boolean = generateSequence<Class<*>>(task.javaClass) { it.superclass }
        .takeWhile { it != Task::class.java }.any { type -> type.declaredMethods.any { it.name == "failed" && it.parameterCount == 0 } }

    /** From now on the tasks run through [runTask] show their progress and message in [bar], whose cancel button cancels them. */
    fun attach(bar: CancellableProgressBar) {
        progress = bar
        bar.isVisible = running.isNotEmpty()
    }

    private fun showProgress(bar: CancellableProgressBar, task: Task<*>) {
        bar.progressBar.progressProperty().bind(task.progressProperty())
        bar.messageLabel.textProperty().bind(task.messageProperty())
        bar.cancelButton.setOnAction { task.cancel() }
        bar.isVisible = true
        task.runningProperty().addListener { _, _, isRunning -> if (!isRunning && running.none { it.isRunning }) bar.isVisible = false }
    }

    /** Whether a task of [type] that was started through [runTask] is still running. */
    fun isRunning(type: Class<*>): Boolean = running.any { type.isInstance(it) }

    /** Cancels the tasks of [type] that were started through [runTask] and still run. */
    fun cancelTasks(type: Class<*>) = running.filter { type.isInstance(it) }.forEach { it.cancel() }

    fun show(task: Task<*>) = runTask(task)

    // Messages; [where] is the Scene, Window or Node the dialog opens over

    /** Shows the message; true when it was acknowledged. */
    fun showMessage(where: Any?, keyOrText: String, vararg params: String?): Boolean =
        alert(where, Alert.AlertType.INFORMATION, textOrKey(keyOrText, *params)).showAndWait().isPresent

    fun show(where: Any?, keyOrText: String) = showMessage(where, keyOrText)

    fun show(where: Any?, message: String, failure: Throwable?) = showError(where, message, failure)

    fun showInfo(where: Any?, keyOrText: String) = showMessage(where, keyOrText)

    fun showNotice(where: Any?, keyOrText: String) = showMessage(where, keyOrText)

    fun showNotification(where: Any?, keyOrText: String) = showMessage(where, keyOrText)

    fun showAlert(where: Any?, keyOrText: String) {
        alert(where, Alert.AlertType.WARNING, textOrKey(keyOrText)).showAndWait()
    }

    fun showError(where: Any?, failure: Throwable?) = showError(where, null, failure)

    fun showError(where: Any?, keyOrText: String?, failure: Throwable? = null) {
        if (failure != null) log.error(failure) { keyOrText ?: ClassNames.describe(failure) }
        val text = keyOrText?.let { textOrKey(it) } ?: failure?.let { ClassNames.describe(it) } ?: ""
        alert(where, Alert.AlertType.ERROR, text).also { alert ->
            if (keyOrText != null && failure != null) alert.headerText = ClassNames.describe(failure)
            // The window the error shows over becomes a frame of the recording a support report attaches.
            ScreenshotRecorder.captureScene(alert.owner?.scene)
        }.showAndWait()
    }

    /** The error text of [key], taking [args], with the failure's description under it. */
    fun showError(where: Any?, key: String, failure: Throwable?, args: List<String>) =
        showError(where, textOrKey(key, *args.toTypedArray()), failure)

    fun reportErrorDetail(where: Any?, key: String, failure: Throwable?, arguments: List<String>) =
        showError(where, key, failure, args = arguments)

    /** The text of [key] ("key.text" first), else the key itself. */
    fun localize(key: String, vararg params: String?): String = textOrKey(key, *params)

    fun showException(where: Any?, failure: Throwable) = showError(where, failure)

    fun showErrorDialog(where: Any?, message: String?, failure: Throwable?) = showError(where, message, failure)

    /**
     * Asks a question; true when it is answered OK. A [keyOrText] with "key.text" in the bundle
     * takes its title from "key.title".
     */
    fun confirm(where: Any?, keyOrText: String, type: Alert.AlertType = Alert.AlertType.CONFIRMATION, vararg params: String?): Boolean {
        val alert = alert(where, type, textOrKey(keyOrText, *params))
        findString("$keyOrText.title")?.let { alert.title = it }
        return alert.showAndWait().orElse(null) == ButtonType.OK
    }

    fun confirm(where: Any?, text: String, title: String): Boolean {
        val alert = alert(where, Alert.AlertType.CONFIRMATION, text)
        alert.title = title
        return alert.showAndWait().orElse(null) == ButtonType.OK
    }

    fun confirmByKey(where: Any?, key: String): Boolean = confirm(where, key)

    /** Asks [text] under the header [header]; the alert's title is the text of "key.title" where there is one. */
    fun confirm(where: Any?, header: String, text: String, key: String): Boolean {
        val alert = alert(where, Alert.AlertType.CONFIRMATION, text)
        alert.headerText = header
        findString("$key.title")?.let { alert.title = it }
        return alert.showAndWait().orElse(null) == ButtonType.OK
    }

    /**
     * Asks the question [key] with a button for each of [answers] ("key.<answer>.text", e.g.
     * "key.yes.text") and a Cancel button; gives the answer chosen, CANCEL_CLOSE when cancelled.
     */
    fun choose(where: Any?, key: String, vararg answers: javafx.scene.control.ButtonBar.ButtonData): javafx.scene.control.ButtonBar.ButtonData {
        val alert = alert(where, Alert.AlertType.CONFIRMATION, textOrKey(key))
        findString("$key.title")?.let { alert.title = it }
        alert.buttonTypes.setAll(answers.map { ButtonType(findString("$key.${it.name.lowercase()}.text") ?: it.name, it) } + ButtonType.CANCEL)
        return alert.showAndWait().map { it.buttonData }.orElse(javafx.scene.control.ButtonBar.ButtonData.CANCEL_CLOSE)
    }

    /** Asks for a text, offering [default]; null when cancelled. */
    fun promptWithDefault(where: Any?, key: String, default: String?): String? {
        val dialog = TextInputDialog(default ?: "")
        windowOf(where)?.let { dialog.initOwner(it) }
        dialog.headerText = textOrKey(key)
        return dialog.showAndWait().orElse(null)
    }

    fun clearRefusal() {
        refusal = null
    }

    fun refusalMessage(): String? = refusal

    private fun alert(where: Any?, type: Alert.AlertType, text: String): Alert {
        refusal = text
        // Text starting with "<html>" is rendered as HTML ([AlertBuilder.withMessage]), as the other error windows show it.
        val alert = if (text.startsWith("<html>")) AlertBuilder(type).withMessage(text) else Alert(type, text)
        windowOf(where)?.let { alert.initOwner(it) }
        alert.isResizable = true
        return alert
    }

    /** The scene that [owner] shows in, where it shows. */
    fun currentScene(): Scene? = when (owner) {
        is Scene -> owner
        is Node -> owner.scene
        is Window -> owner.scene
        is Dialog<*> -> owner.dialogPane.scene
        else -> null
    }

    private fun windowOf(where: Any?): Window? = when (where) {
        is Window -> where
        is Scene -> where.window
        is Node -> where.scene?.window
        else -> null
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(Localizer2::class.java)))

        /** The tasks started through [runTask] that have not ended yet. */
        @JvmStatic
        val activeCount = AtomicInteger()

        @JvmStatic
        val executor: ExecutorService = Executors.newCachedThreadPool { Thread(it, "task").apply { isDaemon = true } }

        @JvmStatic
        val backgroundExecutor: ExecutorService =
            Executors.newSingleThreadExecutor { Thread(it, "background-task").apply { isDaemon = true } }

        @JvmStatic
        fun pendingCount(): Int = activeCount.get()

        @JvmStatic
        fun createTooltip(value: String?): Tooltip = UiHelpers.createTooltip(value)

        @JvmStatic
        fun tooltipFor(value: String?): Tooltip = UiHelpers.createTooltip(value)

        @JvmStatic
        fun tooltipOf(value: String?): Tooltip = UiHelpers.createTooltip(value)

        @JvmStatic
        fun tooltip(value: String?): Tooltip = UiHelpers.createTooltip(value)

        @JvmStatic
        fun setTooltipText(control: Control, value: String?) = UiHelpers.setTooltipText(control, value)

        /** Runs [task] through [rx]. */
        @JvmStatic
        fun runTask(rx: Localizer2, task: Task<*>) = rx.runTask(task)

        /** Shows [failure] with [message] through [rx], on the JavaFX thread. */
        @JvmStatic
        fun showError(rx: Localizer2, where: Any?, message: String?, failure: Throwable? = null) =
            Platform.runLater { rx.showError(where, message, failure) }

        @JvmStatic
        fun report(rx: Localizer2, where: Any?, key: String, failure: Throwable) = showError(rx, where, key, failure)
    }
}
