/*
 * Wraps a Log4j logger, named via classNameOf from the class's Java class, in a ServiceLogger.
 */
package unnamed

import kotlin.reflect.KClass

import org.apache.logging.log4j.LogManager

object LoggerFactory {
    fun createLogger(kc: KClass<*>): ServiceLogger = ServiceLogger(LogManager.getLogger(classNameOf(kc.java)))
}
