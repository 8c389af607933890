package unnamed

import javafx.scene.Parent
import javafx.scene.control.DialogPane
import javafx.scene.control.Label
import javafx.scene.control.TextArea
import javafx.scene.web.WebView
import org.w3c.dom.Document

private const val MAX_LEN = 500
private val WHITESPACE = Regex("\\s+")

/**
 * Reads the text of an alert dialog: its header and its message, joined by a
 * newline. Only a [DialogPane] carrying the `dialog-alert` style class is read;
 * anything else, or a dialog without non-blank text, gives null. Text longer
 * than [MAX_LEN] characters is cut and ends with an ellipsis.
 */
fun extractDialogText(parent: Parent): String? {
    val dialogPane = parent as? DialogPane ?: return null
    // Only alert-styled panes are read; other dialogs give null even if they hold labels.
    if (!dialogPane.styleClass.contains("dialog-alert")) return null

    return listOfNotNull(
        extractHeaderText(dialogPane),
        extractMessageText(dialogPane),
    ).filter { it.isNotBlank() }.joinToString("\n")
        .takeIf { it.isNotEmpty() }
        ?.let { if (it.length > MAX_LEN) it.take(MAX_LEN - 1) + "\u2026" else it }
}

// Header: the pane's headerText, else the header-title label, else the first
// non-blank label in the header panel.
private fun extractHeaderText(dialogPane: DialogPane): String? =
    dialogPane.headerText?.takeIf { it.isNotBlank() }
        ?: (dialogPane.lookup(".header-title") as? Label)?.text?.takeIf { it.isNotBlank() }
        ?: (dialogPane.lookup(".header-panel") as? Parent)
            ?.childrenUnmodifiable
            ?.filterIsInstance<Label>()
            ?.firstNotNullOfOrNull { it.text?.takeIf { t -> t.isNotBlank() } }

// Message: the message-area TextArea's text; without such a TextArea, the
// body text of the webView, with whitespace collapsed.
private fun extractMessageText(dialogPane: DialogPane): String? {
    val messageArea = dialogPane.lookup(".message-area")
    // A TextArea's text is returned as is, with whitespace kept, unlike the webView body.
    if (messageArea is TextArea) return messageArea.text
    return (dialogPane.lookup("#webView") as? WebView)?.readBodyText()
}

private fun WebView.readBodyText(): String? {
    val doc: Document = engine.document ?: return null
    val body = doc.getElementsByTagName("body").item(0) ?: return null
    // Runs of spaces, tabs and newlines become one space, so "a\n\n  b" reads "a b".
    return body.textContent?.let { WHITESPACE.replace(it, " ").trim() }
}
