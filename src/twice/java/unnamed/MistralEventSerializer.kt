/*
 * Converts MistralEvent to and from a structure of id, model, choices and usage. Writing is handed
 * to MistralEvent.write within one structure. Reading fills locals either in one fixed pass or
 * through an index-driven loop. It nests into MistralEventUsageSerializer for usage and into a
 * lazily supplied list serializer for choices. It then calls the MistralEvent constructor with a
 * bit mask of seen elements and the values.
 */
package unnamed

import com.alravia.common_ai.provider.impl.mistral.http.MistralEvent
import com.alravia.common_ai.provider.impl.mistral.http.MistralEvent.Usage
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
import kotlinx.serialization.internal.StringSerializer

public object MistralEventSerializer : GeneratedSerializer<MistralEvent> {
  /**
   * id and model are not marked optional, while choices and usage may be absent.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.mistral.http.MistralEvent",
      this, 4).apply {
    addElement("id", false)
    addElement("model", false)
    addElement("choices", true)
    addElement("usage", true)
  }

  override fun serialize(encoder: Encoder, `value`: MistralEvent): Unit {
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    MistralEvent.write(value, output, descriptor)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): MistralEvent {
    // id and model start as null here even though they are decoded as non-null strings, so a
    // missing one stays null and its bit stays clear.
    var id: String? = null
    var model: String? = null
    var choices: List<MistralEvent.Choice>? = null
    var usage: Usage? = null
    // Bits 1, 2, 4 and 8 map to elements 0 through 3, so an event with id, model and usage but no
    // choices gives 11.
    var bitMask: Int = 0
    var reading: Boolean = true
    val input: CompositeDecoder = decoder.beginStructure(descriptor)
    // Slot 2 of this array supplies the serializer for the choices list.
    val lazySerializers: Array<Lazy<KSerializer<Any>>> = MistralEvent.lazyChildSerializers()
    if (input.decodeSequentially()) {
      id = input.decodeStringElement(descriptor, 0)
      bitMask = bitMask.or(1)
      model = input.decodeStringElement(descriptor, 1)
      bitMask = bitMask.or(2)
      choices = input.decodeNullableSerializableElement(descriptor, 2,
          lazySerializers[2].value as KSerializer<List<MistralEvent.Choice>?>,
          choices) as List<MistralEvent.Choice>?
      bitMask = bitMask.or(4)
      usage = input.decodeNullableSerializableElement(descriptor, 3,
          MistralEventUsageSerializer, usage) as Usage?
      bitMask = bitMask.or(8)
    }
    else {
      // Each index from decodeElementIndex selects one branch; -1 ends the loop, and any index
      // past 3 raises UnknownFieldException.
      while (reading) {
        val elementIndex: Int = input.decodeElementIndex(descriptor)
        when (elementIndex) {
          (-1) -> reading = false
          0 -> {
            id = input.decodeStringElement(descriptor, 0)
            bitMask = bitMask.or(1)
          }
          1 -> {
            model = input.decodeStringElement(descriptor, 1)
            bitMask = bitMask.or(2)
          }
          2 -> {
            choices = input.decodeNullableSerializableElement(descriptor, 2,
                lazySerializers[2].value as KSerializer<List<MistralEvent.Choice>?>,
                choices) as List<MistralEvent.Choice>?
            bitMask = bitMask.or(4)
          }
          3 -> {
            usage = input.decodeNullableSerializableElement(descriptor, 3,
                MistralEventUsageSerializer, usage) as Usage?
            bitMask = bitMask.or(8)
          }
          else -> throw UnknownFieldException(elementIndex)
        }
      }
    }
    input.endStructure(descriptor)
    return MistralEvent(bitMask, id, model, choices, usage, null)
  }

  /**
   * The array order must match the element indices; choices and usage are wrapped as nullable,
   * while id and model are not.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val lazySerializers: Array<Lazy<KSerializer<Any>>> = MistralEvent.lazyChildSerializers()
    return arrayOf(StringSerializer, StringSerializer, lazySerializers[2].value.nullable,
        MistralEventUsageSerializer.nullable)
  }
}
