/*
 * Replays a KeptElement tree either as SAX events to a ContentHandler or through an XmlWriter.
 * Both paths recurse depth first and write attributes before children. Each element is closed
 * after its whole subtree.
 */
package unnamed

import org.xml.sax.ContentHandler
import org.xml.sax.helpers.AttributesImpl

object XmlTreeWriter {
    fun emitSaxElement(handler: ContentHandler, element: KeptElement) {
        val attrs = AttributesImpl()
        for ((attrName, attrValue) in element.attributes) {
            // Each attribute gets an empty namespace, its name as both local and qualified name,
            // and the type CDATA.
            attrs.addAttribute("", attrName, attrName, "CDATA", attrValue)
        }
        handler.startElement("", element.name, element.name, attrs)
        val text = element.text
        // SAX output sends text ahead of the children, even for elements that have children.
        if (text != null) {
            handler.characters(text.toCharArray(), 0, text.length)
        }
        for (child in element.children) {
            emitSaxElement(handler, child)
        }
        handler.endElement("", element.name, element.name)
    }

    fun writeElement(writer: XmlWriter, element: KeptElement) {
        writer.startElement(element.name)
        for ((attrName, attrValue) in element.attributes) {
            writer.attribute(attrName, attrValue)
        }
        for (child in element.children) {
            writeElement(writer, child)
        }
        // Text is written only for leaf elements; otherwise the element is just closed
        val text = element.text
        if (text != null && element.children.isEmpty()) {
            writer.text(text)
        }
        writer.endElement(element.name)
    }
}
