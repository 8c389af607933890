@file:JvmName("LoggerLookup")

package unnamed

import org.apache.logging.log4j.LogManager

// A logger named after the class that asks for it; companions and lambdas report their outermost class, so
// `private val log = logger()` in a companion or in a lazy block logs under the class's own name.

fun logger(): ServiceLogger =
    loggerOf(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).callerClass)

fun ServiceLogger.Companion.logger(): ServiceLogger =
    loggerOf(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).callerClass)

private fun loggerOf(caller: Class<*>): ServiceLogger = ServiceLogger(LogManager.getLogger(caller.name.substringBefore('$')))
