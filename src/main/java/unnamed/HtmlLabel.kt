package unnamed

import javafx.event.EventHandler
import javafx.event.ActionEvent
import javafx.geometry.Orientation
import javafx.scene.control.Control
import javafx.scene.control.ContextMenu
import javafx.scene.control.Hyperlink
import javafx.scene.control.MenuItem
import javafx.scene.control.Skin
import javafx.scene.control.SkinBase
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import javafx.scene.text.Text
import javafx.scene.text.TextFlow

/**
 * A label that shows a short HTML text ("<html>...</html>" from the localized texts): bold, italic, underline,
 * code, line breaks and paragraphs, and links that open in the browser. The text wraps to the label's width.
 * A [selectable] label offers its plain text for copying from its context menu.
 */
class HtmlLabel(text: String, private val selectable: Boolean) : Control() {
    private val flow = TextFlow()
    private var plainText = ""
    private var linkHandler: EventHandler<ActionEvent>? = null

    /** Links fire [handler] (the event's source is the link, its userData the target) instead of opening the browser. */
    fun setOnAction(handler: EventHandler<ActionEvent>) {
        linkHandler = handler
    }

    init {
        styleClass.add("html-label")
        if (selectable) {
            contextMenu = ContextMenu(MenuItem("Copy").apply {
                setOnAction { Clipboard.getSystemClipboard().setContent(ClipboardContent().apply { putString(plainText) }) }
            })
        }
        update(text)
    }

    /** Shows the given HTML text instead of the current one. */
    fun update(text: String) {
        val nodes = mutableListOf<javafx.scene.Node>()
        val plain = StringBuilder()
        var bold = 0
        var italic = 0
        var underline = 0
        var code = 0
        var href: String? = null
        fun add(chunk: String) {
            if (chunk.isEmpty()) return
            plain.append(chunk)
            val link = href
            if (link != null) {
                nodes += Hyperlink(chunk).apply {
                    styleClass.add("html-link")
                    userData = link
                    setOnAction { event -> linkHandler?.handle(event) ?: BrowserLauncher.openUrl(scene, link) }
                }
                return
            }
            nodes += Text(chunk).apply {
                styleClass.add("html-text")
                if (bold > 0) styleClass.add("font-bold")
                if (italic > 0) styleClass.add("font-italic")
                if (code > 0) styleClass.add("font-mono")
                isUnderline = underline > 0
            }
        }
        var pos = 0
        while (pos < text.length) {
            val open = text.indexOf('<', pos)
            val end = if (open < 0) -1 else text.indexOf('>', open)
            if (open < 0 || end < 0) {
                add(decodeEntities(collapse(text.substring(pos))))
                break
            }
            add(decodeEntities(collapse(text.substring(pos, open))))
            val tag = text.substring(open + 1, end).trim()
            val closing = tag.startsWith("/")
            val name = tag.removePrefix("/").takeWhile { it.isLetterOrDigit() }.lowercase()
            val step = if (closing) -1 else 1
            when (name) {
                "b", "strong" -> bold = maxOf(0, bold + step)
                "i", "em" -> italic = maxOf(0, italic + step)
                "u" -> underline = maxOf(0, underline + step)
                "code", "tt", "pre" -> code = maxOf(0, code + step)
                "a" -> href = if (closing) null else HREF.find(tag)?.groupValues?.get(1) ?: ""
                "br" -> add("\n")
                "p", "div", "li" -> if (plain.isNotEmpty() && !plain.endsWith("\n")) add("\n")
            }
            pos = end + 1
        }
        plainText = plain.toString().trim()
        flow.children.setAll(nodes)
    }

    /** The text without its markup. */
    val text: String get() = plainText

    override fun createDefaultSkin(): Skin<*> = HtmlLabelSkin(this, flow)

    /** The height follows the width the text wraps to. */
    override fun getContentBias(): Orientation = Orientation.HORIZONTAL

    private class HtmlLabelSkin(label: HtmlLabel, private val flow: TextFlow) : SkinBase<HtmlLabel>(label) {
        init {
            children.add(flow)
        }

        // The wrapped text's height at the given width (else at the label's own preferred width).
        override fun computePrefHeight(width: Double, top: Double, right: Double, bottom: Double, left: Double): Double =
            flow.prefHeight((if (width < 0) skinnable.prefWidth(-1.0) else width) - left - right) + top + bottom

        override fun computeMinHeight(width: Double, top: Double, right: Double, bottom: Double, left: Double): Double =
            computePrefHeight(width, top, right, bottom, left)
    }

    private companion object {
        private val HREF = Regex("href\\s*=\\s*[\"']([^\"']*)[\"']", RegexOption.IGNORE_CASE)
        private val SPACES = Regex("\\s+")

        /** Runs of white space (line breaks of the source included) show as one space, as in HTML. */
        fun collapse(s: String): String = s.replace(SPACES, " ")

        fun decodeEntities(s: String): String {
            if (!s.contains('&')) return s
            return Regex("&(#x?[0-9a-fA-F]+|[a-zA-Z]+);").replace(s) { m ->
                val e = m.groupValues[1]
                when {
                    e.startsWith("#x") || e.startsWith("#X") -> e.substring(2).toIntOrNull(16)?.let { String(Character.toChars(it)) }
                    e.startsWith("#") -> e.substring(1).toIntOrNull()?.let { String(Character.toChars(it)) }
                    else -> when (e.lowercase()) {
                        "lt" -> "<"; "gt" -> ">"; "amp" -> "&"; "quot" -> "\""; "apos" -> "'"; "nbsp" -> "\u00a0"
                        else -> null
                    }
                } ?: m.value
            }
        }
    }
}
