/*
 * Checks the link and image targets of rendered Markdown against the allowed schemes of
 * AiMarkdownRenderer and removes any target that fails.
 */
package unnamed

import com.vladsch.flexmark.html.AttributeProvider
import com.vladsch.flexmark.html.renderer.AttributablePart
import com.vladsch.flexmark.util.ast.Node
import com.vladsch.flexmark.util.html.MutableAttributes
import unnamed.AiMarkdownRenderer.Companion.allowedImageSchemes
import unnamed.AiMarkdownRenderer.Companion.allowedLinkSchemes
import unnamed.AiMarkdownRenderer.Companion.extractScheme

/**
 * Removes link and image targets whose URL scheme is not allowed; in-page `#` anchors of links stay.
 */
internal object LinkSafetyAttributeProvider : AttributeProvider {

    override fun setAttributes(node: Node, part: AttributablePart, attributes: MutableAttributes) {
        // Only the link part is checked, and images are handled by the src check below.
        if (part != AttributablePart.LINK) return
        if (attributes.contains("href")) {
            val target = attributes.getValue("href")
            // A target with no scheme counts as disallowed: "page.html" has no colon,
            // extractScheme returns null and the href is removed, while "#top" is kept.
            if (!target.startsWith("#") && extractScheme(target) !in allowedLinkSchemes) {
                attributes.remove("href")
            }
        }
        if (attributes.contains("src")) {
            val target = attributes.getValue("src")
            // Images get no anchor exception: only http, https and data sources keep their src.
            if (extractScheme(target) !in allowedImageSchemes) {
                attributes.remove("src")
            }
        }
    }
}
