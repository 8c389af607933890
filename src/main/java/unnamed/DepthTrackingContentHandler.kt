/*
 * Sends the events for one nested subtree of a SAX document to a delegate handler, then hands
 * parsing back to the owner. Every event is forwarded unchanged, and only element starts and ends
 * also move a nesting counter. When the element that raised the counter from zero closes, the
 * owner's active reader gets the owner back as its content handler.
 */
package unnamed

import com.alravia.dbschema.project.store.AbstractContentHandler
import org.xml.sax.Attributes
import org.xml.sax.ContentHandler
import org.xml.sax.Locator

class DepthTrackingContentHandler(
    private val owner: AbstractContentHandler,
    private val delegate: ContentHandler
) : ContentHandler {
    /**
     * Number of elements still open since this handler was installed. It starts at 0, so the first
     * startElement makes it 1.
     */
    private var depth = 0

    override fun setDocumentLocator(loc: Locator?) = delegate.setDocumentLocator(loc)
    override fun startDocument() = delegate.startDocument()
    override fun endDocument() = delegate.endDocument()
    override fun startPrefixMapping(prefix: String?, uri: String?) = delegate.startPrefixMapping(prefix, uri)
    override fun endPrefixMapping(prefix: String?) = delegate.endPrefixMapping(prefix)

    override fun startElement(uri: String, localName: String, qName: String, attrs: Attributes) {
        depth++
        delegate.startElement(uri, localName, qName, attrs)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        delegate.endElement(uri, localName, qName)
        // Decrementing after the delegate call lets the delegate see the closing tag before
        // control moves back to the owner.
        depth--
        // Once the delegated subtree is closed, parsing goes back to the owner
        if (depth == 0) {
            owner.activeReader.contentHandler = owner
        }
    }

    override fun characters(ch: CharArray?, start: Int, length: Int) = delegate.characters(ch, start, length)
    override fun ignorableWhitespace(ch: CharArray?, start: Int, length: Int) = delegate.ignorableWhitespace(ch, start, length)
    override fun processingInstruction(target: String?, data: String?) = delegate.processingInstruction(target, data)
    override fun skippedEntity(name: String?) = delegate.skippedEntity(name)
}
