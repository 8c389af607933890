/*
 * Serializes and deserializes ForeignKeySuggestVirtualResult with kotlinx.serialization through a
 * three-element descriptor. Encoding delegates to the result's writeSelf between beginStructure
 * and endStructure. Decoding reads the elements either in order or by index and records each
 * element read in a bit mask. It passes the mask and the values to the result's mask-taking
 * constructor. The serializer for the suggestions list is taken from the result companion's cached
 * serializers, entry 1.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeySuggestVirtualResult
import com.alravia.dbschema.ai.domain.tool.model.edit.key.SuggestedForeignKey
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object ForeignKeySuggestResultSerializer : GeneratedSerializer<ForeignKeySuggestVirtualResult> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeySuggestVirtualResult", this, 3).apply {

    // Element order fixes the indices: 0 dataNotice, 1 suggestions, 2 leftOut. The boolean marks
    // an element optional. decodeValue's indices and bits (0x1, 0x2, 0x4) must match this order.
    this.addElement("dataNotice", true)
    this.addElement("suggestions", false)
    this.addElement("leftOut", true)
    // pushAnnotation applies to the element added just before it, so this description belongs to
    // leftOut, not suggestions.
    this.pushAnnotation(SuggestResultDescriptionAnnotation("How many more suggestions the limit left out"))
    this.pushClassAnnotation(SuggestResultClassAnnotation())
  }

  @Suppress("DEPRECATION_ERROR")
  fun encodeValue(encoder: Encoder, result: ForeignKeySuggestVirtualResult) {
    val serialDesc = descriptor
    val out = encoder.beginStructure(serialDesc)
    ForeignKeySuggestVirtualResult.writeSelf(result, out, serialDesc)
    out.endStructure(serialDesc)
  }

  override fun serialize(encoder: Encoder, value: ForeignKeySuggestVirtualResult) { encodeValue(encoder, value) }

  override fun deserialize(decoder: Decoder) = decodeValue(decoder)

  @Suppress("DEPRECATION_ERROR", "UNCHECKED_CAST")
  fun decodeValue(decoder: Decoder): ForeignKeySuggestVirtualResult {
    var bitMask0 = 0
    var local0: String? = null
    var local1: List<SuggestedForeignKey>? = null
    var local2: Int? = null
    val serialDesc = descriptor
    val input = decoder.beginStructure(serialDesc)
    val cached = ForeignKeySuggestVirtualResult.Companion.serializers
    // In sequential mode the format supplies every element in declaration order, so each one is
    // read at its fixed index without a loop.
    if (input.decodeSequentially()) {
      local0 = input.decodeStringElement(serialDesc, 0)
      bitMask0 = bitMask0 or 0x1
      local1 = input.decodeSerializableElement(serialDesc, 1, cached[1].value as DeserializationStrategy<List<SuggestedForeignKey>>, local1)
      bitMask0 = bitMask0 or 0x2
      local2 = input.decodeNullableSerializableElement(serialDesc, 2, IntSerializer, local2)
      bitMask0 = bitMask0 or 0x4
    } else {
      var index: Int
      var hasNext = true
      while (hasNext) {
        // Returns the index of the next element present in the input, or DECODE_DONE. Any other
        // index fails with UnknownFieldException.
        index = input.decodeElementIndex(serialDesc)
        when (index) {
          CompositeDecoder.DECODE_DONE -> hasNext = false
          0 -> { local0 = input.decodeStringElement(serialDesc, 0); bitMask0 = bitMask0 or 0x1 }
          1 -> { local1 = input.decodeSerializableElement(serialDesc, 1, cached[1].value as DeserializationStrategy<List<SuggestedForeignKey>>, local1); bitMask0 = bitMask0 or 0x2 }
          2 -> { local2 = input.decodeNullableSerializableElement(serialDesc, 2, IntSerializer, local2); bitMask0 = bitMask0 or 0x4 }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    input.endStructure(serialDesc)
    // Example: input holding only suggestions and leftOut ends with mask 0x2 | 0x4 = 0x6, and
    // local0 stays null.
    return ForeignKeySuggestVirtualResult(bitMask0, local0, local1, local2, null)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    val local0 = ForeignKeySuggestVirtualResult.Companion.serializers
    // Order matches the descriptor: a String for dataNotice, the cached list serializer, then a
    // nullable Int for leftOut.
    return arrayOf(StringSerializer, local0[1].value, IntSerializer.nullable)
  }
}
