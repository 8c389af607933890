package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

/**
 * Collects the source flow only for its side effects and emits nothing, so the String type is
 * never used.
 */
fun buildFlow(flow: Flow<*>): Flow<*> =
    flow<String>() {
        flow.collect()
    }

/** This stream of server-sent event payloads without the `[DONE]` marker that ends it. */
fun Flow<String>.dropDone(): Flow<String> = DoneFilteredFlow(this)
