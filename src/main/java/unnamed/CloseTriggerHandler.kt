package unnamed

import org.apache.logging.log4j.LogManager

/** Handles a window's close trigger: records it in the log that the output-logs view shows. */
class CloseTriggerHandler private constructor() {

    fun handle(trigger: CloseTrigger) {
        log.info { "Close trigger: ${trigger.slug}" }
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(CloseTriggerHandler::class.java)))

        @JvmStatic
        val instance = CloseTriggerHandler()
    }
}
