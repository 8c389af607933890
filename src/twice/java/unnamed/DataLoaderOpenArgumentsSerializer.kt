/*
 * Encodes and decodes DataLoaderOpenArguments with kotlinx.serialization as a structure of three
 * required strings: projectId, schema and table. The descriptor is built once, when the object
 * initializes. Encoding hands all field writing to DataLoaderOpenArguments.writeSelf. Decoding
 * gathers the fields and a bitmask of which ones arrived, then passes both to the class's
 * serialization constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dialog.DataLoaderOpenArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@kotlin.OptIn(kotlinx.serialization.InternalSerializationApi::class)
object DataLoaderOpenArgumentsSerializer : GeneratedSerializer<DataLoaderOpenArguments> {
  override val descriptor: SerialDescriptor

  init {
    // The element count of 3 must match the addElement calls and childSerializers below.
    val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.dialog.DataLoaderOpenArguments", this, 3)
    // false marks projectId as not optional; schema and table are added the same way.
    serialDesc.addElement("projectId", false)
    // pushAnnotation attaches to the most recently added element, so this description belongs to
    // projectId and must stay directly after its addElement.
    serialDesc.pushAnnotation(ProjectIdDescriptionImpl(value = "The project's id from project_list_open"))
    serialDesc.addElement("schema", false)
    serialDesc.addElement("table", false)
    // Class annotations apply to the whole descriptor rather than to one element.
    serialDesc.pushClassAnnotation(AiToolModelMarkerHarbor())
    descriptor = serialDesc
  }

  /**
   * Entry order must follow element indices 0 to 2; all three are plain strings.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(), 
    String.serializer(), 
    String.serializer(), 
  )

  override fun serialize(encoder: Encoder, `value`: DataLoaderOpenArguments) {
    val compositeOutput = encoder.beginStructure(descriptor)
    DataLoaderOpenArguments.writeSelf(`value`, compositeOutput, descriptor)
    compositeOutput.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): DataLoaderOpenArguments {
    // bit n is set once element n has been read
    var seen = 0
    var projectId: String? = null
    var schema: String? = null
    var table: String? = null
    val compositeDecoder = decoder.beginStructure(descriptor)
    // In sequential mode the decoder promises every element in index order, so all three are read
    // without the index loop.
    if (compositeDecoder.decodeSequentially()) {
      projectId = compositeDecoder.decodeStringElement(descriptor, 0)
      seen = seen or 1
      schema = compositeDecoder.decodeStringElement(descriptor, 1)
      seen = seen or 2
      table = compositeDecoder.decodeStringElement(descriptor, 2)
      seen = seen or 4
    } else {
      var index: Int
      while (true) {
        // Elements may arrive in any order; each index fills its field and sets its bit.
        index = compositeDecoder.decodeElementIndex(descriptor)
        when (index) {
          0 -> {
            projectId = compositeDecoder.decodeStringElement(descriptor, 0)
            seen = seen or 1
          }
          1 -> {
            schema = compositeDecoder.decodeStringElement(descriptor, 1)
            seen = seen or 2
          }
          2 -> {
            table = compositeDecoder.decodeStringElement(descriptor, 2)
            seen = seen or 4
          }
          CompositeDecoder.DECODE_DONE -> { break }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    compositeDecoder.endStructure(descriptor)
    // seen tells the constructor which fields arrived; for example, projectId and table alone give
    // 1 or 4 = 5, leaving schema's bit (2) clear.
    return DataLoaderOpenArguments(seen0 = seen, projectId = projectId, schema = schema, table = table, serializationConstructorMarker = null)
  }
}
