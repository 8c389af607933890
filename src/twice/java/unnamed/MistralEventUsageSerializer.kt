/*
 * Converts Usage to and from a structure of three token counts and a prompt_tokens_details object.
 * Serialization delegates field writing to Usage.write inside one structure. Deserialization reads
 * the three counts as longs and the details object through PromptTokensDetailsSerializer2. It
 * tracks which of the four elements arrived in a bit mask and passes the mask and values to the
 * Usage constructor. MistralEventSerializer uses this object for the usage element of an event.
 */
package unnamed

import com.alravia.common_ai.provider.impl.mistral.http.MistralEvent.Usage
import com.alravia.common_ai.provider.impl.mistral.http.MistralEvent.Usage.PromptTokensDetails
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object MistralEventUsageSerializer : GeneratedSerializer<Usage> {
  /**
   * All four elements are marked non-optional, and indices 0 to 3 follow the addElement order,
   * giving bits 1, 2, 4 and 8.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.mistral.http.MistralEvent.Usage",
      this, 4).apply {
    addElement("prompt_tokens", false)
    addElement("total_tokens", false)
    addElement("completion_tokens", false)
    addElement("prompt_tokens_details", false)
  }

  override fun serialize(encoder: Encoder, `value`: Usage): Unit {
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    Usage.write(value, output, descriptor)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): Usage {
    // Counts start at 0, so an absent count reads as 0 here while its mask bit stays clear; input
    // with only the three counts gives a mask of 7.
    var promptTokens: Long = 0L
    var totalTokens: Long = 0L
    var completionTokens: Long = 0L
    var promptTokensDetails: PromptTokensDetails? = null
    var bitMask: Int = 0
    var reading: Boolean = true
    val input: CompositeDecoder = decoder.beginStructure(descriptor)
    if (input.decodeSequentially()) {
      promptTokens = input.decodeLongElement(descriptor, 0)
      bitMask = bitMask.or(1)
      totalTokens = input.decodeLongElement(descriptor, 1)
      bitMask = bitMask.or(2)
      completionTokens = input.decodeLongElement(descriptor, 2)
      bitMask = bitMask.or(4)
      // The details element is decoded with the non-nullable decodeSerializableElement, and the
      // result is cast to PromptTokensDetails.
      promptTokensDetails = input.decodeSerializableElement(descriptor, 3, PromptTokensDetailsSerializer2,
          promptTokensDetails) as PromptTokensDetails
      bitMask = bitMask.or(8)
    }
    else {
      // decodeElementIndex yields -1 once the structure is exhausted, which ends the loop.
      while (reading) {
        val elementIndex: Int = input.decodeElementIndex(descriptor)
        when (elementIndex) {
          (-1) -> reading = false
          0 -> {
            promptTokens = input.decodeLongElement(descriptor, 0)
            bitMask = bitMask.or(1)
          }
          1 -> {
            totalTokens = input.decodeLongElement(descriptor, 1)
            bitMask = bitMask.or(2)
          }
          2 -> {
            completionTokens = input.decodeLongElement(descriptor, 2)
            bitMask = bitMask.or(4)
          }
          3 -> {
            promptTokensDetails = input.decodeSerializableElement(descriptor, 3, PromptTokensDetailsSerializer2,
                promptTokensDetails) as PromptTokensDetails
            bitMask = bitMask.or(8)
          }
          else -> throw UnknownFieldException(elementIndex)
        }
      }
    }
    input.endStructure(descriptor)
    return Usage(bitMask, promptTokens, totalTokens, completionTokens, promptTokensDetails, null)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(LongSerializer, LongSerializer,
      LongSerializer, PromptTokensDetailsSerializer2)
}
