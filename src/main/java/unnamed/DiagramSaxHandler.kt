/*
 * Turns a SAX event stream into dashboards: the parser calls this handler, which passes every
 * event unchanged to one XmlTreeReader, and each element tree the reader keeps is parsed against
 * the fixed diagram and handed to dispatchEvent.
 */
package unnamed

import com.alravia.dbschema.schema.Diagram
import org.xml.sax.Attributes
import org.xml.sax.ContentHandler
import org.xml.sax.Locator
import org.xml.sax.SAXException

/**
 * SAX [ContentHandler] that forwards every callback to an [XmlTreeReader]. Each element tree the
 * reader completes is parsed into a [Dashboard] against the diagram and passed to the callback.
 */
internal class DiagramSaxHandler(
    diagram: Diagram,
    /**
     * Called with each dashboard parsed from a completed element tree.
     */
    dispatchEvent: (Dashboard) -> Unit
) : ContentHandler {

    private companion object

    /**
     * The lambda captures the constructor parameters diagram and dispatchEvent, so neither needs
     * to be stored as a property of this handler.
     */
    private val treeReader = XmlTreeReader { keptElement ->
        dispatchEvent(parseDashboard(keptElement, diagram))
    }

    /**
     * Each override below delegates one-to-one with its arguments untouched, so the reader sees
     * the whole event sequence in parser order, including the locator and prefix mappings.
     */
    override fun setDocumentLocator(locator: Locator?) = treeReader.setDocumentLocator(locator)
    @Throws(SAXException::class)
    override fun startDocument() = treeReader.startDocument()
    @Throws(SAXException::class)
    override fun endDocument() = treeReader.endDocument()
    @Throws(SAXException::class)
    override fun startPrefixMapping(prefix: String?, uri: String?) = treeReader.startPrefixMapping(prefix, uri)
    @Throws(SAXException::class)
    override fun endPrefixMapping(prefix: String?) = treeReader.endPrefixMapping(prefix)
    override fun startElement(namespaceUri: String, localName: String, qName: String, atts: Attributes) =
        treeReader.startElement(namespaceUri, localName, qName, atts)
    override fun endElement(namespaceUri: String, localName: String, qName: String) =
        treeReader.endElement(namespaceUri, localName, qName)
    override fun characters(ch: CharArray, start: Int, length: Int) = treeReader.characters(ch, start, length)
    @Throws(SAXException::class)
    override fun ignorableWhitespace(ch: CharArray?, start: Int, length: Int) =
        treeReader.ignorableWhitespace(ch, start, length)
    @Throws(SAXException::class)
    override fun processingInstruction(target: String?, data: String?) = treeReader.processingInstruction(target, data)
    @Throws(SAXException::class)
    override fun skippedEntity(name: String?) = treeReader.skippedEntity(name)
}
