/*
 * Serializes and deserializes ModelApplyDdlArguments, whose two required strings are projectId and
 * ddl, with kotlinx.serialization. Encoding delegates to the class's writeSelf inside a structure.
 * Decoding reads both strings either sequentially or by element index, setting 0x1 for projectId
 * and 0x2 for ddl. It passes that mask with the values to the arguments' mask-taking constructor.
 * The descriptor carries a description on projectId and a class annotation built by
 * AiToolModelImpl8.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.ddl.ModelApplyDdlArguments
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object ModelApplyDdlArgumentsSerializer : GeneratedSerializer<ModelApplyDdlArguments> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.ddl.ModelApplyDdlArguments", this, 2).apply {

    addElement("projectId", false)
    // pushAnnotation applies to the element added just before it, so this description attaches to
    // projectId, not ddl.
    this.pushAnnotation(AiToolDescriptionAnnotation7("The project's id from project_list_open"))
    addElement("ddl", false)
    this.pushClassAnnotation(AiToolModelImpl8())
  }

  @Suppress("DEPRECATION_ERROR")
  fun encodeValue(encoder: Encoder, arguments: ModelApplyDdlArguments) {
    val serialDesc = descriptor
    val out = encoder.beginStructure(serialDesc)
    ModelApplyDdlArguments.writeSelf(arguments, out, serialDesc)
    out.endStructure(serialDesc)
  }

  override fun serialize(encoder: Encoder, value: ModelApplyDdlArguments) = encodeValue(encoder, value)

  override fun deserialize(decoder: Decoder): ModelApplyDdlArguments = decodeValue(decoder)

  @Suppress("DEPRECATION_ERROR")
  fun decodeValue(decoder: Decoder): ModelApplyDdlArguments {
    var bitMask0 = 0
    var projectId: String? = null
    var ddl: String? = null
    val serialDesc = descriptor
    val input = decoder.beginStructure(serialDesc)
    if (input.decodeSequentially()) {
      projectId = input.decodeStringElement(serialDesc, 0)
      bitMask0 = bitMask0 or 0x1
      ddl = input.decodeStringElement(serialDesc, 1)
      bitMask0 = bitMask0 or 0x2
    } else {
      var index: Int
      var hasNext = true
      while (hasNext) {
        index = input.decodeElementIndex(serialDesc)
        // Elements may arrive in any order, and any other index fails with UnknownFieldException.
        // Input without ddl leaves the mask at 0x1 and ddl null.
        when (index) {
          CompositeDecoder.DECODE_DONE -> hasNext = false
          0 -> { projectId = input.decodeStringElement(serialDesc, 0); bitMask0 = bitMask0 or 0x1 }
          1 -> { ddl = input.decodeStringElement(serialDesc, 1); bitMask0 = bitMask0 or 0x2 }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    input.endStructure(serialDesc)
    // With both strings present the mask is 0x1 | 0x2 = 0x3.
    return ModelApplyDdlArguments(bitMask0, projectId, ddl, null)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    // One StringSerializer per element, in descriptor order.
    return arrayOf(StringSerializer, StringSerializer)
  }
}
