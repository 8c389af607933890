/*
 * Converts DiagramDuplicateResult to and from kotlinx.serialization formats with two string
 * elements: an optional dataNotice and a required path, where only path carries a description.
 * Writing goes through write$Self. Reading collects both values and a bitmask of what was seen,
 * then passes them to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDuplicateResult
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object DiagramDuplicateResultSerializer : GeneratedSerializer<DiagramDuplicateResult> {
  override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDuplicateResult", this, 2).also {
    // Optional, so an absent dataNotice stays null and bit 1 stays clear.
    it.addElement("dataNotice", true)
    it.addElement("path", false)
    val pathDescription: AiToolDescriptionImpl = AiToolDescriptionImpl("The copy's path")
    // Attached to path, the element added just before.
    it.pushAnnotation(pathDescription)
    it.pushClassAnnotation(AiToolModelAnnotation())
  }

  override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, `value`: DiagramDuplicateResult) {
    val output: kotlinx.serialization.encoding.CompositeEncoder = encoder.beginStructure(descriptor)
    DiagramDuplicateResult.`write$Self`(`value`, output, descriptor)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): DiagramDuplicateResult {
    // bit n set: element n was read; the serialization constructor checks the required ones
    var seen: Int = 0
    var dataNotice: String? = null
    var path: String? = null
    val input: kotlinx.serialization.encoding.CompositeDecoder = decoder.beginStructure(descriptor)
    // In sequential mode both elements are read in order, giving seen 3.
    if(input.decodeSequentially()) {
      dataNotice = input.decodeStringElement(descriptor, 0)
      seen = seen or 1
      path = input.decodeStringElement(descriptor, 1)
      seen = seen or 2
    }
    else run {
      loop@do {
        // Otherwise fields come in any order: a payload with only path gives seen 2, and an index
        // above 1 throws UnknownFieldException.
        val index: Int = input.decodeElementIndex(descriptor)
        when(index) {
          kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> break@loop
          // Read with decodeStringElement, matching the plain StringSerializer in
          // childSerializers, so a present dataNotice is never null.
          0 -> { dataNotice = input.decodeStringElement(descriptor, 0); seen = seen or 1 }
          1 -> { path = input.decodeStringElement(descriptor, 1); seen = seen or 2 }
          else -> throw kotlinx.serialization.UnknownFieldException(index)
        }
      } while(true)
    }
    input.endStructure(descriptor)
    return DiagramDuplicateResult(seen, dataNotice, path, null)
  }

  /**
   * Index order is dataNotice, then path.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.StringSerializer)
}
