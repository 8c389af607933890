/*
 * Converts AppReadLogArguments to and from kotlinx.serialization formats through four elements,
 * each marked optional. write forwards to AppReadLogArguments.writeSelf between structure markers.
 * read collects whatever elements arrive, sets one bit per element in seenItems, and hands that
 * bitmask with the values to the constructor. The level element's serializer comes from
 * AppReadLogArguments.lazyChildSerializers at index 1, both in read and in childSerializers.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppReadLogArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.app.LogLevel
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object AppReadLogArgumentsSerializer:GeneratedSerializer<AppReadLogArguments>{
  /**
   * Indices follow the addElement order: sinceMs is 0, level 1, limit 2 and contains 3. Each
   * description belongs to the element added just before it.
   */
  override val descriptor:SerialDescriptor=PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.app.AppReadLogArguments",this,4).apply{
    addElement("sinceMs",true)
    pushAnnotation(FieldDescriptionImpl("Only records from the last sinceMs milliseconds; all by default"))
    addElement("level",true)
    pushAnnotation(FieldDescriptionImpl("Minimum level; all levels by default"))
    addElement("limit",true)
    pushAnnotation(FieldDescriptionImpl("Max records, newest first; capped at 3000"))
    addElement("contains",true)
    pushAnnotation(FieldDescriptionImpl("Case-insensitive substring of the message or of the exception's message"))
    // AiToolModelSpec attaches to the class, not to contains.
    pushClassAnnotation(AiToolModelSpec())
  }

fun write(encoder:Encoder,`value`:AppReadLogArguments){
    val structEncoder=encoder.beginStructure(descriptor)
    AppReadLogArguments.writeSelf(`value`,structEncoder,descriptor)
    structEncoder.endStructure(descriptor)
  }

fun read(decoder:Decoder):AppReadLogArguments{
    // Each bit of seenItems marks an element that was read.
    var seenItems=0
    var loopCondition=true
    var sinceMs:Long?=null
    var level:LogLevel?=null
    // limit is a plain Int that starts at 0, so an absent limit shows only as bit 0x4 staying
    // unset.
    var limit:Int=0
    var contains:String?=null
    val structDecoder=decoder.beginStructure(descriptor)
    val lazySerializers=AppReadLogArguments.lazyChildSerializers()
    // In-order formats read all four elements, leaving seenItems at 0xF.
    if(structDecoder.decodeSequentially()){
      sinceMs=structDecoder.decodeNullableSerializableElement(descriptor,0,Long.serializer(),sinceMs)
      seenItems=seenItems or 0x1
      level=structDecoder.decodeNullableSerializableElement(descriptor,1,lazySerializers[1].value as DeserializationStrategy<LogLevel?>,level)
      seenItems=seenItems or 0x2
      limit=structDecoder.decodeIntElement(descriptor,2)
      seenItems=seenItems or 0x4
      contains=structDecoder.decodeNullableSerializableElement(descriptor,3,String.serializer(),contains)
      seenItems=seenItems or 0x8
    } else {
      // Keyed formats may send any subset. For example, input carrying only a limit of 50 sets
      // limit to 50 and seenItems to 0x4, then -1 ends the loop.
      while(loopCondition){
        when(val elementIndex=structDecoder.decodeElementIndex(descriptor)){
          0->{
            sinceMs=structDecoder.decodeNullableSerializableElement(descriptor,0,Long.serializer(),sinceMs)
            seenItems=seenItems or 0x1
          }
          1->{
            level=structDecoder.decodeNullableSerializableElement(descriptor,1,lazySerializers[1].value as DeserializationStrategy<LogLevel?>,level)
            seenItems=seenItems or 0x2
          }
          2->{
            limit=structDecoder.decodeIntElement(descriptor,2)
            seenItems=seenItems or 0x4
          }
          3->{
            contains=structDecoder.decodeNullableSerializableElement(descriptor,3,String.serializer(),contains)
            seenItems=seenItems or 0x8
          }
          -1->{
            // Index -1 ends the loop; an index outside 0..3 throws UnknownFieldException instead.
            loopCondition=false
          }
          else->throw UnknownFieldException(elementIndex)
        }
      }
    }
    structDecoder.endStructure(descriptor)
    return AppReadLogArguments(seenItems,sinceMs,level,limit,contains,null)
  }

override fun childSerializers():Array<KSerializer<*>>{
    val lazySerializers=AppReadLogArguments.lazyChildSerializers()
    // These follow the descriptor's index order, and only limit has a non-nullable serializer.
    return arrayOf<KSerializer<*>>(Long.serializer().nullable,(lazySerializers[1].value as KSerializer<Any>).nullable,Int.serializer(),String.serializer().nullable)
  }

override fun serialize(encoder:Encoder,`value`:AppReadLogArguments) = write(encoder,`value`)
  override fun deserialize(decoder:Decoder) = read(decoder)
}
