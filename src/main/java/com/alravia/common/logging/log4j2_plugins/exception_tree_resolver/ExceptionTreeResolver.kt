/*
 * Serializes the throwable of a log event into a JSON tree for log4j's JSON template layout. Each
 * throwable becomes a VALUE object holding its class, message, stack frames, cause and suppressed
 * list, and the code recurses depth-first through cause and then suppressed. One identity map is
 * shared across a single resolve call and gives ids in the order throwables are first reached. A
 * throwable met again, as in a cause cycle or a shared suppressed exception, is written as a
 * REFERENCE to that id, which also ends the recursion.
 */
package com.alravia.common.logging.log4j2_plugins.exception_tree_resolver

import java.util.IdentityHashMap

import org.apache.logging.log4j.core.LogEvent
import org.apache.logging.log4j.layout.template.json.resolver.EventResolver
import org.apache.logging.log4j.layout.template.json.util.JsonWriter

class ExceptionTreeResolver: EventResolver {

    /**
     * Only events that carry a throwable are resolvable, and resolve still writes JSON null when
     * the throwable is missing.
     */
    override fun isResolvable(logEvent: LogEvent): Boolean {
        return logEvent.thrown != null
    }

    override fun resolve(logEvent: LogEvent, jsonWriter: JsonWriter) {
        val logEventThrown = logEvent.thrown
        if (logEventThrown == null){
            jsonWriter.writeNull()
        } else {
            // A fresh map is made for every event, so ids restart at 0 for each log event and
            // never point across events.
            writeNode(logEventThrown, IdentityHashMap<Throwable, Int>(), jsonWriter )
        }
    }

    /**
     * The map compares by identity rather than equals, so two distinct but equal throwables each
     * get a VALUE, while the same object reached twice becomes a reference.
     */
    private fun writeNode(ex: Throwable, ids: IdentityHashMap<Throwable, Int>, json: JsonWriter){
        val exId: Int? = ids.get(ex)
        if (exId != null ){
            writeReference(exId, json)
        } else {
            // The id is the map size before insertion. For example, a root with cause A and
            // suppressed B gives root 0, A 1 and B 2, because the whole cause subtree is numbered
            // before the suppressed ones.
            val id = ids.size
            // The node is registered before its body is written, so if the cause chain loops back
            // to ex, the inner writeNode finds the id and writes a reference instead of recursing
            // forever.
            ids[ex] = id
            writeValue(ex, id, ids, json)
        }
    }

    private fun writeReference(id: Int, json: JsonWriter){
        json.writeObjectStart()
        json.writeObjectKey("@type")
        json.writeString("REFERENCE")
        json.writeSeparator()
        json.writeObjectKey("targetId")
        json.writeNumber(id)
        json.writeObjectEnd()
    }

    private fun writeValue(ex: Throwable, id: Int, ids: IdentityHashMap<Throwable, Int>, json: JsonWriter){
        json.writeObjectStart()
        json.writeObjectKey("@type")
        json.writeString("VALUE")
        json.writeSeparator()
        json.writeObjectKey("id")
        json.writeNumber(id)
        json.writeSeparator()
        json.writeObjectKey("className")
        json.writeString(ex::class.java.name)
        json.writeSeparator()
        json.writeObjectKey("message")
        json.writeString(ex.message)
        json.writeSeparator()
        json.writeObjectKey("frames")
        writeFrames(ex.stackTrace, json)
        json.writeSeparator()
        json.writeObjectKey("cause")
        // A missing cause is written as JSON null rather than left out, so every VALUE object
        // carries the same keys.
        if (ex.cause == null){
            json.writeNull()
        } else {
            writeNode(ex.cause!!, ids, json)
        }
        json.writeSeparator()
        json.writeObjectKey("suppressed")
        writeSuppressed(ex.suppressed, ids, json)
        json.writeObjectEnd()

    }

    private fun writeSuppressed(exceptions: Array<Throwable>, ids: IdentityHashMap<Throwable, Int>, json: JsonWriter){
        json.writeArrayStart()
        for (index in exceptions.indices){
            // A separator goes only between elements, so an empty array is written as [] and a
            // single element has no comma.
            if (index > 0) json.writeSeparator()
            writeNode(exceptions[index], ids, json)
        }
        json.writeArrayEnd()
    }

    private fun writeFrames(elements: Array<StackTraceElement>, json: JsonWriter) {
        json.writeArrayStart()
        for (index in elements.indices){
            if (index > 0) json.writeSeparator()
            writeFrame(elements[index], json)
        }
        json.writeArrayEnd()
    }

    private fun writeFrame(element: StackTraceElement, json: JsonWriter){
        json.writeObjectStart()
        json.writeObjectKey("className")
        json.writeString(element.className)
        json.writeSeparator()
        json.writeObjectKey("methodName")
        json.writeString(element.methodName)
        json.writeSeparator()
        json.writeObjectKey("fileName")
        json.writeString(element.fileName)
        json.writeSeparator()
        json.writeObjectKey("lineNumber")
        // The line number is written as it is, including the negative values that
        // StackTraceElement uses when no line is known.
        json.writeNumber(element.getLineNumber())
        json.writeSeparator()
        json.writeObjectKey("moduleName")
        json.writeString(element.moduleName)
        json.writeSeparator()
        json.writeObjectKey("moduleVersion")
        json.writeString(element.moduleVersion)
        json.writeSeparator()
        json.writeObjectKey("classLoaderName")
        json.writeString(element.classLoaderName)
        json.writeObjectEnd()
    }

}
