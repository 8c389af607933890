/*
 * Turns a setting's text into true or false, ignoring case and surrounding spaces; any other text
 * logs a warning naming the property and returns null.
 */
package unnamed

import org.apache.logging.log4j.LogManager

object BooleanParser {
    private val logger = ServiceLogger(LogManager.getLogger(classNameOf(BooleanParser::class.java)))

    fun parseBoolean(property: String, value: String): Boolean? {
        return when (value.trim().lowercase()) {
            "true" -> true
            "false" -> false
            else -> {
                logger.warn { "[$property] is not a boolean [$value]; this value will be ignored" }
                null
            }
        }
    }
}
