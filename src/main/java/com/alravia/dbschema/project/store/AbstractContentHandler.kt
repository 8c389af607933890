/*
 * A SAX handler base that gathers each element's name, attributes, position and text into shared
 * fields, then reports them to a subclass's onElementReady. It reports an element when its first
 * child starts or when it ends, whichever comes first. parse builds a reader that refuses DOCTYPE
 * declarations and reads UTF-8, and installs this object as its handler. A subclass can claim an
 * element by returning a handler from createChildHandler; the reader's handler is then swapped for
 * a DepthTrackingContentHandler around it, so that element's events go there. The attribute
 * getters read the current element's attributes through convertKey.
 */
package com.alravia.dbschema.project.store

import unnamed.classNameOf
import java.io.BufferedInputStream
import java.io.InputStream
import javax.xml.parsers.SAXParserFactory
import org.apache.logging.log4j.LogManager
import org.xml.sax.Attributes
import org.xml.sax.ContentHandler
import org.xml.sax.InputSource
import org.xml.sax.Locator
import org.xml.sax.XMLReader
import unnamed.DepthTrackingContentHandler
import unnamed.PropertyNames
import unnamed.ServiceLogger

abstract class AbstractContentHandler : ContentHandler {

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))

        private fun invalidNumberMessage(key: Any, handler: AbstractContentHandler, value: String): String =
            "Attribute [${convertKey(key)}] of <${handler.elementName}> holds '$value', which is not a number. The attribute is ignored."

        // Attribute keys may be given as any object; its string form is the attribute name, with
        // the key `_name` standing for the attribute "name", as the writers write it.
        @JvmStatic
        fun convertKey(key: Any): String {
            return PropertyNames.normalize(key)
        }
    }


    private var elementName = ""
    var body: String? = null
        private set
    private val attributes = HashMap<String, String>()
    /**
     * True when there is no element waiting to be reported, so each element reaches onElementReady
     * only once.
     */
    private var contentFlushed = true
    /**
     * Starts at -1, so the root element gets depth 0.
     */
    private var depth = -1
    private var xmlReader: XMLReader? = null
    private var elementLine = -1
    private var elementColumn = -1
    private var locator: Locator? = null

    val elementLineNumber: Int get() = elementLine

    val elementColumnNumber: Int get() = elementColumn

    fun parse(stream: InputStream) {
        val factory = SAXParserFactory.newInstance()
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
        val xr = factory.newSAXParser().xmlReader
        xmlReader = xr
        xr.contentHandler = this

        val inputSource = InputSource(BufferedInputStream(stream))
        inputSource.encoding = "UTF-8"

        xr.parse(inputSource)
    }

    /**
     * Receives the depth the new element would have; returning null keeps the element in this
     * handler.
     */
    protected open fun createChildHandler(name: String, depth: Int): ContentHandler? = null


    override fun startElement(uri: String, localName: String, qName: String, attrs: Attributes) {
        // Reports the parent first, because the steps below overwrite the shared name, body and
        // attributes with the child's.
        flushPendingElement()
        val child = createChildHandler(qName, depth + 1)
        if (child != null) {
            delegateTo(child).startElement(uri, localName, qName, attrs)
            // The claimed element does not change this handler's depth or fields.
            return
        }
        elementName = qName
        elementLine = lineNumber
        elementColumn = columnNumber
        // Resets body so that text from the previous element does not carry over.
        body = null
        depth++
        attributes.clear()
        for (i in 0..<attrs.length) {
            attributes[attrs.getQName(i)] = attrs.getValue(i)
        }
        contentFlushed = false
    }


    // Hands the following SAX events over to the given handler through a wrapper installed on the reader.
    private fun delegateTo(handler: ContentHandler): ContentHandler {
        locator?.let { handler.setDocumentLocator(it) }
        val leave = DepthTrackingContentHandler(this, handler)
        activeReader.contentHandler = leave
        return leave
    }

    val activeReader: XMLReader
        get() = xmlReader ?: error("An XML element can be claimed only during AbstractContentHandler.parse")

    private fun flushPendingElement() {
        if (!contentFlushed) {
            onElementReady(elementName, depth)
            contentFlushed = true
        }
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        // For an element with no children, this is where it gets reported, with all of its text in
        // body.
        flushPendingElement()
        depth--
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        var value = String(ch, start, length)
        // Whitespace-only chunks are kept as "", so an element holding only blank text gets an
        // empty body, not null.
        if (value.trim().isEmpty()) {
            value = ""
        }
        // SAX can split text into several chunks; they are joined, so "ab" given as "a" then "b"
        // gives body "ab".
        body = body?.plus(value) ?: value
    }

    operator fun get(key: Any): String? = attributes[convertKey(key)]

    fun getRequired(key: Any): String {
        return get(key) ?: throw RuntimeException("could not find attribute [${key}]")
    }

    /**
     * Tests only whether the key is present, so an attribute holding "" still counts.
     */
    fun has(key: Any): Boolean = attributes[convertKey(key)] != null

    fun getInt(key: Any): Int {
        // A missing attribute and an unparsable one both give -1, as in getLong and getShort.
        val value = get(key) ?: return -1
        try {
            // A leading '#' means hexadecimal: "#ff" gives 255, while "255" gives 255 in decimal.
            return if (value.startsWith("#")) value.substring(1).toInt(16) else value.toInt()
        } catch (e: NumberFormatException) {
            logInvalidNumber(key, value)
            return -1
        }
    }

    protected fun getLong(key: Any): Long {
        val value = get(key) ?: return -1L
        return try {
            // Decimal only; unlike getInt and getShort there is no '#' form.
            value.toLong()
        } catch (e: NumberFormatException) {
            logInvalidNumber(key, value)
            -1L
        }
    }

    protected fun getShort(key: Any): Short {
        val value = get(key) ?: return -1
        try {
            // Values must fit in a Short: "#7fff" gives 32767, while "#8000" fails the range
            // check, is logged and gives -1.
            return if (value.startsWith("#")) value.substring(1).toShort(16) else value.toShort()
        } catch (e: NumberFormatException) {
            logInvalidNumber(key, value)
            return -1
        }
    }

    private fun logInvalidNumber(key: Any, value: String) {
        logger.error { invalidNumberMessage(key, this, value) }
    }

    fun getBoolean(key: Any): Boolean {
        val value = get(key)
        // Only "y" or "true", in any case, count as true; a missing attribute and any other text
        // give false.
        return "y".equals(value, ignoreCase = true) || "true".equals(value, ignoreCase = true)
    }

    fun getBoolean(key: Any, deflt: Boolean): Boolean {
        val value = get(key)
        // The default applies only when the attribute is absent; a present "no" still gives false.
        return if (value != null) {
            "y".equals(value, ignoreCase = true) || "true".equals(value, ignoreCase = true)
        } else {
            deflt
        }
    }

    protected abstract fun onElementReady(elementName: String, depth: Int)

    override fun ignorableWhitespace(ch: CharArray, start: Int, length: Int) {
    }

    override fun processingInstruction(target: String, data: String) {
    }

    override fun skippedEntity(name: String) {
    }

    /**
     * -1 until the parser supplies a locator.
     */
    val lineNumber get() = locator?.lineNumber ?: -1

    val columnNumber get() = locator?.columnNumber ?: -1

    override fun setDocumentLocator(locator: Locator) {
        this.locator = locator
    }

    override fun startDocument() {
    }

    override fun endDocument() {
    }

    override fun startPrefixMapping(prefix: String, uri: String) {
    }

    override fun endPrefixMapping(prefix: String) {
    }
}
