package com.alravia.dbschema.dbms.plugins

import com.alravia.dbschema.data.model.data.ObjectId
import com.alravia.dbschema.dbms.Dbms
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.Date

/**
 * MongoDB: collections stand for tables and databases for schemas; queries are JavaScript, so names
 * and values are written as JavaScript strings and literals.
 */
class MongoDb : Dbms("MongoDb") {

    override fun quoteInertly(name: String): String = javaScriptString(name)
    override fun inertTextLiteral(text: String): String = javaScriptString(text)

    companion object {
        @JvmField
        val instance: MongoDb.Companion = this

        private val plainName = Regex("[A-Za-z_$][A-Za-z0-9_$]*")

        /** [text] as a double-quoted JavaScript string. */
        @JvmStatic
        fun javaScriptString(text: String?): String {
            if (text == null) return "null"
            val sb = StringBuilder(text.length + 2).append('"')
            for (ch in text) {
                when (ch) {
                    '"' -> sb.append("\\\"")
                    '\\' -> sb.append("\\\\")
                    '\n' -> sb.append("\\n")
                    '\r' -> sb.append("\\r")
                    '\t' -> sb.append("\\t")
                    else -> if (ch < ' ') sb.append(String.format("\\u%04x", ch.code)) else sb.append(ch)
                }
            }
            return sb.append('"').toString()
        }

        /** [value] as a JavaScript literal of the shell: numbers and booleans bare, ids and dates typed, the rest as strings. */
        @JvmStatic
        fun toLiteral(value: Any?): String = when (value) {
            null -> "null"
            is Number, is Boolean -> value.toString()
            is ObjectId -> "ObjectId(\"$value\")"
            is Date -> "ISODate(\"" + DateTimeFormatter.ISO_INSTANT.format(value.toInstant()) + "\")"
            is Instant -> "ISODate(\"" + DateTimeFormatter.ISO_INSTANT.format(value) + "\")"
            else -> javaScriptString(value.toString())
        }

        /** The statement that selects database [name] in the shell; null for no name. */
        @JvmStatic
        fun databaseScript(name: String?): String? =
            if (name.isNullOrBlank()) null else "use " + (if (plainName.matches(name)) name else javaScriptString(name))

        /** The shell expression for collection [name] of database variable [db]. */
        @JvmStatic
        fun collectionAccessor(db: String, name: String): String =
            if (plainName.matches(name)) "$db.$name" else "$db.getCollection(${javaScriptString(name)})"
    }
}
