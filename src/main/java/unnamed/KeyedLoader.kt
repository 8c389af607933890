/*
 * Runs a query for a source after first resolving any other sources it references, and caches each
 * one's outcome by source. When a run meets a reference with no cached outcome, it records that
 * reference and runs the reference's own query to get its outcome. The outcome is stored and the
 * original load starts again. The callback fires only once a run meets no unknown reference, and
 * it receives a copy of all outcomes so far.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

internal class KeyedLoader(
    private val scope: EngineApi
) {

    private val outcomes = LinkedHashMap<DataSource, CompletionState>()

    fun load(
        source: DataSource,
        query: String,
        function: (NodeResolver2) -> Unit
    ) {
        val ref = Ref.ObjectRef<DataSource?>()

        val resolver = ReferenceResolver.forScope(source) { findOrClaim(ref, it) }
        val result = LoadLauncher.runQuery(source, query, resolver, scope.settings())

        // A referenced source without a known outcome is resolved first, then the load is repeated
        ref.element?.also { pending ->
            resolveKey(pending) { state -> store(pending, source, query, function, state) }
        } ?: function(
            NodeResolver2(
                result,
                source,
                outcomes.toMap()
            )
        )
    }

    private fun resolveKey(source: DataSource, function: (CompletionState) -> Unit) {
        val query = queryTextOf(source)
        // A source with no query text is recorded as Succeeded without running anything.
        query?.also { load(source, it) { resolved -> handleState(function, source, resolved) } } ?: function(Succeeded)
    }

    // Returns the stored outcome; an unknown source is remembered in ref (first one wins)
    private fun findOrClaim(ref: Ref.ObjectRef<DataSource?>, source: DataSource): CompletionState {
        var state: CompletionState? = outcomes[source]
        if (state == null) {
            ref.element = ref.element ?: source
            state = Succeeded
        }

        return state
    }

    private fun store(
        key: DataSource, source: DataSource,
        query: String, function: (NodeResolver2) -> Unit, state: CompletionState
    ) {
        // The key is stored before the load repeats, so findOrClaim finds it on the repeat and
        // does not claim it again.
        outcomes.put(key, state)
        load(source, query, function)
    }

    private fun handleCompletion(
        source: DataSource,
        function: (CompletionState) -> Unit,
        completion: Alignment
    ) {
        when (completion) {
            // Center starts a fresh resolve of the same source. A cancellation maps to Cancelled,
            // and any other failure maps to Succeeded.
            Center -> resolveKey(source, function)
            is SuccessResult -> function(RowSetResult(readFirstRow(completion.result)))
            is RunFailure -> function(if (completion.error is CancellationException) Cancelled else Succeeded)
        }
    }

    private fun handleState(function: (CompletionState) -> Unit, source: DataSource, resolved: NodeResolver2) {
        when (val result = resolved.context) {
            is QueryResult -> scope.query(source, result, source.position) { completion -> handleCompletion(source, function, completion) }
            is QueryError -> function(Succeeded)
            is QueryBindFailure -> function(TableSource(result))
        }
    }

}
