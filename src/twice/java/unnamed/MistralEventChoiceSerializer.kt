/*
 * Converts Choice to and from a structure of index, delta and finish_reason. Serialization wraps
 * Choice.write in one structure. Deserialization reads each element and nests into
 * MistralEventChoiceDeltaSerializer for delta. It then passes a bit mask of the elements seen,
 * plus their values, to the Choice constructor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.mistral.http.MistralEvent.Choice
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
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object MistralEventChoiceSerializer : GeneratedSerializer<Choice> {
  /**
   * index is the one element not marked optional, so delta and finish_reason may be absent.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.mistral.http.MistralEvent.Choice",
      this, 3).apply {
    addElement("index", false)
    addElement("delta", true)
    addElement("finish_reason", true)
  }

  override fun serialize(encoder: Encoder, `value`: Choice): Unit {
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    Choice.write(value, output, descriptor)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): Choice {
    // index starts at 0, so when index is missing this stays 0 and bit 1 stays clear in the mask.
    var index: Int = 0
    var delta: Delta? = null
    var finishReason: String? = null
    // Bits 1, 2 and 4 stand for index, delta and finish_reason, so input with index and
    // finish_reason but no delta yields 5.
    var bitMask: Int = 0
    var reading: Boolean = true
    val input: CompositeDecoder = decoder.beginStructure(descriptor)
    // In sequential mode all three elements are read once, in declaration order, without asking
    // the decoder for indices.
    if (input.decodeSequentially()) {
      index = input.decodeIntElement(descriptor, 0)
      bitMask = bitMask.or(1)
      delta = input.decodeNullableSerializableElement(descriptor, 1,
          MistralEventChoiceDeltaSerializer, delta) as Delta?
      bitMask = bitMask.or(2)
      finishReason = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer,
          finishReason) as String?
      bitMask = bitMask.or(4)
    }
    else {
      while (reading) {
        val elementIndex: Int = input.decodeElementIndex(descriptor)
        when (elementIndex) {
          (-1) -> reading = false
          0 -> {
            index = input.decodeIntElement(descriptor, 0)
            bitMask = bitMask.or(1)
          }
          1 -> {
            delta = input.decodeNullableSerializableElement(descriptor, 1,
                MistralEventChoiceDeltaSerializer, delta) as Delta?
            bitMask = bitMask.or(2)
          }
          2 -> {
            finishReason = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer,
                finishReason) as String?
            bitMask = bitMask.or(4)
          }
          else -> throw UnknownFieldException(elementIndex)
        }
      }
    }
    input.endStructure(descriptor)
    return Choice(bitMask, index, delta, finishReason, null)
  }

  /**
   * Entries must stay in element order, since position i describes element i, and delta and
   * finish_reason are wrapped as nullable.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(IntSerializer,
      MistralEventChoiceDeltaSerializer.nullable, StringSerializer.nullable)
}
