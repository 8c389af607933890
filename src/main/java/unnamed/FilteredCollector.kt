/*
 * Forwards commands to a downstream collector until an ErrorEvent is seen. From then on it drops
 * MessageEvent values. The flag lives in a shared BooleanRef, so it persists across emits and
 * across collectors that share it.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class FilteredCollector(
    private val startSeen: Ref.BooleanRef,
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Command> {
    override suspend fun emit(value: Command) {
        if (value is ErrorEvent) startSeen.element = true
        if (!startSeen.element || value !is MessageEvent)
            downstream.emit(value)
    }
}
