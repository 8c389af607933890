package unnamed

import kotlinx.serialization.json.JsonPrimitive

/** Binds a query's `{{name}}` and `:name` parameters for running, or renders them into the text as literals. */
object QueryBinder {

    /**
     * Binds [sql] for running: each `{{name}}` parameter becomes a `?` and its value joins [BoundSql.parameters]. A
     * parameter [resolve] cannot find throws [BindException2], as does a bare `?`. Comments and string literals
     * are left alone, so a `'@x'` or a `{{a}}` in a literal is text.
     */
    fun bind(sql: String, resolve: (String) -> ColumnValue?): BoundSql {
        // The check runs before any expansion, so a bare `?` throws before anything is written.
        checkNoPositional(sql)
        val target = StringBuilder()
        val values = mutableListOf<ColumnValue>()
        expandNamed(sql, resolve, target) { appendPositional(target, values, it) }
        return BoundSql(target.toString(), values)
    }

    /** The same text with each `{{name}}` parameter replaced by its value written as a literal. */
    fun render(sql: String, resolve: (String) -> ColumnValue?): String {
        val target = StringBuilder()
        expandNamed(sql, resolve, target) { appendLiteral(target, it) }
        return target.toString()
    }

    private fun expandNamed(sql: String, resolve: (String) -> ColumnValue?, target: StringBuilder, emit: (ColumnValue) -> Unit) {
        val resolved = mutableMapOf<String, ColumnValue>()
        var cursor = 0
        for (position in ParameterScanner.findParameters(sql)) {
            // An `@name` or `?` is not replaced and is copied into the output as plain text.
            if (position.parameter.kind != ParamStyle.NAMED_BRACES && position.parameter.kind != ParamStyle.NAMED_COLON) continue
            val name = checkNotNull(position.parameter.name) { "a braced parameter has a name" }
            // [resolve] is called once for each distinct name. A repeated `{{a}}` reuses the
            // cached value but is still emitted again at each place.
            val value = resolved.getOrPut(name) {
                resolve(name) ?: throw BindException2("query parameter ${position.parameter.key} has no value")
            }
            // The scanner returns spans in ascending order, so this copies the text between the
            // previous parameter and this one.
            target.append(sql, cursor, position.start)
            emit(value)
            cursor = position.end
        }
        // Copies the text after the last parameter, or the whole query when there is none.
        target.append(sql, cursor, sql.length)
    }

    private fun checkNoPositional(sql: String) {
        val bare = ParameterScanner.findParameters(sql).firstOrNull { it.parameter.kind == ParamStyle.POSITIONAL } ?: return
        throw BindException2("query has a ? at offset ${bare.start}; write {{name}} instead")
    }

    /** A null, number or bool goes bare; anything else is quoted as a JSON string. */
    private fun formatLiteral(value: Any?): String {
        // A null value renders as the bare word null.
        if (value == null || value is Number || value is Boolean) return value.toString()
        // An ObjectId renders as a typed constructor.
        if (value.javaClass.name == "org.bson.types.ObjectId") return "ObjectId(\"$value\")"
        // JsonPrimitive adds quotes and escapes, so a"b renders as "a\"b".
        return JsonPrimitive(value.toString()).toString()
    }

    /** Writes a `?` and records its value. */
    private fun appendPositional(builder: StringBuilder, values: MutableList<ColumnValue>, value: ColumnValue) {
        builder.append('?')
        values.add(value)
    }

    /** Writes the value as a literal. */
    private fun appendLiteral(builder: StringBuilder, value: ColumnValue) {
        builder.append(formatLiteral(value.value))
    }
}
