package com.alravia.dbschema.dbms.sync.engine.diffs

import unnamed.ScriptToken

/**
 * One statement made from a template of a database kind's definition: each `${token}` placeholder is
 * replaced by the value set for that [ScriptToken]. A value that is null or renders empty takes the
 * blank before its placeholder with it, so optional parts leave no double blanks. A value may itself
 * be a statement, which is rendered in its place.
 *
 * @param template the template; null or blank when the database has no such statement
 */
open class SimpleStatement(val template: String?) {

    private val values = LinkedHashMap<ScriptToken, Any?>()

    /** Sets the value of [token] and returns this statement, for chained calls. */
    open operator fun set(token: ScriptToken, value: Any?): SimpleStatement {
        values[token] = value
        return this
    }

    operator fun get(token: ScriptToken): Any? = values[token]

    /** True when there is no template, or it renders to blanks only. */
    fun isEmpty(): Boolean = template.isNullOrBlank() || toString().isBlank()

    /** The statement text: the template with its placeholders replaced, trimmed. */
    override fun toString(): String {
        val text = template ?: return ""
        val rendered = placeholder.replace(text) { match ->
            val blank = match.groupValues[1]
            val token = tokens[match.groupValues[2]]
            val value = token?.let { values[it] }?.toString().orEmpty()
            if (value.isEmpty()) "" else blank + value
        }
        return rendered.trim()
    }

    companion object {
        private val placeholder = Regex("( ?)\\$\\{([A-Za-z_][A-Za-z0-9_]*)}")
        private val tokens: Map<String, ScriptToken> = ScriptToken.values().associateBy { it.name }
    }
}
