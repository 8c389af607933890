package unnamed

import java.io.Closeable
import java.io.Writer

/**
 * Writes XML through a Writer. Elements are kept open until they end, so an attribute given after
 * a child element still goes into the start tag of the open element; a whole top element is
 * written out when it ends. Attribute names and element names may be any object: their string
 * form is used, as the readers do. Null attribute values and null texts are left out.
 */
class XmlWriter(private val out: Writer) : Closeable {

    private class Node(val name: String) {
        val attributes = LinkedHashMap<String, String>()
        val children = ArrayList<Node>()
        var text: String? = null
    }

    private val open = ArrayDeque<Node>()

    /** Writes the text as it is, for example the XML declaration. */
    fun writeRaw(s: String): XmlWriter {
        out.write(s)
        return this
    }

    fun raw(s: String): XmlWriter = writeRaw(s)

    fun write(s: String): XmlWriter = writeRaw(s)

    fun append(s: String): XmlWriter = writeRaw(s)

    fun startElement(name: Any): XmlWriter {
        val node = Node(name.toString())
        open.lastOrNull()?.children?.add(node)
        open.addLast(node)
        return this
    }

    fun start(name: Any): XmlWriter = startElement(name)

    fun open(name: Any): XmlWriter = startElement(name)

    fun attribute(key: Any, value: Any?): XmlWriter {
        if (value != null) {
            current().attributes[PropertyNames.normalize(key)] = value.toString()
        }
        return this
    }

    fun attr(key: Any, value: Any?): XmlWriter = attribute(key, value)

    /** Writes "true" or "false". */
    fun booleanAttribute(key: Any, value: Boolean): XmlWriter = attribute(key, value.toString())

    /** A set flag is an attribute with the value "y"; the readers take a missing one as false. */
    fun flag(key: Any): XmlWriter = attribute(key, "y")

    /** The text inside the open element. */
    fun text(s: String?): XmlWriter {
        if (s != null) {
            val node = current()
            node.text = (node.text ?: "") + s
        }
        return this
    }

    /** A child element holding only the text; nothing is written for a null text. */
    fun textElement(name: Any, text: Any?): XmlWriter {
        if (text != null) {
            val node = Node(name.toString())
            node.text = text.toString()
            current().children.add(node)
        }
        return this
    }

    fun value(name: Any, text: Any?): XmlWriter = textElement(name, text)

    fun element(name: Any, text: Any?): XmlWriter = textElement(name, text)

    /** A child element with no attributes and no content. */
    fun emptyElement(name: Any): XmlWriter {
        current().children.add(Node(name.toString()))
        return this
    }

    /** Ends the open element; when it is a top element, it is written out. */
    fun endElement(name: Any? = null): XmlWriter {
        val node = open.removeLastOrNull() ?: throw IllegalStateException("No element is open to end ($name)")
        if (name != null && name.toString() != node.name) {
            throw IllegalStateException("Element <${node.name}> is open, not <$name>")
        }
        if (open.isEmpty()) {
            writeNode(node, 0)
        }
        return this
    }

    fun end(name: Any): XmlWriter = endElement(name)

    fun close(name: Any): XmlWriter = endElement(name)

    fun closeElement(name: Any): XmlWriter = endElement(name)

    /** Ends the open element, which has no content. */
    fun closeEmptyElement(): XmlWriter = endElement(null)

    /** Ends the elements still open, then flushes and closes the Writer. */
    override fun close() {
        while (open.isNotEmpty()) {
            endElement(null)
        }
        out.flush()
        out.close()
    }

    fun endDocument() = close()

    fun finish() = close()

    private fun current(): Node = open.lastOrNull() ?: throw IllegalStateException("No element is open")

    private fun writeNode(node: Node, depth: Int) {
        val indent = "  ".repeat(depth)
        out.write(indent)
        out.write("<")
        out.write(node.name)
        for ((k, v) in node.attributes) {
            out.write(" ")
            out.write(k)
            out.write("=\"")
            out.write(escape(v, true))
            out.write("\"")
        }
        val text = node.text
        if (node.children.isEmpty() && text == null) {
            out.write("/>\n")
            return
        }
        out.write(">")
        if (text != null) {
            out.write(escape(text, false))
        }
        if (node.children.isNotEmpty()) {
            out.write("\n")
            for (child in node.children) {
                writeNode(child, depth + 1)
            }
            out.write(indent)
        }
        out.write("</")
        out.write(node.name)
        out.write(">\n")
    }

    companion object {
        /** Escapes the markup characters; in attributes also quotes and line breaks. */
        @JvmStatic
        fun escape(s: String, inAttribute: Boolean): String {
            val sb = StringBuilder(s.length + 16)
            for (c in s) {
                when {
                    c == '&' -> sb.append("&amp;")
                    c == '<' -> sb.append("&lt;")
                    c == '>' -> sb.append("&gt;")
                    c == '"' && inAttribute -> sb.append("&quot;")
                    c == '\n' && inAttribute -> sb.append("&#10;")
                    c == '\r' && inAttribute -> sb.append("&#13;")
                    c == '\t' && inAttribute -> sb.append("&#9;")
                    else -> sb.append(c)
                }
            }
            return sb.toString()
        }
    }
}
