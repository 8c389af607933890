/*
 * Converts an ItemGroup to and from plain JSON, with no type tag. A NamedColumn is written as one
 * string and a NestedColumn as an array of strings. Reading picks the class from the shape of the
 * JSON element.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

internal object ColumnSerializer : KSerializer<ItemGroup> {
    /**
     * Borrowing JsonElement's descriptor leaves the value without a fixed shape, so this
     * serializer works only with the Json format.
     */
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun serialize(encoder: Encoder, value: ItemGroup) {
        val element: JsonElement = when (value) {
            is NamedColumn -> JsonPrimitive(value.name)
            is NestedColumn -> JsonArray(value.names.map(::JsonPrimitive))
        }
        encoder.encodeSerializableValue(JsonElement.serializer(), element)
    }

    override fun deserialize(decoder: Decoder): ItemGroup {
        val element = decoder.decodeSerializableValue(JsonElement.serializer())
        // A string such as "Age" gives NamedColumn("Age"). A number or boolean is not taken as a
        // name and falls through to the error.
        stringOrNull(element)?.let { return NamedColumn(it) }
        (element as? JsonArray)?.map { it.nestedName(element) }?.let { return NestedColumn(it) }
        throw SerializationException(
            "a column is a column id or name, or an array of names from a top-level attribute down to a nested one; got $element"
        )
    }

    /**
     * Only string entries count, so ["customer", 1] fails on the 1.
     */
    private fun JsonElement.nestedName(whole: JsonElement) =
        stringOrNull(this) ?: throw SerializationException("a nested column path is an array of names, and $this in $whole is not a string")

    private fun stringOrNull(element: JsonElement) = (element as? JsonPrimitive)?.takeIf { it.isString }?.content
}
