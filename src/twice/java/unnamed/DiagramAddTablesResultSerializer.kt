/*
 * Converts a DiagramAddTablesResult to and from kotlinx.serialization's structured encoding with
 * three elements: dataNotice, added and alreadyThere. The element serializers for added and
 * alreadyThere come from the result class's lazily built array, looked up at indexes 1 and 2,
 * while dataNotice uses the plain String serializer. Writing is delegated to the result's
 * writeSelf; reading collects the fields and a seen bitmask, both passed to the result's seen-mask
 * constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramAddTablesResult
import com.alravia.dbschema.ai.domain.tool.diagram.content.PlacedTable
import kotlinx.serialization.DeserializationStrategy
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

@OptIn(InternalSerializationApi::class)
public object DiagramAddTablesResultSerializer : GeneratedSerializer<DiagramAddTablesResult> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
      "com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramAddTablesResult", this, 3).apply {
    // dataNotice and alreadyThere are optional and may be absent; added is the only required
    // element.
    addElement("dataNotice", true)
    addElement("added", false)
    addElement("alreadyThere", true)
    // Attaches to alreadyThere, the element added just before it, not to the whole result.
    pushAnnotation(FieldDescription("Left where they were"))
    pushClassAnnotation(ToolSchema())
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    // Index 0 of the lazy array is never read here, because dataNotice is always serialized with
    // String.serializer().
    val lazySerializers = DiagramAddTablesResult.getSerializers()
    // The cast to KSerializer<Any> is what allows .nullable to wrap the lazily typed element
    // serializer, since alreadyThere may be null.
    return arrayOf<KSerializer<*>>(String.serializer(),
        lazySerializers[1].value, (lazySerializers[2].value as KSerializer<Any>).nullable)
  }

  override fun serialize(encoder: Encoder, `value`: DiagramAddTablesResult) {
    val descriptor = this.descriptor
    val output = encoder.beginStructure(descriptor)
    DiagramAddTablesResult.writeSelf(value, output, descriptor)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): DiagramAddTablesResult {
    val descriptor = this.descriptor
    // Bit i marks element i as read; input holding only added yields 0b10, i.e. 2, so the
    // constructor applies defaults for the other two.
    var seen = 0
    var dataNotice: String? = null
    var added: List<PlacedTable>? = null
    var alreadyThere: List<String>? = null
    val input = decoder.beginStructure(descriptor)
    val lazySerializers = DiagramAddTablesResult.getSerializers()
    if (input.decodeSequentially()) {
      dataNotice = input.decodeStringElement(descriptor, 0)
      seen = seen or 0b1
      // The lazy serializer is cast to the list type the decode call expects; the current value is
      // passed as the previous value.
      added = input.decodeSerializableElement<List<PlacedTable>>(descriptor, 1, lazySerializers[1].value as DeserializationStrategy<List<PlacedTable>>, added)
      seen = seen or 0b10
      alreadyThere = input.decodeNullableSerializableElement<List<String>>(descriptor, 2, lazySerializers[2].value as DeserializationStrategy<List<String>?>, alreadyThere)
      seen = seen or 0b100
    } else  {
      var index = 0
      while (index != -1)  {
        val decodeElementIndex = input.decodeElementIndex(descriptor)
        when (decodeElementIndex) {
          0 -> {
            dataNotice = input.decodeStringElement(descriptor, 0)
            seen = seen or 0b1
          }
          1 -> {
            added = input.decodeSerializableElement<List<PlacedTable>>(descriptor, 1, lazySerializers[1].value as DeserializationStrategy<List<PlacedTable>>, added)
            seen = seen or 0b10
          }
          2 -> {
            // A JSON null or a present list both set bit 0b100, so null is still counted as seen.
            alreadyThere = input.decodeNullableSerializableElement<List<String>>(descriptor, 2, lazySerializers[2].value as DeserializationStrategy<List<String>?>, alreadyThere)
            seen = seen or 0b100
          }
          -1 -> index = -1
          else -> throw UnknownFieldException(decodeElementIndex)
        }
      }
    }
    // Called only after the last element so the decoder can close the enclosing object.
    input.endStructure(descriptor)
    // The seen-mask constructor reports missing required fields and fills in defaults.
    return DiagramAddTablesResult(seen, dataNotice, added, alreadyThere, null)
  }
}
