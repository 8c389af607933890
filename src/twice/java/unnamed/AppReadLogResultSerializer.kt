/*
 * Converts AppReadLogResult to and from kotlinx.serialization formats through three required
 * elements: records, total and truncated. write forwards to AppReadLogResult.writeSelf inside one
 * structure. read decodes the elements either in fixed order or by index, marks each one in a
 * bitmask, and passes the bitmask with the values to the constructor. The serializer for the
 * records list comes from lazyChildSerializers at index 0.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppReadLogResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object AppReadLogResultSerializer:GeneratedSerializer<AppReadLogResult>{
  /**
   * All three elements are added as required, and read and childSerializers rely on their indices
   * 0 to 2.
   */
  override val descriptor:SerialDescriptor=PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.app.AppReadLogResult",this,3).apply{
    addElement("records",false)
    pushAnnotation(FieldDescriptionImpl("Matching records, newest first"))
    addElement("total",false)
    pushAnnotation(FieldDescriptionImpl("Number of matching records before limit was applied"))
    addElement("truncated",false)
    pushAnnotation(FieldDescriptionImpl("Whether limit left matching records out"))
    pushClassAnnotation(AiToolModelSpec())
  }

fun write(encoder:Encoder,`value`:AppReadLogResult){
    val structEncoder=encoder.beginStructure(descriptor)
    AppReadLogResult.writeSelf(`value`,structEncoder,descriptor)
    structEncoder.endStructure(descriptor)
  }

fun read(decoder:Decoder):AppReadLogResult{
    // Each bit of seenItems marks an element that was read.
    var seenItems=0
    var loopCondition=true
    // records starts as null although its element is decoded with a non-nullable strategy, so it
    // stays null only when the element never arrives, which also leaves bit 0x1 clear.
    var records:List<*>?=null
    var total:Int=0
    var truncated:Boolean=false
    val structDecoder=decoder.beginStructure(descriptor)
    val lazySerializers=AppReadLogResult.lazyChildSerializers()
    // In-order formats read records, total and truncated in sequence, ending with seenItems at
    // 0x7.
    if(structDecoder.decodeSequentially()){
      records=structDecoder.decodeSerializableElement(descriptor,0,lazySerializers[0].value as DeserializationStrategy<List<*>>,records)
      seenItems=seenItems or 0x1
      total=structDecoder.decodeIntElement(descriptor,1)
      seenItems=seenItems or 0x2
      truncated=structDecoder.decodeBooleanElement(descriptor,2)
      seenItems=seenItems or 0x4
    } else {
      // Otherwise indices arrive one at a time until -1. For example, input with records and total
      // but no truncated ends at 0x3, with truncated still false.
      while(loopCondition){
        when(val elementIndex=structDecoder.decodeElementIndex(descriptor)){
          0->{
            records=structDecoder.decodeSerializableElement(descriptor,0,lazySerializers[0].value as DeserializationStrategy<List<*>>,records)
            seenItems=seenItems or 0x1
          }
          1->{
            total=structDecoder.decodeIntElement(descriptor,1)
            seenItems=seenItems or 0x2
          }
          2->{
            truncated=structDecoder.decodeBooleanElement(descriptor,2)
            seenItems=seenItems or 0x4
          }
          -1->{
            loopCondition=false
          }
          else->throw UnknownFieldException(elementIndex)
        }
      }
    }
    structDecoder.endStructure(descriptor)
    return AppReadLogResult(seenItems,records,total,truncated,null)
  }

override fun childSerializers():Array<KSerializer<*>>{
    val lazySerializers=AppReadLogResult.lazyChildSerializers()
    // records uses the lazy list serializer as is, with no nullable wrapper, matching its required
    // element.
    return arrayOf<KSerializer<*>>(lazySerializers[0].value,Int.serializer(),Boolean.serializer())
  }

override fun serialize(encoder:Encoder,`value`:AppReadLogResult) = write(encoder,`value`)
  override fun deserialize(decoder:Decoder) = read(decoder)
}
