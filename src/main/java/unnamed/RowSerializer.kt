/*
 * Converts a RowReference to and from plain JSON, with no type tag. A RowIndex is written as a
 * bare number and a RowPath as an array of item texts. Reading picks the class from the shape of
 * the JSON element.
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
import kotlinx.serialization.json.intOrNull

internal object RowSerializer : KSerializer<RowReference> {
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun serialize(encoder: Encoder, value: RowReference) {
        val element: JsonElement = when (value) {
            is RowIndex -> JsonPrimitive(value.index)
            is RowPath -> JsonArray(value.texts.map { JsonPrimitive(it) })
        }
        encoder.encodeSerializableValue(JsonElement.serializer(), element)
    }

    override fun deserialize(decoder: Decoder): RowReference {
        val element = decoder.decodeSerializableValue(JsonElement.serializer())
        (element as? JsonPrimitive)?.takeUnless { it.isString }?.intOrNull?.let { return RowIndex(it) }
        (element as? JsonArray)?.map { it.pathItemText(element) }?.let { return RowPath(it) }
        // Only a non-string integer primitive or an array is accepted. Strings like "3", fractions
        // like 2.5, numbers past the Int range such as 3000000000, and objects all end here.
        throw SerializationException(
            "a row is a 0-based integer index for a TableView or a ListView, " +
                "or an array of item texts for a TreeView or a TreeTableView; got $element"
        )
    }

    /**
     * Each path entry must be a JSON string. The message quotes the whole array so the bad entry
     * can be found.
     */
    private fun JsonElement.pathItemText(whole: JsonElement) =
        (this as? JsonPrimitive)?.takeIf { it.isString }?.content
            ?: throw SerializationException("a row path is an array of item texts, and $this in $whole is not a string")
}
