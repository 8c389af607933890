package unnamed

import com.vladsch.flexmark.ext.tables.TablesExtension
import com.vladsch.flexmark.html.HtmlRenderer
import com.vladsch.flexmark.parser.Parser
import com.vladsch.flexmark.util.data.MutableDataSet
import com.vladsch.flexmark.util.data.NullableDataKey
import com.alravia.dbschema.project.html.HTML5Writer

/**
 * Renders an AI answer from Markdown to HTML and wraps the fragment into the complete answer page.
 *
 * Raw HTML in the Markdown text is escaped. Link targets keep only in-page anchors and the schemes
 * of [allowedLinkSchemes], image targets only the schemes of [allowedImageSchemes]. Fenced code
 * blocks are rendered by [AiCodeBlockRenderer].
 */
class AiMarkdownRenderer() {

    private val options = MutableDataSet()
    private val parser: Parser
    private val renderer: HtmlRenderer

    init {
        options.set(Parser.EXTENSIONS, listOf(TablesExtension.create()))
        // Escaping raw HTML must be set before both builders are made, since each reads these
        // options when built.
        options.set(HtmlRenderer.ESCAPE_HTML, true)
        parser = Parser.builder(options).build()
        renderer = HtmlRenderer.builder(options)
            .nodeRendererFactory(AiCodeBlockRendererFactory())
            .attributeProviderFactory(LinkSafetyAttributeProviderFactory())
            .build()
    }

    /**
     * Renders a Markdown text to an HTML fragment. The page nonce is stored in the document itself,
     * so every rendered fenced code block receives the nonce of that very page.
     *
     * @param markdown The markdown text of one answer.
     * @param nonce    The token of the page the text is rendered for.
     * @return The HTML fragment of the answer.
     */
    fun render(markdown: String, nonce: String): String {
        val document = parser.parse(markdown)
        // The nonce is set on the document before rendering, because the code block renderer
        // factory reads it from the document and fails without it.
        document.set(nonceKey, nonce)
        return renderer.render(document)
    }

    /**
     * Wraps a rendered answer into the `ai.html` page template, filling in the [nonce], the theme
     * class and the highlight.js stylesheet of the current theme.
     *
     * @param htmlBody The rendered answer produced by [render].
     * @param nonce    The token of the page, also emitted by every action button.
     * @return The complete HTML page.
     */
    fun wrapInPage(htmlBody: String, nonce: String): String {
        val highlightJsStyle =
            if (Theme.current.isDark)
                "<link rel=\"stylesheet\" href=\"https://cdnjs.cloudflare.com/ajax/libs/highlight.js/11.11.1/styles/base16/apprentice.min.css\">"
            else
                "<link rel=\"stylesheet\" href=\"https://cdnjs.cloudflare.com/ajax/libs/highlight.js/11.11.1/styles/atom-one-light.min.css\" integrity=\"sha512-o5v54Kh5PH0dgnf9ei0L+vMRsbm5fvIvnR/XkrZZjN4mqdaeH7PW66tumBoQVIaKNVrLCZiBEfHzRY4JJSMK/Q==\" crossorigin=\"anonymous\" referrerpolicy=\"no-referrer\" />"

        val themeClass =
            when {
                Theme.current == Theme.Moonlight -> "moonlight"
                Theme.current.isDark           -> "dark"
                else                             -> ""
            }

        // Every nonce placeholder is replaced, while the other placeholders are replaced once
        // each; the body goes last so placeholder text inside the answer is not substituted.
        return HTML5Writer.readResource("ai.html")
            .replace("\$nonce", nonce, false)
            .replaceFirst("\$themeClass", themeClass)
            .replaceFirst("\$highlightJsStyle", highlightJsStyle)
            .replaceFirst("\$htmlBody", htmlBody)
    }

    companion object {

        /**
         * Carries the page nonce from render to the code block renderer through the parsed
         * document.
         */
        val nonceKey = NullableDataKey<String>("AI_PAGE_NONCE")

        /**
         * A scheme must start with a letter and then hold only letters, digits, plus, dot or
         * hyphen; a relative target such as "page:1/x" with a slash before the colon fails this
         * and has no scheme.
         */
        private val schemePattern = Regex("[A-Za-z][A-Za-z0-9+.-]*")
        internal val allowedLinkSchemes = setOf("http", "https", "mailto")
        internal val allowedImageSchemes = setOf("http", "https", "data")

        /**
         * @param url The URL target of a Markdown link or image.
         * @return The lowercase scheme of [url] (e.g. `"https"` for `"HTTPS://host"`), or `null` when
         * [url] carries no valid scheme.
         */
        internal fun extractScheme(url: String): String? =
            url.substringBefore(':', "")
                .takeIf(schemePattern::matches)
                ?.lowercase()
    }
}
