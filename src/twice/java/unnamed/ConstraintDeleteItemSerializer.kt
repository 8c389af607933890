/*
 * Reads and writes one ConstraintDeleteItem, a pair of required strings named table and
 * constraint. deserialize accepts either sequential input or fields in any order, records what it
 * read in a bit mask, and builds the item from the mask and both values. serialize lets the item
 * class write its own fields between beginStructure and endStructure.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object ConstraintDeleteItemSerializer :
    GeneratedSerializer<com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteItem> {
  private val `$cachedDescriptor`: SerialDescriptor = PluginGeneratedSerialDescriptor(
    "com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteItem",
    this,
    2
  ).apply {
    addElement("table", false)
    addElement("constraint", false)
    // AiToolModelImpl6 is the same class annotation used on the delete arguments descriptor.
    pushClassAnnotation(AiToolModelImpl6())
  }

  public override val descriptor: SerialDescriptor
      get() = `$cachedDescriptor`

  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(),
    String.serializer()
  )

  public override fun deserialize(decoder: Decoder):
      com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteItem {
    var bitMask0: Int = 0
    var table: String? = null
    var constraint: String? = null
    val structDecoder = decoder.beginStructure(descriptor)
    // Sequential decoders read table, then constraint, by index without a lookup.
    if (structDecoder.decodeSequentially()) {
      table = structDecoder.decodeStringElement(descriptor, 0)
      bitMask0 = bitMask0 or 0x1
      constraint = structDecoder.decodeStringElement(descriptor, 1)
      bitMask0 = bitMask0 or 0x2
    } else { 
      var iterator = true
      while(iterator) {
        // -1 ends the loop; indices 0 and 1 map to table and constraint, and anything else throws
        // UnknownFieldException.
        val index = structDecoder.decodeElementIndex(descriptor)
        when (index) {
          -1 -> {
            iterator = false
          }
          0 -> {
            table = structDecoder.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x1
          }
          1 -> {
            // If a key repeats, the later string replaces the earlier one.
            constraint = structDecoder.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x2
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    structDecoder.endStructure(descriptor)
    // Mask 0x1 is table and 0x2 is constraint; input with just constraint gives 0x2, and both give
    // 0x3.
    return com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteItem(bitMask0, table,
        constraint, null)
  }

  public override fun serialize(encoder: Encoder,
      `value`: com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteItem) {
    val structEncoder = encoder.beginStructure(descriptor)
    com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteItem.`write$Self`(value, structEncoder, descriptor)
    structEncoder.endStructure(descriptor)
  }
}
