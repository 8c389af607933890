/*
 * Log4j2 pattern converter for the key compactThrowable that writes an event's exception as the
 * text returned by compactStackTrace, given the platform line separator. One shared instance
 * serves every pattern that uses the key.
 */
package com.alravia.common.logging.log4j2_plugins.compact_layout

import kotlin.jvm.JvmStatic

import org.apache.logging.log4j.core.LogEvent
import org.apache.logging.log4j.core.config.plugins.Plugin
import org.apache.logging.log4j.core.pattern.ConverterKeys
import org.apache.logging.log4j.core.pattern.LogEventPatternConverter

@ConverterKeys("compactThrowable")
@Plugin(name = "CompactThrowableConverter", category = "Converter")
class CompactThrowableConverter private constructor() : LogEventPatternConverter("CompactThrowable", "throwable") {

    companion object {
        private val INSTANCE = CompactThrowableConverter()

        @JvmStatic
        fun newInstance(ignored: Array<String>?): CompactThrowableConverter = INSTANCE
    }

    /**
     * Returning true tells Log4j2 that this converter renders the throwable itself, so the pattern
     * parser does not add its default exception output as well.
     */
    override fun handlesThrowable(): Boolean = true

    override fun format(event: LogEvent, builder: StringBuilder) {
        // Events without an exception write nothing.
        val thrown = event.thrown ?: return
        builder.append(compactStackTrace(thrown, System.lineSeparator()))
    }
}
