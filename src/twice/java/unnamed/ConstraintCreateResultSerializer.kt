/*
 * Reads and writes ConstraintCreateResult as two elements: a required name string and an optional,
 * nullable note. deserialize fills them from either sequential or indexed input and tracks which
 * ones appeared in a bit mask that goes to the result constructor; serialize hands the element
 * writes to the result class.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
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

public object ConstraintCreateResultSerializer :
    GeneratedSerializer<com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateResult> {
  private val `$cachedDescriptor`: SerialDescriptor = PluginGeneratedSerialDescriptor(
    "com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateResult",
    this,
    2
  ).apply {
    addElement("name", false)
    // true marks note as optional, so input may omit it; the mask then stays 0x1 and only name is
    // set.
    addElement("note", true)
    pushClassAnnotation(AiToolModelImpl5())
  }

  public override val descriptor: SerialDescriptor
      get() = `$cachedDescriptor`

  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(),
    String.serializer().nullable
  )

  public override fun deserialize(decoder: Decoder):
      com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateResult {
    var bitMask0: Int = 0
    var name: String? = null
    var note: String? = null
    val structDecoder = decoder.beginStructure(descriptor)
    if (structDecoder.decodeSequentially()) {
      name = structDecoder.decodeStringElement(descriptor, 0)
      bitMask0 = bitMask0 or 0x1
      note = structDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
      bitMask0 = bitMask0 or 0x2
    } else { 
      // The flag ends the loop when decodeElementIndex returns -1; any other unexpected index
      // throws UnknownFieldException.
      var iterator = true
      while(iterator) {
        val index = structDecoder.decodeElementIndex(descriptor)
        when (index) {
          -1 -> {
            iterator = false
          }
          0 -> {
            name = structDecoder.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x1
          }
          1 -> {
            // If the key repeats, the earlier note is passed in as the previous value.
            note = structDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), note)
            bitMask0 = bitMask0 or 0x2
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    // endStructure closes the structure opened by beginStructure and has to follow the last
    // element read.
    structDecoder.endStructure(descriptor)
    // Mask 0x1 is name and 0x2 is note; both present gives 0x3.
    return com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateResult(bitMask0, name,
        note, null)
  }

  public override fun serialize(encoder: Encoder,
      `value`: com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateResult) {
    val structEncoder = encoder.beginStructure(descriptor)
    com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateResult.`write$Self`(value, structEncoder, descriptor)
    structEncoder.endStructure(descriptor)
  }
}
