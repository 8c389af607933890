/*
 * Converts DiagramDuplicateArguments to and from any kotlinx.serialization format. The descriptor
 * lists projectId and diagram as required and name as optional, each followed by its description
 * annotation. Serialize hands field writing to write$Self between beginStructure and endStructure.
 * Deserialize reads elements in fixed order or by index, records each read in a bitmask and passes
 * that mask to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDuplicateArguments
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object DiagramDuplicateArgumentsSerializer : GeneratedSerializer<DiagramDuplicateArguments> {
  override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDuplicateArguments", this, 3).also {
    // pushAnnotation tags the element added last, so each description must follow its own
    // addElement. Reordering them would attach a description to the wrong field.
    it.addElement("projectId", false)
    val projectIdDescription: AiToolDescriptionImpl = AiToolDescriptionImpl("The project's id from project_list_open")
    it.pushAnnotation(projectIdDescription)
    it.addElement("diagram", false)
    val diagramDescription: AiToolDescriptionImpl = AiToolDescriptionImpl("The diagram's name, or its path \"Folder / Name\" where names repeat")
    it.pushAnnotation(diagramDescription)
    // Optional: an absent name leaves it null and bit 4 clear.
    it.addElement("name", true)
    val nameDescription: AiToolDescriptionImpl = AiToolDescriptionImpl("The copy's name; absent: the original's, numbered")
    it.pushAnnotation(nameDescription)
    it.pushClassAnnotation(AiToolModelAnnotation())
  }

  override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, `value`: DiagramDuplicateArguments) {
    val output: kotlinx.serialization.encoding.CompositeEncoder = encoder.beginStructure(descriptor)
    DiagramDuplicateArguments.`write$Self`(`value`, output, descriptor)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): DiagramDuplicateArguments {
    // bit n set: element n was read; the serialization constructor checks the required ones
    var seen: Int = 0
    var projectId: String? = null
    var diagram: String? = null
    var name: String? = null
    val input: kotlinx.serialization.encoding.CompositeDecoder = decoder.beginStructure(descriptor)
    // Sequential formats supply every element in order, so all three are read and seen ends as 7.
    if(input.decodeSequentially()) {
      projectId = input.decodeStringElement(descriptor, 0)
      seen = seen or 1
      diagram = input.decodeStringElement(descriptor, 1)
      seen = seen or 2
      // This is a nullable read: an explicit null sets bit 4 and keeps name null, unlike an absent
      // name.
      name = input.decodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, name) as String?
      seen = seen or 4
    }
    else run {
      loop@do {
        // Elements arrive in input order here. A payload with only projectId and diagram leaves
        // seen at 3, and any index beyond 2 throws UnknownFieldException.
        val index: Int = input.decodeElementIndex(descriptor)
        when(index) {
          kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> break@loop
          0 -> { projectId = input.decodeStringElement(descriptor, 0); seen = seen or 1 }
          1 -> { diagram = input.decodeStringElement(descriptor, 1); seen = seen or 2 }
          2 -> { name = input.decodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, name) as String?; seen = seen or 4 }
          else -> throw kotlinx.serialization.UnknownFieldException(index)
        }
      } while(true)
    }
    input.endStructure(descriptor)
    return DiagramDuplicateArguments(seen, projectId, diagram, name, null)
  }

  /**
   * The order matches element indices 0 to 2, and only name's serializer accepts null.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.StringSerializer.nullable)
}
