/*
 * Encodes and decodes DivideResult as a structure with one required int, quotient, at index 0. It
 * carries a description annotation and the AiToolModelEntry class annotation. Decoding reads
 * sequentially when the format allows it; otherwise it loops over the reported indexes until
 * DECODE_DONE. It fails when the quotient never arrived.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.check.DivideResult
import kotlin.DeprecationLevel
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object DivideResultSerializer : GeneratedSerializer<DivideResult> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.check.DivideResult",
      DivideResultSerializer, 1).apply {
          addElement("quotient", isOptional = false)
          // Attaches to quotient, the element added just before it.
          pushAnnotation(DescriptionAnnotation4("Truncated toward zero"))
          pushClassAnnotation(AiToolModelEntry())
        }

  override fun serialize(
    encoder: Encoder,
    `value`: DivideResult,
  ): Unit {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    // Index 0 must match quotient's position in the descriptor.
    output.encodeIntElement(serialDesc, 0, value.quotient)
    output.endStructure(serialDesc)
  }

  override fun deserialize(decoder: Decoder): DivideResult {
    val serialDesc = descriptor
    // Bit 1 is set once quotient is read; a mask still at 0 after the structure ends means the
    // field was absent.
    var bitMask0 = 0
    var local0 = 0
    val input = decoder.beginStructure(serialDesc)
    if (input.decodeSequentially()) {
      local0 = input.decodeIntElement(serialDesc, 0)
      bitMask0 = bitMask0 or 1
    } else {
      var end = false
      while (!end) {
        // Each index is dispatched until DECODE_DONE; any index other than 0 fails as an unknown
        // field.
        val index = input.decodeElementIndex(serialDesc)
        when (index) {
          CompositeDecoder.DECODE_DONE -> {
            end = true
          }
          0 -> {
            local0 = input.decodeIntElement(serialDesc, 0)
            bitMask0 = bitMask0 or 1
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    input.endStructure(serialDesc)
    // The quotient is required.
    if ((bitMask0 and 1) != 1) {
      throwMissingFieldException(bitMask0, 1, serialDesc)
    }
    return DivideResult(
      quotient = local0,
    )
  }

  /**
   * A single child serializer, matching the single element.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(IntSerializer)
}
