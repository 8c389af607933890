/*
 * SAX handler that rebuilds each top-level element as a KeptElement tree and passes it to
 * rootHandler. Open elements sit on a stack of builders, and character data goes to the innermost
 * one. A closing element becomes a child of its parent, or is handed off as a finished root when
 * no parent is left.
 */
package unnamed

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class XmlTreeReader(private val rootHandler: (KeptElement) -> Unit) : DefaultHandler() {
    private val stack = ArrayDeque<XmlElementBuilder>()

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        val pairs = (0 until attributes.length).map { attributes.getQName(it) to attributes.getValue(it) }
        stack.addLast(XmlElementBuilder(qName, pairs))
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        stack.last().text.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        val builder = stack.removeLast()
        // Text made only of whitespace, such as indentation between child tags, becomes null.
        val text = builder.text.toString().let { if (it.isBlank()) null else it }
        val element = KeptElement(builder.name, builder.attributes, text, builder.children)
        // A closed element without an open parent is a complete root tree
        if (stack.lastOrNull() == null) {
            rootHandler(element)
        } else {
            stack.last().children.add(element)
        }
    }
}
