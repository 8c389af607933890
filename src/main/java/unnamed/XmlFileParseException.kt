package unnamed

import org.xml.sax.SAXParseException
import java.io.File

/**
 * Thrown when an XML file cannot be parsed. Wraps the [SAXParseException] in a
 * [RuntimeException] with a message describing the damaged file.
 */
class XmlFileParseException(file: File, cause: SAXParseException) : RuntimeException(
    DamagedModelMessages.describeDamage(file, cause),
    cause,
)
