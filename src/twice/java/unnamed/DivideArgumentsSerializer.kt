/*
 * Encodes and decodes DivideArguments as a structure of two required ints, left at index 0 and
 * right at index 1. The descriptor also carries a description for each field and an
 * AiToolModelEntry class annotation. Decoding reads in fixed order or by the indexes the format
 * reports. It marks each field it reads in a bit mask and fails when either field is missing.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.check.DivideArguments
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
object DivideArgumentsSerializer : GeneratedSerializer<DivideArguments> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.check.DivideArguments",
      DivideArgumentsSerializer, 2).apply {
          // pushAnnotation attaches to the element added just before it, so each description must
          // follow its own addElement.
          addElement("left", isOptional = false)
          pushAnnotation(DescriptionAnnotation4("The dividend"))
          addElement("right", isOptional = false)
          pushAnnotation(DescriptionAnnotation4("The divisor; zero is refused"))
          pushClassAnnotation(AiToolModelEntry())
        }

  override fun serialize(
    encoder: Encoder,
    `value`: DivideArguments,
  ): Unit {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    output.encodeIntElement(serialDesc, 0, value.left)
    output.encodeIntElement(serialDesc, 1, value.right)
    output.endStructure(serialDesc)
  }

  override fun deserialize(decoder: Decoder): DivideArguments {
    val serialDesc = descriptor
    // Bit 1 records left and bit 2 records right, so both present gives 3.
    var bitMask0 = 0
    var local0 = 0
    var local1 = 0
    val input = decoder.beginStructure(serialDesc)
    // Taken only when the format promises every element in declaration order, so no index loop is
    // needed.
    if (input.decodeSequentially()) {
      local0 = input.decodeIntElement(serialDesc, 0)
      bitMask0 = bitMask0 or 1
      local1 = input.decodeIntElement(serialDesc, 1)
      bitMask0 = bitMask0 or 2
    } else {
      var end = false
      while (!end) {
        // A format may reorder or skip fields, so each reported index is dispatched until
        // DECODE_DONE. Any index above 1 fails as an unknown field.
        val index = input.decodeElementIndex(serialDesc)
        when (index) {
          CompositeDecoder.DECODE_DONE -> {
            end = true
          }
          0 -> {
            local0 = input.decodeIntElement(serialDesc, 0)
            bitMask0 = bitMask0 or 1
          }
          1 -> {
            local1 = input.decodeIntElement(serialDesc, 1)
            bitMask0 = bitMask0 or 2
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    input.endStructure(serialDesc)
    // Both fields are required.
    if ((bitMask0 and 3) != 3) {
      // For example, a mask of 1 means right never arrived, and the exception names it from the
      // descriptor.
      throwMissingFieldException(bitMask0, 3, serialDesc)
    }
    return DivideArguments(
      left = local0,
      right = local1,
    )
  }

  /**
   * The order matches the descriptor's element indexes.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(IntSerializer, IntSerializer)
}
