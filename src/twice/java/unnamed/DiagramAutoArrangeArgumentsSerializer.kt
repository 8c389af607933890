/*
 * Serializes DiagramAutoArrangeArguments with kotlinx.serialization as four elements: projectId
 * and diagram are required strings, while mode and group are optional and nullable. The descriptor
 * also carries a description string for each element, plus a class annotation. Reading fills
 * locals, records in a bit mask which elements arrived, and builds the object from the mask and
 * values. Writing delegates to DiagramAutoArrangeArguments.writeSelf. The serializer for mode
 * comes from DiagramAutoArrangeArguments.getChildSerializers() at index 2, both when reading and
 * in childSerializers.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.ArrangeMode
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramAutoArrangeArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object DiagramAutoArrangeArgumentsSerializer : GeneratedSerializer<DiagramAutoArrangeArguments>{
  override val descriptor: SerialDescriptor
  
  init {
    val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramAutoArrangeArguments", this, 4)
    serialDesc.addElement("projectId", false)
    // pushAnnotation attaches to the element added just before it, so each description belongs to
    // the addElement call directly above it.
    serialDesc.pushAnnotation(AiToolDescriptionAnnotation2("The project's id from project_list_open"))
    serialDesc.addElement("diagram", false)
    serialDesc.pushAnnotation(AiToolDescriptionAnnotation2("The diagram's name, or its path \"Folder / Name\" where names repeat"))
    // The true flag marks mode as optional, so input may leave it out.
    serialDesc.addElement("mode", true)
    serialDesc.pushAnnotation(AiToolDescriptionAnnotation2("GROUP_AND_ARRANGE replaces the groups with computed ones; CLUSTERS_WITHOUT_GROUPS removes them; both recolor the tables"))
    serialDesc.addElement("group", true)
    serialDesc.pushAnnotation(AiToolDescriptionAnnotation2("A group\'s name"))
    serialDesc.pushClassAnnotation(AiToolModelAnnotation12())
    descriptor = serialDesc
  }

  fun writeArguments(
    encoder: Encoder,
    arguments: DiagramAutoArrangeArguments,
  ) {
    val descriptor_ : SerialDescriptor = descriptor
    val output = encoder.beginStructure(descriptor_)
    DiagramAutoArrangeArguments.writeSelf(arguments, output, descriptor_)
    output.endStructure(descriptor_)
  }

  fun readArguments(decoder: Decoder): DiagramAutoArrangeArguments {
    val descriptor_ : SerialDescriptor = descriptor
    val input = decoder.beginStructure(descriptor_)
    var readAll = true
    // Bits 1, 2, 4 and 8 stand for projectId, diagram, mode and group. Input carrying only the two
    // required strings gives 3, and all four give 15.
    var readIndex = 0
    var projectId : String? = null
    var diagram : String? = null
    var mode : ArrangeMode? = null
    var group : String? = null
    // Only index 2 of this array is used, for mode; .value is read at each use.
    val childSerializers = (DiagramAutoArrangeArguments.getChildSerializers())
    if (input.decodeSequentially()) {
      projectId = input.decodeStringElement(descriptor_, 0)
      readIndex = readIndex or 1
      diagram = input.decodeStringElement(descriptor_, 1)
      readIndex = readIndex or 2
      // The current local is passed as the previous value; in this straight-through path it is
      // still null.
      mode = input.decodeNullableSerializableElement(descriptor_, 2, (childSerializers[2].value ), mode)
      readIndex = readIndex or 4
      group = input.decodeNullableSerializableElement(descriptor_, 3, StringSerializer, group)
      readIndex = readIndex or 8
    } else {
      // In index-driven reading, elements can come in any order or be absent. An absent optional
      // element keeps its null local and its bit stays clear.
      while (readAll) {
        val idx : Int = input.decodeElementIndex(descriptor_)
        when (idx) {
          -1 -> {
            readAll = false
          }
          
          0 -> {
            projectId = input.decodeStringElement(descriptor_, 0)
            readIndex = readIndex or 1
          }
          
          1 -> {
            diagram = input.decodeStringElement(descriptor_, 1)
            readIndex = readIndex or 2
          }
          
          2 -> {
            // If mode appears more than once, the value read earlier is handed to the decoder as
            // the previous value.
            mode = input.decodeNullableSerializableElement(descriptor_, 2, (childSerializers[2].value ), mode)
            readIndex = readIndex or 4
          }
          
          3 -> {
            group = input.decodeNullableSerializableElement(descriptor_, 3, StringSerializer, group)
            readIndex = readIndex or 8
          }
          
          else -> throw UnknownFieldException(idx)
        }
      }
    }
    input.endStructure(descriptor_)
    // The mask and the possibly null locals go to the constructor unchanged; the final argument is
    // null.
    return DiagramAutoArrangeArguments(readIndex, projectId, diagram, mode, group, null)
  
  }

  /**
   * The order must match the element indices: two plain strings, then mode's serializer and a
   * string serializer, each made nullable.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val childSerializers = (DiagramAutoArrangeArguments.getChildSerializers())
    return arrayOf(
    StringSerializer,
    StringSerializer,
    (childSerializers[2].value ).nullable,
    (StringSerializer.nullable ),
  )
  }
  override fun serialize(encoder: Encoder, value: DiagramAutoArrangeArguments) = writeArguments(encoder, value)
  override fun deserialize(decoder: Decoder): DiagramAutoArrangeArguments = readArguments(decoder)
}
