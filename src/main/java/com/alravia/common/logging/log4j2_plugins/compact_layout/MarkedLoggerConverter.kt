/*
 * Pattern converter for the key markedLogger that writes the logger's simple name through
 * markedName, using one shared instance.
 */
package com.alravia.common.logging.log4j2_plugins.compact_layout

import kotlin.jvm.JvmStatic

import org.apache.logging.log4j.core.LogEvent
import org.apache.logging.log4j.core.config.plugins.Plugin
import org.apache.logging.log4j.core.pattern.ConverterKeys
import org.apache.logging.log4j.core.pattern.LogEventPatternConverter

@ConverterKeys("markedLogger")
@Plugin(name = "MarkedLoggerConverter", category = "Converter")
class MarkedLoggerConverter private constructor() : LogEventPatternConverter("MarkedLogger", "logger") {

    companion object {
        private val INSTANCE = MarkedLoggerConverter()

        @JvmStatic
        fun newInstance(ignored: Array<String>?): MarkedLoggerConverter = INSTANCE
    }

    override fun format(event: LogEvent, builder: StringBuilder) {
        // A null logger name writes nothing. For "a.b.Foo", "Foo" is passed on. A name without a
        // dot is used whole, because substringAfterLast returns the full string when the delimiter
        // is missing.
        val loggerName = event.loggerName ?: return
        builder.append(loggerName.substringAfterLast('.').markedName())
    }
}
