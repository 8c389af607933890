/*
 * Serializes ArrangedGroup with kotlinx.serialization as a two-element structure: name is a string
 * and tables is an int. Writing hands the fields to ArrangedGroup.writeSelf between beginStructure
 * and endStructure. Reading collects the elements into locals, records in a bit mask which ones
 * arrived, and passes that mask with the values to the ArrangedGroup constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.ArrangedGroup
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ArrangedGroupSerializer : GeneratedSerializer<ArrangedGroup>{
  override val descriptor: SerialDescriptor
  
  init {
    // Element indices follow the order of the addElement calls, so name is 0 and tables is 1. The
    // false flag marks each element as not optional.
    val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.whole.ArrangedGroup", this, 2)
    serialDesc.addElement("name", false)
    serialDesc.addElement("tables", false)
    serialDesc.pushClassAnnotation(AiToolModelAnnotation12())
    descriptor = serialDesc
  }

  fun writeGroup(
    encoder: Encoder,
    group: ArrangedGroup,
  ) {
    val descriptor_ : SerialDescriptor = descriptor
    val output = encoder.beginStructure(descriptor_)
    ArrangedGroup.writeSelf(group, output, descriptor_)
    output.endStructure(descriptor_)
  }

  fun readGroup(decoder: Decoder): ArrangedGroup {
    val descriptor_ : SerialDescriptor = descriptor
    val input = decoder.beginStructure(descriptor_)
    // Bit 1 records name and bit 2 records tables, so reading both gives a mask of 3.
    var readAll = true
    var readIndex = 0
    var name : String? = null
    var tables : Int = 0
    // When the format promises elements in declared order, the elements are read straight through
    // without asking for indices.
    if (input.decodeSequentially()) {
      name = input.decodeStringElement(descriptor_, 0)
      readIndex = readIndex or 1
      tables = input.decodeIntElement(descriptor_, 1)
      readIndex = readIndex or 2
    } else {
      while (readAll) {
        // Otherwise the decoder reports each index in whatever order the input has. An index
        // outside 0 and 1 throws UnknownFieldException.
        val idx : Int = input.decodeElementIndex(descriptor_)
        when (idx) {
          -1 -> {
            // Index -1 is the decoder's end-of-structure signal.
            readAll = false
          }
          
          0 -> {
            name = input.decodeStringElement(descriptor_, 0)
            readIndex = readIndex or 1
          }
          
          1 -> {
            tables = input.decodeIntElement(descriptor_, 1)
            readIndex = readIndex or 2
          }
          
          else -> throw UnknownFieldException(idx)
        }
      }
    }
    input.endStructure(descriptor_)
    // If tables never arrives, it stays 0 and bit 2 stays clear; for example, input with only name
    // gives mask 1. The last argument is passed as null.
    return ArrangedGroup(readIndex, name, tables, null)
  
  }

  /**
   * Element serializers are listed in index order and must match the descriptor's element types.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    StringSerializer,
    IntSerializer,
  )
  override fun serialize(encoder: Encoder, value: ArrangedGroup) = writeGroup(encoder, value)
  override fun deserialize(decoder: Decoder): ArrangedGroup = readGroup(decoder)
}
