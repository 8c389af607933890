/*
 * Converts Delta to and from a structure of two optional elements, content and tool_calls, through
 * the kotlinx.serialization encoder and decoder APIs. Writing is handed to Delta.write inside one
 * beginStructure/endStructure pair. Reading collects each element into a local and records it in a
 * bit mask, then calls the Delta constructor with the mask and the values.
 * MistralEventChoiceSerializer uses this object to read its delta element.
 */
package unnamed

import com.alravia.common_ai.provider.impl.mistral.http.MistralEvent.Choice.Delta
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonElementSerializer

public object MistralEventChoiceDeltaSerializer : GeneratedSerializer<Delta> {
  /**
   * Element indices follow the addElement order, so content is 0 and tool_calls is 1, and the true
   * flag marks both as optional.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.mistral.http.MistralEvent.Choice.Delta",
      this, 2).apply {
    addElement("content", true)
    addElement("tool_calls", true)
  }

  override fun serialize(encoder: Encoder, `value`: Delta): Unit {
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    Delta.write(value, output, descriptor)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): Delta {
    var content: JsonElement? = null
    var toolCalls: List<Any>? = null
    // Bit i is set when element i is read, so input holding only content leaves the mask at 1 and
    // both elements give 3.
    var bitMask: Int = 0
    var reading: Boolean = true
    val input: CompositeDecoder = decoder.beginStructure(descriptor)
    // tool_calls takes its serializer from slot 1 of this array, cast to a nullable list
    // serializer.
    val lazySerializers: Array<Lazy<KSerializer<Any>>> = Delta.lazyChildSerializers()
    if (input.decodeSequentially()) {
      content = input.decodeNullableSerializableElement(descriptor, 0, JsonElementSerializer,
          content) as JsonElement?
      bitMask = bitMask.or(1)
      toolCalls = input.decodeNullableSerializableElement(descriptor, 1,
          lazySerializers[1].value as KSerializer<List<Any>?>, toolCalls) as List<Any>?
      bitMask = bitMask.or(2)
    }
    else {
      // The loop runs until decodeElementIndex returns -1. A key seen twice runs its branch again,
      // and ORing an already set bit leaves the mask unchanged.
      while (reading) {
        val elementIndex: Int = input.decodeElementIndex(descriptor)
        when (elementIndex) {
          (-1) -> reading = false
          0 -> {
            content = input.decodeNullableSerializableElement(descriptor, 0, JsonElementSerializer,
                content) as JsonElement?
            bitMask = bitMask.or(1)
          }
          1 -> {
            toolCalls = input.decodeNullableSerializableElement(descriptor, 1,
                lazySerializers[1].value as KSerializer<List<Any>?>, toolCalls) as List<Any>?
            bitMask = bitMask.or(2)
          }
          else -> throw UnknownFieldException(elementIndex)
        }
      }
    }
    input.endStructure(descriptor)
    return Delta(bitMask, content, toolCalls, null)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    val lazySerializers: Array<Lazy<KSerializer<Any>>> = Delta.lazyChildSerializers()
    return arrayOf(JsonElementSerializer.nullable, lazySerializers[1].value.nullable)
  }
}
