/*
 * Pattern converter that writes a banner line of the form "=== day UTC run-description ===" before
 * an event when the event's UTC calendar day differs from that of the last event this instance
 * formatted, or before every event with the always option. The run description comes from a lambda
 * given at construction: newInstance supplies the run execution id and commit hash, and other
 * callers can pass their own text.
 */
package com.alravia.common.logging.log4j2_plugins.compact_layout

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.JvmStatic

import org.apache.logging.log4j.core.LogEvent
import org.apache.logging.log4j.core.config.plugins.Plugin
import org.apache.logging.log4j.core.pattern.ConverterKeys
import org.apache.logging.log4j.core.pattern.LogEventPatternConverter

import unnamed.GitBuildInfoLoader
import unnamed.RunSession

/**
 * [%dayHeader] or [%dayHeader{always}]
 * Prints a day header when the UTC date changes, or before every event with the always option.
 */
@ConverterKeys("dayHeader")
@Plugin(name = "DayHeaderConverter", category = "Converter")
class DayHeaderConverter(
    private val always: Boolean,
    private val describeRun: () -> String
) : LogEventPatternConverter("DayHeader", "dayHeader") {

    /**
     * Day of the most recently formatted event. It is null until the first event, so the first
     * event always gets a header.
     */
    private val lastDay = AtomicReference<LocalDate?>(null)

    companion object {
        private const val ALWAYS_OPTION = "always"

        @JvmStatic
        fun newInstance(options: Array<String>?): DayHeaderConverter {
            return DayHeaderConverter(
                always = options?.any { it == ALWAYS_OPTION } == true,
                describeRun = { "run=${RunSession.getExecutionId()} commit=${GitBuildInfoLoader.info.commitHash}" }
            )
        }
    }

    override fun format(event: LogEvent, builder: StringBuilder) {
        val day = Instant.ofEpochMilli(event.timeMillis)
            .atZone(ZoneOffset.UTC)
            .toLocalDate()

        // getAndSet reads and replaces the day in one atomic step, so of two threads formatting
        // the first events of a new day, only one sees the old day and prints. The days are
        // compared for equality, not order, so days D, D+1, D print three headers.
        val prev = lastDay.getAndSet(day)
        if (always || prev != day) {
            builder.append("=== ").append(day).append(" UTC ").append(describeRun())
                .append(" ===")
                .append(System.lineSeparator())
        }
    }
}
