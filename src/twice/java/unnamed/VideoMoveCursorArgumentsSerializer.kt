/*
 * Encodes and decodes VideoMoveCursorArguments, the cursor-glide tool's input, whose five elements
 * are all optional: a target address, an x and y point, a glide duration and the hover flag. Each
 * element carries a schema description added right after it. deserialize keeps one local and one
 * mask bit per element, 0x1 through 0x10 by index, and passes both to the arguments' mask-taking
 * constructor, which settles absent elements.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoMoveCursorArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object VideoMoveCursorArgumentsSerializer : GeneratedSerializer<VideoMoveCursorArguments> {
  public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoMoveCursorArguments", this, 5).apply{
    // Like every element here, this one is optional. Nothing in this serializer requires that
    // target, or x and y, be given, so decoding accepts any subset of the five.
    addElement("target", true)
    pushAnnotation(ResultFieldDescription("Address of what to glide onto, ending at its click point; give this or x and y"))
  
    addElement("x", true)
    pushAnnotation(ResultFieldDescription("With y: the screen point to glide to, in logical screen coordinates; give this or target"))
  
    addElement("y", true)
    pushAnnotation(ResultFieldDescription("With x: the point's vertical coordinate"))
  
    addElement("durationMs", true)
    pushAnnotation(ResultFieldDescription("How long the glide takes, in milliseconds, 0 or more; when left out, Fitts's law gives it from the distance and the target's size, at the session's pace"))
  
    addElement("hover", true)
    pushAnnotation(ResultFieldDescription("Whether the hover events are fired at what the cursor crosses, so that hover states follow it; false glides in silence, for a page that reacts to hover"))
    pushClassAnnotation(unnamed.AiToolModelAnnotation47())
  }

  public override fun serialize(encoder: Encoder, `value`: VideoMoveCursorArguments): Unit = encoder.encodeStructure(descriptor)
       {
    VideoMoveCursorArguments.writeSelf(value, this, descriptor)
  }


  public override fun deserialize(decoder: Decoder): VideoMoveCursorArguments {
    var bit0 = 0
    var local0: Address? = null
    var local1: Double? = null
    var local2: Double? = null
    var local3: Long? = null
    // Unlike the other four locals, this one is a plain Boolean. Its false is only a placeholder,
    // which the mask leaves unused when hover is absent.
    var local4: Boolean = false
    return decoder.decodeStructure(descriptor)
    {
      if (decodeSequentially()) // sequential decoding protocol
       {
        local0 = decodeNullableSerializableElement(descriptor, 0, AddressSerializer, local0)
        bit0 = bit0 or 0x1
        local1 = decodeNullableSerializableElement(descriptor, 1, DoubleSerializer, local1)
        bit0 = bit0 or 0x2
        local2 = decodeNullableSerializableElement(descriptor, 2, DoubleSerializer, local2)
        bit0 = bit0 or 0x4
        // A JSON null and an absent durationMs both leave local3 null, but only the null sets bit
        // 0x8.
        local3 = decodeNullableSerializableElement(descriptor, 3, LongSerializer, local3)
        bit0 = bit0 or 0x8
        // decodeBooleanElement reads a plain Boolean, so hover cannot be given as null.
        local4 = decodeBooleanElement(descriptor, 4)
        bit0 = bit0 or 0x10
      } else  {
        var index = 0
        mainLoop@
        while (true)
        {
          index = decodeElementIndex(descriptor)
          // Elements may come in any order, and each case sets only its own bit. An unknown index
          // ends decoding with UnknownFieldException.
          when (index)
           {
            0 ->  {
              local0 = decodeNullableSerializableElement(descriptor, 0, AddressSerializer, local0)
              bit0 = bit0 or 0x1
            }
            1 ->  {
              local1 = decodeNullableSerializableElement(descriptor, 1, DoubleSerializer, local1)
              bit0 = bit0 or 0x2
            }
            2 ->  {
              local2 = decodeNullableSerializableElement(descriptor, 2, DoubleSerializer, local2)
              bit0 = bit0 or 0x4
            }
            3 ->  {
              local3 = decodeNullableSerializableElement(descriptor, 3, LongSerializer, local3)
              bit0 = bit0 or 0x8
            }
            4 ->  {
              local4 = decodeBooleanElement(descriptor, 4)
              bit0 = bit0 or 0x10
            }
            CompositeDecoder.DECODE_DONE -> break@mainLoop
            else -> throw UnknownFieldException(index)
          }
        }
      }
      // For example, {"x": 10, "y": 20, "hover": true} gives bit0 0x2 or 0x4 or 0x10, which is
      // 0x16. Target and durationMs are then left to their constructor defaults.
      VideoMoveCursorArguments(
        bit0,
        local0,
        local1,
        local2,
        local3,
        local4,
        null
      )
    }
  }

  /**
   * There is one serializer per index. The first four are wrapped in nullable to match their
   * nullable properties, while hover's BooleanSerializer is not.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(AddressSerializer.nullable, DoubleSerializer.nullable, DoubleSerializer.nullable, LongSerializer.nullable, BooleanSerializer)
}
