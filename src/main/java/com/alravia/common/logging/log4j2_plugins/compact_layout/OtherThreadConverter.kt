/*
 * Pattern converter for the key otherThread that writes the event's thread name in braces followed
 * by a space, for example "{worker-1} ". Events on the JavaFX application thread write nothing, so
 * only events from other threads carry a tag.
 */
package com.alravia.common.logging.log4j2_plugins.compact_layout

import kotlin.jvm.JvmStatic

import org.apache.logging.log4j.core.LogEvent
import org.apache.logging.log4j.core.config.plugins.Plugin
import org.apache.logging.log4j.core.pattern.ConverterKeys
import org.apache.logging.log4j.core.pattern.LogEventPatternConverter

@ConverterKeys("otherThread")
@Plugin(name = "OtherThreadConverter", category = "Converter")
class OtherThreadConverter private constructor() : LogEventPatternConverter("OtherThread", "thread") {

    companion object {
        /**
         * This is compared by exact, case-sensitive equality, so any other spelling still gets
         * braces.
         */
        const val JAVAFX_APPLICATION_THREAD = "JavaFX Application Thread"

        private val INSTANCE = OtherThreadConverter()

        @JvmStatic
        fun newInstance(ignored: Array<String>?): OtherThreadConverter = INSTANCE
    }

    override fun format(event: LogEvent, builder: StringBuilder) {
        // With no thread name, nothing is written, not even the trailing space.
        val threadName = event.threadName ?: return
        if (threadName == JAVAFX_APPLICATION_THREAD) return
        builder.append('{').append(threadName).append("} ")
    }
}
