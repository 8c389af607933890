/*
 * Reads and writes ForeignKeyUpdateResult in kotlinx.serialization as a structure with one
 * optional, nullable string element, note. write passes the output to
 * ForeignKeyUpdateResult.writeSelf inside beginStructure and endStructure. read decodes note into
 * a local, records its presence in bit 0, and hands the mask and the value to the class's
 * constructor. No lazy serializers array is consulted, since only the built-in string serializer
 * is needed.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyUpdateResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
public object ForeignKeyUpdateResultSerializer : GeneratedSerializer<ForeignKeyUpdateResult> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyUpdateResult", this, 1).apply {
      // This is element 0 and optional, so read accepts input without note and leaves bit 0 clear.
      addElement("note", true)
      pushClassAnnotation(AiToolModelImpl9())
  }

  public fun write(encoder: Encoder, `value`: ForeignKeyUpdateResult): Unit {
    val composite: CompositeEncoder = encoder.beginStructure(descriptor)
    ForeignKeyUpdateResult.writeSelf(value, composite, descriptor)
    composite.endStructure(descriptor)
  }

  public fun read(decoder: Decoder): ForeignKeyUpdateResult {
    var index: Int
    var bitMask0: Int = 0
    var local0: String? = null
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    // Sequential formats always supply note, so the mask becomes 1 even when the value is null.
    if (composite.decodeSequentially()) {
      local0 = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, local0)
      bitMask0 = bitMask0 or 0b1
    }
    else {
      var flag: Boolean = true
      while (flag) {
        index = composite.decodeElementIndex(descriptor)
        when(index) {
          -1 -> flag = false
          0 -> {
            local0 = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, local0)
            bitMask0 = bitMask0 or 0b1
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    composite.endStructure(descriptor)
    return ForeignKeyUpdateResult(bitMask0, local0, null)
  }

  /**
   * The nullable wrapper matches decodeNullableSerializableElement in read.
   */
  public override fun childSerializers(): Array<KSerializer<Any?>> =
      arrayOf<KSerializer<Any?>>(StringSerializer.nullable as KSerializer<Any?>)

  public override fun serialize(encoder: Encoder, `value`: ForeignKeyUpdateResult): Unit = write(encoder, value)

  public override fun deserialize(decoder: Decoder): ForeignKeyUpdateResult = read(decoder)
}
