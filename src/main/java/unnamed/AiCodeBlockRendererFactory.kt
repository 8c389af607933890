package unnamed

import com.vladsch.flexmark.html.renderer.NodeRenderer
import com.vladsch.flexmark.html.renderer.NodeRendererFactory
import com.vladsch.flexmark.util.data.DataHolder
import unnamed.AiMarkdownRenderer.Companion.nonceKey

/**
 * Creates the [AiCodeBlockRenderer] of a document with the page nonce stored in that document.
 */
class AiCodeBlockRendererFactory : NodeRendererFactory {

    /**
     * Called per rendered document, so each page gets a renderer holding its own nonce; rendering
     * a document without the nonce throws.
     */
    override fun apply(holder: DataHolder): NodeRenderer =
        requireNotNull(nonceKey.get(holder)) {
            "a Markdown text for the AI answer pane was rendered without the nonce of its page"
        }.let { nonce -> AiCodeBlockRenderer(nonce) }
}
