/*
 * Reads and writes ForeignKeyUpdateArguments in kotlinx.serialization as three elements: the
 * strings projectId and schema, and the ForeignKeyUpdateItem list foreignKeys. write passes the
 * field output to ForeignKeyUpdateArguments.writeSelf between beginStructure and endStructure.
 * read decodes each element into a local, sets one mask bit per element index, and passes the mask
 * and the locals to the class's constructor. The list's serializer comes from the class's lazy
 * serializers array at index 2.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyUpdateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyUpdateItem
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
public object ForeignKeyUpdateArgumentsSerializer : GeneratedSerializer<ForeignKeyUpdateArguments> {
  /**
   * The three elements are in index order: 0 projectId, 1 schema, 2 foreignKeys. False marks each
   * of them as not optional.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyUpdateArguments", this, 3).apply {
      addElement("projectId", false)
      // pushAnnotation attaches to the element added just before, so this text belongs to
      // projectId, and schema has none.
      pushAnnotation(AiToolDescriptionImpl10("The project's id from project_list_open"))
      addElement("schema", false)
      addElement("foreignKeys", false)
      pushAnnotation(AiToolDescriptionImpl10("One or more; at most 100"))
      // This annotation is attached to the descriptor as a whole rather than to one element.
      pushClassAnnotation(AiToolModelImpl9())
  }

  public fun write(encoder: Encoder, `value`: ForeignKeyUpdateArguments): Unit {
    val composite: CompositeEncoder = encoder.beginStructure(descriptor)
    ForeignKeyUpdateArguments.writeSelf(value, composite, descriptor)
    composite.endStructure(descriptor)
  }

  public fun read(decoder: Decoder): ForeignKeyUpdateArguments {
    var index: Int
    var bitMask0: Int = 0
    var local0: String? = null
    var local1: String? = null
    var local2: List<ForeignKeyUpdateItem>? = null
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    val serializers: Array<Lazy<KSerializer<*>>> = ForeignKeyUpdateArguments.serializers
    // This is true only when the format promises all elements in index order, so the three are
    // read straight through.
    if (composite.decodeSequentially()) {
      local0 = composite.decodeStringElement(descriptor, 0)
      bitMask0 = bitMask0 or 0b1
      local1 = composite.decodeStringElement(descriptor, 1)
      bitMask0 = bitMask0 or 0b10
      local2 = composite.decodeSerializableElement(descriptor, 2, serializers[2].value as DeserializationStrategy<List<ForeignKeyUpdateItem>>, local2)
      bitMask0 = bitMask0 or 0b100
    }
    else {
      var flag: Boolean = true
      while (flag) {
        // -1 ends the object. Indices may come in any order, a repeated index overwrites its
        // local, and any index above 2 throws.
        index = composite.decodeElementIndex(descriptor)
        when(index) {
          -1 -> flag = false
          0 -> {
            local0 = composite.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0b1
          }
          1 -> {
            local1 = composite.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0b10
          }
          2 -> {
            local2 = composite.decodeSerializableElement(descriptor, 2, serializers[2].value as DeserializationStrategy<List<ForeignKeyUpdateItem>>, local2)
            bitMask0 = bitMask0 or 0b100
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    composite.endStructure(descriptor)
    // Example: input with only projectId and foreignKeys gives mask 0b101, so the constructor can
    // tell that schema never arrived.
    return ForeignKeyUpdateArguments(bitMask0, local0, local1, local2, null)
  }

  /**
   * Returns the element serializers in descriptor index order. None is nullable, since no element
   * is marked optional and read decodes all three as non-null.
   */
  public override fun childSerializers(): Array<KSerializer<Any?>> {
    val serializers: Array<Lazy<KSerializer<*>>> = ForeignKeyUpdateArguments.serializers
    return arrayOf<KSerializer<Any?>>(StringSerializer as KSerializer<Any?>,
        StringSerializer as KSerializer<Any?>, serializers[2].value as KSerializer<Any?>)
  }

  public override fun serialize(encoder: Encoder, `value`: ForeignKeyUpdateArguments): Unit = write(encoder, value)

  public override fun deserialize(decoder: Decoder): ForeignKeyUpdateArguments = read(decoder)
}
