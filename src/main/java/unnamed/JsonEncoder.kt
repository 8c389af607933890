/*
 * Turns values into JSON objects through one shared Json instance. The reified overload looks up
 * the serializer for T and passes it to the strategy-based one.
 */
package unnamed

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer

object JsonEncoder {
    private val encoder = Json { configureEncoder(this) }

    /**
     * Throws if the value encodes to a primitive or an array, since jsonObject accepts only
     * objects.
     */
    @Suppress("UNCHECKED_CAST")
    fun encode(strategy: SerializationStrategy<*>, o: Any?): JsonObject =
        encoder.encodeToJsonElement(strategy as SerializationStrategy<Any?>, o).jsonObject

    /** Encodes [value] as [encode] does, with the serializer of its type [T]. */
    inline fun <reified T> encode(value: T): JsonObject = encode(serializer<T>(), value)

    private fun configureEncoder(builder: JsonBuilder) {
        builder.encodeDefaults = true
        builder.explicitNulls = false
    }
}
