/*
 * Keeps recent log events in memory and stores each one twice: as a SimpleLogEvent built with a
 * text layout and as a string built with a JSON layout. Both buffers are sized by maxSize and are
 * filled together under one lock. Log4j builds the appender through createAppender from
 * configuration, and nested TextLayout and JsonEventLayout elements supply the two layouts. At
 * construction the appender registers itself as a single shared instance, which callers read
 * through INSTANCE.
 */
package com.alravia.common.logging.log4j2_plugins.in_memory_appender

import kotlin.jvm.JvmStatic
import kotlin.text.Charsets

import org.apache.logging.log4j.core.Appender
import org.apache.logging.log4j.core.Filter
import org.apache.logging.log4j.core.Layout
import org.apache.logging.log4j.core.LogEvent
import org.apache.logging.log4j.core.appender.AbstractAppender
import org.apache.logging.log4j.core.config.plugins.Plugin
import org.apache.logging.log4j.core.config.plugins.PluginAttribute
import org.apache.logging.log4j.core.config.plugins.PluginElement
import org.apache.logging.log4j.core.config.plugins.PluginFactory
import org.apache.logging.log4j.core.layout.PatternLayout

/**
 * Makes the log4j appender events available through the [SimpleLogEvent], or through the json layout.
 */
@Plugin(name = "InMemoryAppender", category = "Core", elementType = "appender")
class InMemoryAppender(
    name: String,
    maxSize: Int,
    filter: Filter?,
    private val textLayout: Layout<*>,
    private val jsonLayout: Layout<*>
) : AbstractAppender(name, filter, jsonLayout, false, emptyArray()) {

    /**
     * Guards both buffers; append adds to both inside one block, so a reader never sees one add
     * without the other.
     */
    private val lock = Any()
    private val simpleEventsBuffer: CircularBuffer<SimpleLogEvent?>
    private val jsonEventsBuffer: CircularBuffer<String?>

    init {
        simpleEventsBuffer = CircularBuffer(maxSize)
        jsonEventsBuffer = CircularBuffer(maxSize)
        require(maxSize > 0) { "maxSize must be a positive integer" }
        // setInstance throws IllegalStateException if an appender was already constructed in this
        // class loader, so any second construction fails.
        setInstance(this)
    }

    /**
     * The buffer is read under the same lock that append uses, so it is never read in the middle
     * of an update.
     */
    val simpleEvents: List<SimpleLogEvent?>
        get() = synchronized(lock) { simpleEventsBuffer.items }

    val jsonEvents: List<String?>
        get() = synchronized(lock) { jsonEventsBuffer.items }

    /**
     * Only the simple-event buffer is cleared, and jsonEvents keeps its entries.
     */
    fun clearSimpleEvents() {
        synchronized(lock) {
            simpleEventsBuffer.clear()
        }
    }

    override fun append(logEvent: LogEvent) {
        // Both layouts format the event outside the lock, so only the two buffer adds are
        // serialized with readers.
        val simpleMessage: String = formatMessage(logEvent, textLayout)
        val jsonMessage: String = formatMessage(logEvent, jsonLayout)
        // The event's timestamp, in milliseconds since the epoch.
        val epochMillis = logEvent.timeMillis
        synchronized(lock) {
            simpleEventsBuffer.add(SimpleLogEvent(epochMillis, logEvent.level, simpleMessage))
            jsonEventsBuffer.add(jsonMessage)
        }
    }

    private fun formatMessage(event: LogEvent, layout: Layout<*>): String {
        // The bytes are decoded as UTF-8, which matches layouts whose charset is UTF-8, the
        // default for PatternLayout.
        val bytes = layout.toByteArray(event)
        return String(bytes, Charsets.UTF_8)
    }

    /**
     * The wrappers give the two nested layouts distinct element names so the factory can tell the
     * text layout from the JSON one. The JSON one is not called "JsonLayout", which is log4j's own
     * plug-in and would be picked instead.
     */
    @Plugin(name = "TextLayout", category = "Core", printObject = true)
    class TextLayoutWrapper private constructor(val layout: Layout<*>) {

        companion object {
            @PluginFactory
            @JvmStatic
            fun createWrapper(@PluginElement("Layout") layout: Layout<*>?): TextLayoutWrapper? =
                layout?.let { TextLayoutWrapper(it) }
        }

    }

    @Plugin(name = "JsonEventLayout", category = "Core", printObject = true)
    class JsonLayoutWrapper private constructor(val layout: Layout<*>) {

        companion object {
            @PluginFactory
            @JvmStatic
            fun createWrapper(@PluginElement("Layout") layout: Layout<*>?): JsonLayoutWrapper? =
                layout?.let { JsonLayoutWrapper(it) }
        }

    }

    companion object {
        /**
         * Set once by the constructor; reading INSTANCE before any appender exists throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: InMemoryAppender

        val INSTANCE get() = instance

        @PluginFactory
        @JvmStatic
        fun createAppender(
            @PluginAttribute("name") name: String?,
            @PluginAttribute("maxSize") maxSize: Int?,
            @PluginElement("Filter") filter: Filter?,
            @PluginElement("TextLayout") textLayoutWrapper: TextLayoutWrapper?,
            @PluginElement("JsonEventLayout") jsonLayoutWrapper: JsonLayoutWrapper?
        ): Appender {
            // Name and maxSize are required, and a missing one fails with
            // IllegalArgumentException, while missing layouts only fall back to defaults.
            val rName = name ?: throw IllegalArgumentException("no name provided for InMemoryAppender")
            val rMaxSize = maxSize ?: throw IllegalArgumentException("no maxSize provided for InMemoryAppender")
            val textLayout: Layout<*> = textLayoutWrapper?.layout ?: PatternLayout.createDefaultLayout()
            // Without a JsonEventLayout element, the JSON buffer holds default pattern text, and
            // this same layout is the one handed to AbstractAppender.
            val jsonLayout: Layout<*> = jsonLayoutWrapper?.layout ?: PatternLayout.createDefaultLayout()
            return InMemoryAppender(rName, rMaxSize, filter, textLayout, jsonLayout)
        }

        private fun setInstance(appender: InMemoryAppender) {
            check(!this::instance.isInitialized) { "only a single InMemoryAppender instance is supported" }
            instance = appender
        }

    }
}
