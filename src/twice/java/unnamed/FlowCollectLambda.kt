/*
 * Collects the wrapped flow through a FilteredCollector that receives the given collector and a
 * fresh BooleanRef, which starts false.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class FlowCollectLambda(
    private val flow: Flow<Any?>,
) {
    suspend fun invokeCollect(collector: FlowCollector<Any?>) {
        val collected = Ref.BooleanRef()
        flow.collect(FilteredCollector(collected, collector))
    }
}
