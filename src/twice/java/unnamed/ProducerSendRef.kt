/*
 * Forwards strings into a producer channel, suspending while the channel is full.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope

class ProducerSendRef(private val receiver: ProducerScope<String>) {
    suspend fun sendItem(item: String) {
        receiver.send(item)
    }
}
