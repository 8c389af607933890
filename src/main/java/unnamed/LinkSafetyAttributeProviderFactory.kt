package unnamed

import com.vladsch.flexmark.html.AttributeProvider
import com.vladsch.flexmark.html.IndependentAttributeProviderFactory
import com.vladsch.flexmark.html.renderer.LinkResolverContext

/**
 * Supplies [LinkSafetyAttributeProvider], which drops the `href` of a link or the `src` of an image
 * whose URL scheme is not allowed.
 */
internal class LinkSafetyAttributeProviderFactory : IndependentAttributeProviderFactory() {
    /**
     * The provider holds no state, so one shared instance serves every rendering context.
     */
    override fun apply(context: LinkResolverContext): AttributeProvider = LinkSafetyAttributeProvider
}
