/*
 * Encodes and decodes VideoHoverTargetArguments. The descriptor names two elements, a required
 * target and an optional durationMs, and gives each a description for the tool's schema.
 * deserialize gathers the two elements into locals while a bit mask records which ones arrived. It
 * then passes both the mask and the values to the arguments' mask-taking constructor, which
 * settles what an absent element becomes.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoverTargetArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object VideoHoverTargetArgumentsSerializer : GeneratedSerializer<VideoHoverTargetArguments> {
  public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoverTargetArguments", this, 2).apply{
    // Marked as not optional, so input without a target cannot produce arguments.
    addElement("target", false)
    // pushAnnotation attaches to the element added just before it, so each description must come
    // right after its own addElement.
    pushAnnotation(AiToolDescriptionAnnotation("Address of what to hover over, the cursor ending at its click point"))
  
    addElement("durationMs", true)
    pushAnnotation(AiToolDescriptionAnnotation("How long the cursor holds still over the target once it has arrived, in milliseconds, 0 or more; 1500 when left out, which outlasts a tooltip's show delay"))
    pushClassAnnotation(unnamed.AiToolModelAnnotation46())
  }

  public override fun serialize(encoder: Encoder, `value`: VideoHoverTargetArguments): Unit = encoder.encodeStructure(descriptor)
       {
    VideoHoverTargetArguments.writeSelf(value, this, descriptor)
  }


  public override fun deserialize(decoder: Decoder): VideoHoverTargetArguments {
    var bit0 = 0
    var local0: Address? = null
    var local1: Long = 0L
    return decoder.decodeStructure(descriptor)
    {
      if (decodeSequentially()) // sequential decoding protocol
       {
        // In sequential mode the decoder supplies every element in index order, so both bits end
        // up set.
        local0 = decodeSerializableElement(descriptor, 0, AddressSerializer, local0)
        bit0 = bit0 or 0x1
        local1 = decodeLongElement(descriptor, 1)
        bit0 = bit0 or 0x2
      } else  {
        var index = 0
        mainLoop@
        while (true)
        {
          // Keys may come in any order or be missing, and an index the descriptor does not know
          // throws UnknownFieldException.
          index = decodeElementIndex(descriptor)
          when (index)
           {
            0 ->  {
              local0 = decodeSerializableElement(descriptor, 0, AddressSerializer, local0)
              bit0 = bit0 or 0x1
            }
            1 ->  {
              local1 = decodeLongElement(descriptor, 1)
              bit0 = bit0 or 0x2
            }
            CompositeDecoder.DECODE_DONE -> break@mainLoop
            else -> throw UnknownFieldException(index)
          }
        }
      }
      // For example, input with only a target leaves bit0 at 0x1. The 0L in local1 is then not
      // taken as the durationMs; the property's default, described as 1500, applies instead.
      VideoHoverTargetArguments(
        bit0,
        local0,
        local1,
        null
      )
    }
  }

  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(AddressSerializer, LongSerializer)
}
