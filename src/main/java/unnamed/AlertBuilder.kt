/*
 * Builds and configures a JavaFX alert through chained calls, each of which returns the same
 * instance. The constructor sets styling, sizing and button ids, and a list listener reassigns the
 * ids whenever the button list changes. The with-methods then fill one BorderPane, used as the
 * dialog content, by placing nodes in its center, left or bottom slot. A message that starts with
 * "<html>" is shown in a themed WebView when one can be created; otherwise its tags are stripped
 * and it goes into a read-only TextArea. Stack traces and other details go into the dialog's
 * expandable area.
 */
package unnamed

import com.alravia.dbschema.project.html.HTML5Writer
import javafx.application.Platform
import javafx.beans.value.ChangeListener
import javafx.collections.ListChangeListener
import javafx.event.ActionEvent
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.Alert
import javafx.scene.control.Alert.AlertType
import javafx.scene.control.Button
import javafx.scene.control.ButtonBar.ButtonData
import javafx.scene.control.ButtonType
import javafx.scene.control.DialogEvent
import javafx.scene.control.Label
import javafx.scene.control.TextArea
import javafx.scene.layout.BorderPane
import javafx.scene.layout.GridPane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.web.WebView
import javafx.util.Callback

class AlertBuilder : Alert, HeaderProvider {

    /**
     * Holds all placed content. withMessage and withContent both write the center slot, so
     * whichever is called last wins.
     */
    private val pane = BorderPane()

    private var headerDescription: String? = null

    @JvmOverloads
    constructor(type: AlertType = AlertType.INFORMATION) : super(type) {
        VBox.setVgrow(pane, Priority.ALWAYS)
        dialogPane.styleClass += "dialog-alert"
        // For example, AlertType.ERROR gives the id "alert-error".
        dialogPane.id = idFor(type)
        dialogPane.setMaxSize(900.0, 1200.0)
        dialogPane.minWidth = 400.0
        this.isResizable = true
        dialogPane.scene.window.onCloseRequest = EventHandler { this.hide() }
        dialogPane.content = pane
        // Assigns ids to the initial buttons. The listener repeats this for buttons added later by
        // withButtonText, withButton or withButtons.
        DialogButtonIds.assignButtonIds(dialogPane)
        dialogPane.getButtonTypes().addListener(ListChangeListener { DialogButtonIds.assignButtonIds(dialogPane) })
        addEventHandler(DialogEvent.DIALOG_SHOWN, DetailsButtonMarker(this))
    }

    override fun getHeaderDescription(): String? {
        return headerDescription
    }

    fun setHeaderDescription(description: String?) {
        headerDescription = description
    }

    fun withOwner(scene: Scene?): AlertBuilder {
        // The owner is set only when the scene is attached to a window; otherwise the alert stays
        // unowned.
        if (scene != null && scene.window != null) {
            initOwner(scene.window)
        }
        return this
    }

    fun withTitle(s: String?): AlertBuilder {
        title = s
        return this
    }

    fun withHeaderText(s: String?): AlertBuilder {
        headerText = s
        return this
    }

    fun withHeaderDescription(s: String?): AlertBuilder {
        headerDescription = s
        return this
    }

    fun withGraphic(node: Node?): AlertBuilder {
        if (node != null) {
            graphic = node
        }
        return this
    }

    /**
     * A missing type is added first, so the lookup has a button to find. The cast assumes that the
     * node is a Button.
     */
    fun withButtonText(type: ButtonType?, s: String?): AlertBuilder {
        if (!buttonTypes.contains(type)) {
            buttonTypes.add(type)
        }
        val node = dialogPane.lookupButton(type)!!
        (node as Button).text = s
        return this
    }

    fun withButton(s: String?, callback: Callback<ActionEvent?, out Any?>): AlertBuilder {
        dialogPane.buttonTypes += BaseDialog.actionButtonType()
        val button = dialogPane.lookupButton(BaseDialog.actionButtonType()) as? Button
        if (button != null) {
            button.text = s
            // The callback receives null, not the click's ActionEvent.
            button.setOnAction { callback.call(null) }
            button.graphic = IconFactory.actionIcon().createGraphic(IconNames.actionStyle())
        }
        return this
    }

    /**
     * Returns nothing, so it cannot be chained. The label is always "Support", and s only becomes
     * the support message, with null sent as an empty string.
     */
    fun addSupportButton(scene: Scene?, s: String?) {
        dialogPane.buttonTypes += BaseDialog.supportButtonType()
        val button = dialogPane.lookupButton(BaseDialog.supportButtonType()) as? Button
        if (button != null) {
            button.text = "Support"
            button.graphic = IconFactory.supportIcon().createGraphic(IconNames.supportStyle())
            button.onAction = EventHandler {
                // Opens the support dialog after the current click event has been handled.
                Platform.runLater {
                    SupportDialog(scene?.window)
                            .setSubject("Got an Error")
                            .setMessage(s.orEmpty())
                            .showDialog()
                }
            }
            // Replaces the graphic set above, so the graphic built with supportGraphicStyle is the
            // one shown.
            button.graphic = IconFactory.supportIcon().createGraphic(IconNames.supportGraphicStyle())
        }
    }

    fun withButtons(vararg types: ButtonType): AlertBuilder {
        // Replaces every existing button; the constructor's listener then reassigns the ids.
        buttonTypes.setAll(*types)
        return this
    }

    fun clearButtons(): AlertBuilder {
        buttonTypes.clear()
        return this
    }

    fun placeNode(node: Node, bottom: Boolean): AlertBuilder {
        if (bottom) {
            // The bottom slot gets only side margins. The left slot gets margins on the top, right
            // and bottom, but none on its left.
            BorderPane.setMargin(node, Insets(0.0, 10.0, 0.0, 10.0))
            pane.bottom = node
        } else {
            BorderPane.setMargin(node, Insets(10.0, 10.0, 10.0, 0.0))
            pane.left = node
        }
        return this
    }

    fun withContent(node: Node): AlertBuilder {
        BorderPane.setMargin(node, Insets(0.0, 10.0, 0.0, 10.0))
        pane.center = node
        return this
    }

    fun withMessage(s: String?): AlertBuilder {
        // A null or empty message leaves the current content unchanged.
        if (s.isNullOrEmpty()) {
            return this
        }
        var s2: String = s
        // The check is a case-sensitive prefix test, so a message starting with "<HTML>" is shown
        // as-is, tags included.
        val isHtml = s2.startsWith("<html>")
        // A WebView is tried only for HTML. If creation yields null, the text path below strips
        // the tags instead.
        val wv: WebView? = (if (isHtml) (FxSupport.tryCreateWebView()?.setNodeId("webView")) else null)
        if (wv != null) {
            try {
                val path = "alert.html"
                // The template's $theme marker becomes "dark" or an empty string. The message's
                // leading <html> tag is then replaced by the whole template. If the resource
                // cannot be read, the message loads without the template.
                val content = HTML5Writer.readResource(path)
                        .replaceFirst("\$theme", if (Theme.current.isDark) "dark" else "")
                s2 = s2.replaceFirst("<html>".toRegex(), content)
            } catch (ignored: Exception) {
            }
            val trimMessage = s2
            wv.engine.loadContent(trimMessage)
            wv.engine.locationProperty().addListener(ChangeListener { _, _, newValue ->
                // Links open outside the dialog, then the message is shown again
                if (!newValue.isNullOrEmpty()) {
                    BrowserLauncher.openUrl(wv.scene, newValue)
                    // The reload is deferred until the current location change has been handled.
                    Platform.runLater { wv.engine.loadContent(trimMessage) }
                }
            })

            wv.prefWidth = 750.0
            wv.prefHeight = 500.0
            pane.center = wv
            BorderPane.setMargin(wv, Insets(0.0, 10.0, 0.0, 10.0))
        } else {
            if (isHtml) {
                // For example, "<html><b>Hi</b>  there</html>" becomes "  Hi   there " after tag
                // replacement, " Hi there " after collapsing, and "Hi there" after the trim.
                s2 = s2.replace(tagRegex, " ")
                s2 = s2.replace(whitespaceRegex, " ").trim()
            }
            val messageText = TextArea(s2)
            messageText.styleClass += "message-area"
            messageText.isEditable = false
            messageText.isWrapText = true
            VBox.setVgrow(messageText, Priority.ALWAYS)
            pane.center = messageText
        }
        return this
    }

    fun withStackTrace(e: Throwable?): AlertBuilder {
        if (e != null) {
            // Uses the TextArea's default font. withErrorDetails uses a monospace font and skips
            // ConnectionStringException.
            withDetails(e.stackTraceToString(), false)
        }
        return this
    }

    fun withErrorDetails(e: Throwable?): AlertBuilder {
        if (e != null && e !is ConnectionStringException) {
            withDetails(e.stackTraceToString(), true)
        }
        return this
    }

    /**
     * Each call replaces any earlier expandable content, with a label in row 0 and the text in row
     * 1.
     */
    fun withDetails(s: String?, monoFont: Boolean): AlertBuilder {
        val traceText = TextArea(s)
        if (monoFont) {
            // Only the loaded font's family name is used; the CSS sets the size to 1.1em.
            traceText.style = "-fx-font: 1.1em \"" + FontLoader2.loadFont(BundledFont.JETBRAINS_MONO, 13.5).family + "\""
        }
        traceText.isEditable = false
        traceText.isWrapText = true
        traceText.maxWidth = Double.MAX_VALUE
        traceText.maxHeight = Double.MAX_VALUE
        GridPane.setVgrow(traceText, Priority.ALWAYS)
        GridPane.setHgrow(traceText, Priority.ALWAYS)
        val label = Label(messages.getString("details.text"))
        val expContent = GridPane()
        expContent.vgap = 5.0
        expContent.maxWidth = Double.MAX_VALUE
        expContent.add(label, 0, 0)
        expContent.add(traceText, 0, 1)

        // Set expandable Exception into the dialog pane.
        graphic = null
        // Because the graphic is cleared above, adding details drops any graphic set earlier with
        // withGraphic.
        dialogPane.expandableContent = expContent
        return this
    }

    fun buttonData(): ButtonData {
        // Returns the ButtonData of the ButtonType that decorateDialog yields, or CANCEL's
        // ButtonData when it yields none.
        val decoratedButtonType = DialogHeaders.decorateDialog(this)
        return if (decoratedButtonType.isPresent) {
            (decoratedButtonType.get() as ButtonType).buttonData
        } else {
            ButtonType.CANCEL.buttonData
        }
    }

    companion object {

        fun idFor(type: AlertType): String {
            // Covers all five AlertType values; NONE maps to the plain "alert" id.
            return when (type) {
                AlertType.ERROR -> "alert-error"
                AlertType.INFORMATION -> "alert-information"
                AlertType.WARNING -> "alert-warning"
                AlertType.CONFIRMATION -> "alert-confirmation"
                AlertType.NONE -> "alert"
            }
        }

        // Used to turn HTML messages into plain text
        private val tagRegex = Regex("<[^>]*>")
        /**
         * Matches only runs of two or more whitespace characters, so a single newline survives.
         */
        private val whitespaceRegex = Regex("\\s{2,}")

        /**
         * Supplies the "details.text" label used by withDetails.
         */
        private val messages = PropertyBundle(AlertBuilder::class)
    }
}
