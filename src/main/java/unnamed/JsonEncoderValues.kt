package unnamed

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer

/**
 * Encodes [value] as [JsonEncoder.encode] does, with the serializer of its type [T].
 */
inline fun <reified T> JsonEncoder.encode(value: T): JsonObject = encode(serializer<T>(), value)
