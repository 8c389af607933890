package unnamed

object LoadLauncher {
    // a query without {name} parameters is passed on as it is; otherwise each name is resolved
    // for the source, and a name that refers to another component is reported if the render fails
    fun runQuery(
        mu: BiDataSource,
        query: String,
        ll: ReferenceResolver,
        inlineValues: Boolean,
    ): Segment {
        // Only parameters written in braces are resolved; other parameter styles stay in the text.
        val holes = ParameterScanner.findParameters(query).filter { it.parameter.kind == ParamStyle.NAMED_BRACES || it.parameter.kind == ParamStyle.NAMED_COLON }
        if (holes.isEmpty()) return FetchState(BoundSql(query, emptyList()), emptyList())

        val params = mutableListOf<Pair<String, Any?>>()
        var pausedFor: LoadedState? = null
        val resolver = { key: String ->
            when (val r = ll.resolve(mu, key)) {
                is ColumnResult -> {
                    // Each resolved key is recorded with its raw value, in resolution order.
                    params += key to r.column.value
                    ColumnValue(r.column.value, r.column.type)
                }
                is ReferenceResult -> {
                    // Only the last reference seen is kept; returning null makes the render fail.
                    pausedFor = LoadedState(key, r.target)
                    null
                }
            }
        }

        // with inline values on, the values are written into the query text; with it off the
        // query keeps its bind values
        return try {
            if (inlineValues) FetchState(BoundSql(QueryBinder.render(query, resolver), emptyList()), params)
            else FetchState(QueryBinder.bind(query, resolver), params)
        } catch (ot: BindException2) {
            // A bind failure caused by a reference reports that reference rather than the message.
            pausedFor ?: LoadingState(ot.message ?: "the query cannot take bind values")
        }
    }
}
