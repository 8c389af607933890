/*
 * Wraps a Log4j Logger so that each level (debug, info, warn, error) takes an optional throwable,
 * an OriginKind and a message supplier. Each level checks whether it is enabled before it calls
 * createBlameMessage, so no message is built for a disabled level. RunSession must be initialized
 * before any ServiceLogger is constructed, including one made by the reified factory at the end.
 */
package unnamed

import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

class ServiceLogger(private val log: Logger) {

    /**
     * Checked once per instance: constructing a logger before RunSession is initialized throws a
     * RuntimeException.
     */
    init {
        if (!RunSession.isInitialized) {
            throw RuntimeException("LoggingSupport not installed")
        }
    }

    fun isDebugEnabled() : Boolean {
        return log.isDebugEnabled
    }

    /**
     * All three parameters have defaults, so a bare debug() logs an empty message with origin
     * APPLICATION and no throwable.
     */
    fun debug(e: Throwable? = null,
              i: OriginKind = OriginKind.APPLICATION,
              m: () -> String =  ServiceLogger.Companion::emptyDebugMessage) {
        if(isDebugEnabled()) {
            log.debug(createBlameMessage(i, m), e)
        }
    }

    companion object {
        private fun emptyDebugMessage() = ""
        private fun emptyInfoMessage() = ""
        private fun emptyWarnMessage() = ""
        private fun emptyErrorMessage() = ""
    }

    fun isInfoEnabled() : Boolean {
        return log.isInfoEnabled
    }

    fun info(e: Throwable? = null,
              i: OriginKind = OriginKind.APPLICATION,
              m: () -> String =  ServiceLogger.Companion::emptyInfoMessage) {
        if(isInfoEnabled()) {
            log.info(createBlameMessage(i, m), e)
        }
    }

    fun isWarnEnabled() : Boolean {
        return log.isWarnEnabled
    }

    fun warn(e: Throwable? = null,
             i: OriginKind = OriginKind.APPLICATION,
             m: () -> String =  ServiceLogger.Companion::emptyWarnMessage) {
        if(isWarnEnabled()) {
            log.warn(createBlameMessage(i, m), e)
        }
    }

    fun isErrorEnabled() : Boolean {
        return log.isErrorEnabled
    }

    fun error(e: Throwable? = null,
             i: OriginKind = OriginKind.APPLICATION,
             m: () -> String =  ServiceLogger.Companion::emptyErrorMessage) {
        if(isErrorEnabled()) {
            log.error(createBlameMessage(i, m), e)
        }
    }
}

/**
 * A logger named after [T].
 */
inline fun <reified T> ServiceLogger(): ServiceLogger = ServiceLogger(LogManager.getLogger(classNameOf<T>()))
