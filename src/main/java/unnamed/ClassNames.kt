/*
 * Provides logging helpers: a class name with "$Companion" removed, and a map message holding text
 * and the origin's name.
 */
package unnamed

import org.apache.logging.log4j.message.Message
import org.apache.logging.log4j.message.StringMapMessage

fun classNameOf(c: Class<*>) = c.name.replace("\$Companion", "")

fun createBlameMessage(
    origin: OriginKind,
    text: () -> String
): Message = StringMapMessage(
    mapOf("text" to text.invoke(), "blame" to origin.name),
)
