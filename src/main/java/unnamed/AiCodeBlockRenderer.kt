/*
 * Turns each fenced code block of a parsed Markdown answer into HTML. The handler from
 * getNodeRenderingHandlers passes the block to renderFencedCodeBlock, which works out the language
 * and the code and hands both to renderCode. renderCode emits either a JavaScript review box or a
 * code div, in which renderSqlActions picks the action buttons by scanning the code with the
 * String extensions below. The SQL action buttons are all built by renderButton, and the Review
 * button sets the same constructor nonce itself.
 */
package unnamed

import com.vladsch.flexmark.ast.FencedCodeBlock
import com.vladsch.flexmark.html.HtmlWriter
import com.vladsch.flexmark.html.renderer.NodeRenderer
import com.vladsch.flexmark.html.renderer.NodeRenderingHandler
import java.net.URLEncoder

/**
 * Renders the fenced code blocks of an AI answer. JavaScript blocks become a *Review* button
 * carrying the percent-encoded code; every other block is wrapped in `<div class="code-block">`
 * with the escaped code in `<pre>`/`<code class="language-…">`, followed by action buttons:
 *
 * - `CREATE TABLE`/`INDEX`: *Merge*, *Editor* and *Preview*.
 * - `ALTER TABLE`: *Merge* and *Editor*.
 * - `SELECT`/`EXPLAIN`: *Run* and *Editor*.
 * - `INSERT`/`UPDATE`/`DELETE` outside `bash` blocks: *Editor*.
 * - every block: *Copy*.
 *
 * Each button carries its command in `data-ai-command` and the page nonce in `data-ai-nonce`.
 *
 * @param nonce The token of the rendered page, emitted by every action button.
 *
 * @constructor Creates the node renderer of one page.
 */
class AiCodeBlockRenderer(private val nonce: String) : NodeRenderer {

    /**
     * Only FencedCodeBlock nodes are claimed here, and the rendering context argument is ignored;
     * every other node kind keeps the renderer's default output.
     */
    override fun getNodeRenderingHandlers(): Set<NodeRenderingHandler<*>> =
        setOf(
            NodeRenderingHandler(FencedCodeBlock::class.java) { block, _, writer ->
                renderFencedCodeBlock(block, writer)
            }
        )

    private fun renderCode(language: String, code: String, writer: HtmlWriter) {
        // The match ignores case but needs the whole language string, so "JS" takes the review
        // path while an info string like "js title" goes on to the code div.
        if (language.equals("javascript", ignoreCase = true) || language.equals("js", ignoreCase = true)) {
            renderJavaScriptBlock(code, writer)
            return
        }
        writer.line()
        writer.attr("class", "code-block").withAttr().tag("div")
        // openPre marks the preformatted region so the writer adds no indentation to the code
        // lines; closePre after the closing tag ends that region.
        writer.tag("pre").openPre()
        writer.attr("class", "language-$language").withAttr().tag("code")
        // text escapes the code, so any markup inside a block is shown as source and is not
        // interpreted.
        writer.text(code)
        writer.tag("/code")
        writer.tag("/pre").closePre()
        // The buttons are written after the pre but before the closing div, so each set belongs to
        // its own block.
        renderSqlActions(language, code, writer)
        writer.tag("/div")
        writer.line()
    }

    private fun renderJavaScriptBlock(code: String, writer: HtmlWriter) {
        // URLEncoder form-encodes spaces as "+" and a literal plus as "%2B", so every "+" left
        // comes from a space; "a + b" becomes "a+%2B+b" and then "a%20%2B%20b".
        val encoded = URLEncoder.encode(code, Charsets.UTF_8).replace("+", "%20")
        writer.line()
        writer.attr("class", "js-script-block").withAttr().tag("div")
        writer.raw("<i class=\"bi bi-braces\"></i>&nbsp;<span>JavaScript</span>")
        writer.attr("class", "btn btn-1")
            .attr("data-ai-command", "REVIEW_SCRIPT")
            .attr("data-ai-nonce", nonce)
            .attr("data-code", encoded)
            .withAttr()
            .tag("button")
        writer.raw("&#128065;&nbsp;Review")
        writer.tag("/button")
        writer.tag("/div")
        writer.line()
    }

    private fun renderSqlActions(language: String, code: String, writer: HtmlWriter) {
        // The first matching branch wins: a block holding both CREATE TABLE and ALTER TABLE gets
        // Merge, Editor and Preview, and a block with none of these keywords gets only Copy.
        if (code.isCreateStatement()) {
            renderMergeButton(writer)
            renderEditorButton(writer)
            renderPreviewButton(writer)
        } else if (code.isAlterTable()) {
            renderMergeButton(writer)
            renderEditorButton(writer)
        } else if (code.isSelectStatement()) {
            renderRunButton(writer)
            renderEditorButton(writer)
        } else if (!language.equals("bash", ignoreCase = true) && code.isDataModifyingStatement()) {
            renderEditorButton(writer)
        }
        // Copy is added after any other buttons, and it is added even when no branch above
        // matched.
        renderCopyButton(writer)
    }

    private fun renderButton(writer: HtmlWriter, label: String, icon: String, command: String) {
        // Each button holds an empty icon element with class "bi" plus icon, then the label after
        // a non-breaking space so the icon and the word never wrap apart.
        writer.attr("class", "btn")
            .attr("data-ai-command", command)
            .attr("data-ai-nonce", nonce)
            .withAttr()
            .tag("button")
        writer.attr("class", "bi $icon").withAttr().tag("i")
        writer.tag("/i")
        writer.text("\u00A0$label")
        writer.tag("/button")
    }

    fun String.stripComments(): String =
        trimStart().replace(Regex("--.*?$", RegexOption.MULTILINE), "").replace(Regex("/\\*.*?\\*/", RegexOption.DOT_MATCHES_ALL), "")

    /**
     * Matches anywhere in the uncommented text, in any case and across any whitespace: "x;\nCreate
     * Index i" matches, but "CREATE TABLES" does not because of the trailing word boundary.
     */
    fun String.isCreateStatement(): Boolean = stripComments().contains(Regex("\\bcreate\\s+(table|index)\\b", RegexOption.IGNORE_CASE))

    fun String.isAlterTable(): Boolean = stripComments().contains(Regex("\\balter\\s+table\\b", RegexOption.IGNORE_CASE))

    /**
     * Without MULTILINE the ^ anchors to the start of the whole trimmed text: "  select 1"
     * matches, while "selection" fails on the word boundary.
     */
    fun String.isSelectStatement(): Boolean = trimStart().contains(Regex("(?i)^(?:select|explain)\\b"))

    /**
     * As in isSelectStatement, the keyword must open the text: "INSERT INTO t" matches, "upsert"
     * does not.
     */
    fun String.isDataModifyingStatement(): Boolean = stripComments().contains(Regex("(?i)^(?:insert|update|delete)\\b"))

    private fun renderMergeButton(writer: HtmlWriter) {
        renderButton(writer, "Merge", "bi-box-arrow-in-left", "SYNC")
    }

    private fun renderPreviewButton(writer: HtmlWriter) {
        renderButton(writer, "Preview", "bi-eye", "PREVIEW_DIAGRAM")
    }

    private fun renderEditorButton(writer: HtmlWriter) {
        renderButton(writer, "Editor", "bi-pencil-square", "EDIT")
    }

    private fun renderRunButton(writer: HtmlWriter) {
        renderButton(writer, "Run", "bi-play", "RUN_QUERY")
    }

    private fun renderCopyButton(writer: HtmlWriter) {
        renderButton(writer, "Copy", "bi-copy", "CLIPBOARD_COPY")
    }

    private fun renderFencedCodeBlock(block: FencedCodeBlock, writer: HtmlWriter) {
        // The trimmed info string becomes the language; an empty one turns into "text", which
        // gives class "language-text".
        val info = block.info.toString().trim()
        val language = if (info.isEmpty()) "text" else info
        // The content is taken with its line endings normalized before rendering.
        val code = block.contentChars.normalizeEOL()
        renderCode(language, code, writer)
    }
}
