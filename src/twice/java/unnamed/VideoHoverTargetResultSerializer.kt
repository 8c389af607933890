/*
 * Encodes and decodes VideoHoverTargetResult, the hover tool's answer. It has two optional,
 * nullable string elements, tooltip and over, each annotated with the description shown in the
 * tool's schema. serialize calls the result's own writeSelf inside one structure. deserialize
 * reads whichever elements arrive, marks each one in a bit mask, and passes the mask and values to
 * the result's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoverTargetResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object VideoHoverTargetResultSerializer : GeneratedSerializer<VideoHoverTargetResult> {
  public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoverTargetResult", this, 2).apply{
    addElement("tooltip", true)
    pushAnnotation(AiToolDescriptionAnnotation("The text of the tooltip showing when the hover ended; absent where none shows"))
  
    addElement("over", true)
    pushAnnotation(AiToolDescriptionAnnotation("Id path of the node under the cursor, as a click's result names what it clicked; empty where the node and its ancestors carry no id, absent where the cursor is over no node of the instance"))
    pushClassAnnotation(unnamed.AiToolModelAnnotation46())
  }

  public override fun serialize(encoder: Encoder, `value`: VideoHoverTargetResult): Unit = encoder.encodeStructure(descriptor)
       {
    VideoHoverTargetResult.writeSelf(value, this, descriptor)
  }


  public override fun deserialize(decoder: Decoder): VideoHoverTargetResult {
    var bit0 = 0
    var local0: String? = null
    var local1: String? = null
    return decoder.decodeStructure(descriptor)
    {
      if (decodeSequentially()) // sequential decoding protocol
       {
        // An explicit null is accepted and still sets the element's bit, so a null tooltip counts
        // as given, while a missing one is left to the constructor.
        local0 = decodeNullableSerializableElement(descriptor, 0, StringSerializer, local0)
        bit0 = bit0 or 0x1
        local1 = decodeNullableSerializableElement(descriptor, 1, StringSerializer, local1)
        bit0 = bit0 or 0x2
      } else  {
        var index = 0
        mainLoop@
        while (true)
        {
          // Loops until the decoder reports DECODE_DONE, and a repeated key simply overwrites the
          // earlier value.
          index = decodeElementIndex(descriptor)
          when (index)
           {
            0 ->  {
              local0 = decodeNullableSerializableElement(descriptor, 0, StringSerializer, local0)
              bit0 = bit0 or 0x1
            }
            1 ->  {
              local1 = decodeNullableSerializableElement(descriptor, 1, StringSerializer, local1)
              bit0 = bit0 or 0x2
            }
            CompositeDecoder.DECODE_DONE -> break@mainLoop
            else -> throw UnknownFieldException(index)
          }
        }
      }
      // For example, {"over": "a/b"} gives bit0 0x2, local0 null and local1 "a/b", so only tooltip
      // is left for the constructor to settle.
      VideoHoverTargetResult(
        bit0,
        local0,
        local1,
        null
      )
    }
  }

  /**
   * Order matches element indices 0 and 1, and the nullable wrappers match the two String?
   * properties.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer.nullable, StringSerializer.nullable)
}
