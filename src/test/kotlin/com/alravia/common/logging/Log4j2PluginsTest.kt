/*
 * Logs one error with a two-level cause chain through the configuration Log4j2 loads, then reads
 * the two views kept by the InMemoryAppender singleton. The text view holds a compact line with
 * the logger's short name and class names in corner brackets, a "Caused by" line and a stack frame
 * of this test. The JSON view holds message, exception class and a commitHash field. A burst of
 * 1001 info events then shows that the text view keeps only the newest 1000.
 */
package com.alravia.common.logging

import com.alravia.common.logging.log4j2_plugins.in_memory_appender.InMemoryAppender
import java.nio.file.Files
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.apache.logging.log4j.LogManager
import org.junit.jupiter.api.Test

class Log4j2PluginsTest {

    @Test
    fun `an event logged through the shipped configuration reaches the log view in the compact layout`() {
        // The log directory property is set before the first LogManager.getLogger call, which is
        // where Log4j2 sets up its configuration.
        System.setProperty("dbs_logDir", Files.createTempDirectory("log").toString())
        val log = LogManager.getLogger("com.example.Probe")
        val failure = IllegalStateException("disk full", RuntimeException("no space"))

        log.error("save failed", failure)

        val event = InMemoryAppender.INSTANCE.simpleEvents.last()!!
        assertContains(event.message, "ERROR [APPLICATION] {main} 「Probe」 save failed")
        assertContains(event.message, "「java.lang.IllegalStateException」: disk full")
        assertContains(event.message, "Caused by: 「java.lang.RuntimeException」: no space")
        assertTrue(event.message.lines().any { it.startsWith("\tat 「com.alravia.common.logging.Log4j2PluginsTest」") }, event.message)
        val json = InMemoryAppender.INSTANCE.jsonEvents.last()!!
        assertContains(json, "\"message\":\"save failed\"")
        assertContains(json, "\"className\":\"java.lang.IllegalStateException\"")
        assertContains(json, "\"commitHash\":")

        // After the error come 1001 events, 0 to 1000; with room for 1000, the error and event 0
        // drop out, so event 1 is the oldest kept and event 1000 the newest.
        repeat(1001) { log.info("event $it") }
        val events = InMemoryAppender.INSTANCE.simpleEvents
        assertEquals(1000, events.size)
        // The trailing line separator keeps "event 1" from also matching "event 10" or "event
        // 100".
        assertContains(events.first()!!.message, "event 1\n".replace("\n", System.lineSeparator()))
        assertContains(events.last()!!.message, "event 1000")
    }
}
