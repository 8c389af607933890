/*
 * Rewrite policy that replaces each event's message with one built by createBlameMessage tagged
 * OriginKind.APPLICATION. The Log4jLogEvent builder copies every other field of the source event.
 * StringMapMessage events pass through untouched. The message text is captured eagerly and handed
 * over through a lambda.
 */
package com.alravia.common.logging.log4j2_plugins.dbs_rewrite_policy

import kotlin.jvm.JvmStatic

import org.apache.logging.log4j.core.LogEvent
import org.apache.logging.log4j.core.appender.rewrite.RewritePolicy
import org.apache.logging.log4j.core.config.plugins.Plugin
import org.apache.logging.log4j.core.config.plugins.PluginFactory
import org.apache.logging.log4j.core.impl.Log4jLogEvent
import org.apache.logging.log4j.message.Message
import org.apache.logging.log4j.message.StringMapMessage
import org.apache.logging.log4j.util.StringBuilderFormattable

import unnamed.createBlameMessage
import unnamed.OriginKind

@Plugin(name = "DbsRewritePolicy", category = "Core", elementType = "rewritePolicy")
class DbsRewritePolicy : RewritePolicy {

    companion object {

        @PluginFactory
        @JvmStatic
        fun createPolicy(): DbsRewritePolicy = DbsRewritePolicy()
    }

    override fun rewrite(source: LogEvent): LogEvent {
        // Structured map messages are returned as the same event instance.
        if (source.message is StringMapMessage) {
            return source
        }

        // Format the text now, before the event's message may change
        val text = source.message.safeFormattedMessage
        // The lambda returns the captured string, so every call yields the same text, whatever
        // later happens to the source message's parameters.
        val messageFactory = { text }

        val blameMessage = createBlameMessage(OriginKind.APPLICATION, messageFactory)

        return Log4jLogEvent.Builder(source).setMessage(blameMessage).build()
    }

    private val Message.safeFormattedMessage: String
        get() = when (this) {
            is CharSequence -> toString()
            is StringBuilderFormattable -> buildString { formatTo(this) }
            else -> formattedMessage
        }
}
