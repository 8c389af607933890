/*
 * Encodes and decodes DialogOpenedResult as a structure of two strings. opened is required and
 * described for the tool model, and note is optional. Writing is delegated to
 * DialogOpenedResult.writeSelf. Reading records in a bitmask which elements were present and
 * passes it, with the values, to the serialization constructor, which then knows whether note was
 * supplied.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dialog.DialogOpenedResult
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
object DialogOpenedResultSerializer : GeneratedSerializer<DialogOpenedResult> {
  override val descriptor: SerialDescriptor

  init {
    // The element count of 2 must match the two addElement calls and the childSerializers array.
    val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.dialog.DialogOpenedResult", this, 2)
    serialDesc.addElement("opened", false)
    // This description attaches to opened, the element added just before it.
    serialDesc.pushAnnotation(OpenedDescriptionImpl(value = "The dialog that opened"))
    // true marks note as optional, so input may omit it.
    serialDesc.addElement("note", true)
    serialDesc.pushClassAnnotation(AiToolModelMarkerIvory())
    descriptor = serialDesc
  }

  /**
   * Both elements use the string serializer, listed in index order.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(), 
    String.serializer(), 
  )

  override fun serialize(encoder: Encoder, `value`: DialogOpenedResult) {
    val compositeOutput = encoder.beginStructure(descriptor)
    DialogOpenedResult.writeSelf(`value`, compositeOutput, descriptor)
    compositeOutput.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): DialogOpenedResult {
    // bit n is set once element n has been read
    var seen = 0
    var opened: String? = null
    var note: String? = null
    val compositeDecoder = decoder.beginStructure(descriptor)
    // Sequential decoding reads both elements in order, including the optional note.
    if (compositeDecoder.decodeSequentially()) {
      opened = compositeDecoder.decodeStringElement(descriptor, 0)
      seen = seen or 1
      note = compositeDecoder.decodeStringElement(descriptor, 1)
      seen = seen or 2
    } else {
      var index: Int
      while (true) {
        // Each index read sets its bit, so input carrying only opened leaves seen at 1.
        index = compositeDecoder.decodeElementIndex(descriptor)
        when (index) {
          0 -> {
            opened = compositeDecoder.decodeStringElement(descriptor, 0)
            seen = seen or 1
          }
          1 -> {
            note = compositeDecoder.decodeStringElement(descriptor, 1)
            seen = seen or 2
          }
          CompositeDecoder.DECODE_DONE -> { break }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    compositeDecoder.endStructure(descriptor)
    // seen 1 means note was absent; seen 3 means both fields were read.
    return DialogOpenedResult(seen0 = seen, opened = opened, note = note, serializationConstructorMarker = null)
  }
}
