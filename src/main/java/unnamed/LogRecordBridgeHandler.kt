/*
 * Routes java.util.logging records into log4j. installHandler swaps the root logger's handlers for
 * this bridge, and publish sends each record to the log4j logger of the same name at one of four
 * levels.
 */
package unnamed

import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.SimpleFormatter

/**
 * Forwards java.util.logging records to log4j.
 */
class LogRecordBridgeHandler : Handler() {
    companion object {
        // Replaces all handlers of the java.util.logging root logger with this bridge.
        fun installHandler() {
            // The empty name selects the java.util.logging root logger.
            val logger = java.util.logging.LogManager.getLogManager().getLogger("")
            logger.handlers.forEach(logger::removeHandler)
            logger.addHandler(LogRecordBridgeHandler())
        }
    }

    private val formatter = SimpleFormatter()

    override fun publish(record: LogRecord?) {
        // isLoggable applies this handler's own level and filter.
        if (record == null || !isLoggable(record)) return

        // A record without a logger name goes to the "java.util.logging" logger.
        val certsLogger = org.apache.logging.log4j.LogManager.getLogger(record.loggerName ?: "java.util.logging")
        val logger = ServiceLogger(certsLogger)

        // formatMessage fills in the record's parameters but adds no timestamp or level prefix.
        val javaMessage = formatter.formatMessage(record)

        // Example with the standard level values: INFO (800) is at least CONFIG (700), so it goes
        // to info; FINE (500) falls through to debug.
        when {
            record.level.intValue() >= Level.SEVERE.intValue() ->
                logger.error(record.thrown, OriginKind.USER) { "$javaMessage" }

            record.level.intValue() >= Level.WARNING.intValue() ->
                logger.warn(record.thrown, OriginKind.USER) { javaMessage }

            record.level.intValue() >= Level.CONFIG.intValue() ->
                logger.info(record.thrown, OriginKind.USER) { javaMessage }

            else ->
                logger.debug(record.thrown, OriginKind.USER) { javaMessage }
        }
    }

    override fun flush() {}
    override fun close() {}
}
