/*
 * Reads and writes one ForeignKeyUpdateItem in kotlinx.serialization. The item has two required
 * strings, table and foreignKey, then ten optional, nullable settings: referential actions, a
 * virtual flag, comment text and tags, and the logical relation type, cardinality, mandatory flag
 * and range bounds. write passes the field output to ForeignKeyUpdateItem.writeSelf between
 * beginStructure and endStructure. read fills one local and one bit per element index, then passes
 * the mask and all twelve locals to the class's constructor. Enum and list elements take their
 * serializers from the lazily built ForeignKeyUpdateItem.serializers array, while built-in types
 * use the library's serializers directly.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyUpdateItem
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.LogicalCardinality
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.LogicalRelationType
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ReferentialAction
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
public object ForeignKeyUpdateItemSerializer : GeneratedSerializer<ForeignKeyUpdateItem> {
  /**
   * There are twelve elements, indices 0 to 11. The second addElement argument marks optionality,
   * so only table and foreignKey are required, and read's mask covers bits 0 through 11.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyUpdateItem", this, 12).apply {
      addElement("table", false)
      addElement("foreignKey", false)
      addElement("onDelete", true)
      addElement("onUpdate", true)
      addElement("virtual", true)
      // This describes virtual, because pushAnnotation applies to the most recently added element.
      pushAnnotation(AiToolDescriptionImpl10("Kept in the model only"))
      addElement("comment", true)
      addElement("commentTags", true)
      addElement("relationType", true)
      // This is attached to relationType only; the other logical fields carry no annotation of
      // their own despite the wording.
      pushAnnotation(AiToolDescriptionImpl10("Logical design only, as are the fields below"))
      addElement("cardinality", true)
      addElement("mandatory", true)
      addElement("rangeFrom", true)
      // This is attached to rangeFrom. The descriptor only carries this text, and read decodes any
      // Int or null without checking the range.
      pushAnnotation(AiToolDescriptionImpl10("With cardinality RANGE, as rangeTo; 0 to 255"))
      addElement("rangeTo", true)
      // This annotation is attached to the descriptor as a whole.
      pushClassAnnotation(AiToolModelImpl9())
  }

  public fun write(encoder: Encoder, `value`: ForeignKeyUpdateItem): Unit {
    val composite: CompositeEncoder = encoder.beginStructure(descriptor)
    // The class's writeSelf writes the fields inside the structure opened here, and endStructure
    // must follow it.
    ForeignKeyUpdateItem.writeSelf(value, composite, descriptor)
    composite.endStructure(descriptor)
  }

  /**
   * Decoding starts with every local null and the mask at zero. A local stays null both when its
   * element was absent and when it arrived as an explicit null, and only the mask tells these
   * cases apart.
   */
  public fun read(decoder: Decoder): ForeignKeyUpdateItem {
    var index: Int
    // Bit n is set once element n has been decoded, so bit 11 (0b100000000000) stands for rangeTo.
    var bitMask0: Int = 0
    var local0: String? = null
    var local1: String? = null
    var local2: ReferentialAction? = null
    var local3: ReferentialAction? = null
    var local4: Boolean? = null
    var local5: String? = null
    var local6: List<String>? = null
    var local7: LogicalRelationType? = null
    var local8: LogicalCardinality? = null
    var local9: Boolean? = null
    var local10: Int? = null
    var local11: Int? = null
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    // Only indices 2, 3, 6, 7 and 8 are read here, for the two referential actions, commentTags,
    // relationType and cardinality.
    val serializers: Array<Lazy<KSerializer<*>>> = ForeignKeyUpdateItem.serializers
    // In sequential mode the format supplies every element in order, so all twelve are decoded and
    // every bit is set, giving mask 0xFFF.
    if (composite.decodeSequentially()) {
      local0 = composite.decodeStringElement(descriptor, 0)
      bitMask0 = bitMask0 or 0b1
      local1 = composite.decodeStringElement(descriptor, 1)
      bitMask0 = bitMask0 or 0b10
      // The current local is passed as the previous value, and in sequential mode it is still null
      // at this point.
      local2 = composite.decodeNullableSerializableElement(descriptor, 2,
          serializers[2].value as DeserializationStrategy<ReferentialAction>, local2)
      bitMask0 = bitMask0 or 0b100
      local3 = composite.decodeNullableSerializableElement(descriptor, 3,
          serializers[3].value as DeserializationStrategy<ReferentialAction>, local3)
      bitMask0 = bitMask0 or 0b1000
      // Booleans, strings and ints use the built-in serializers directly, so they need no lazy
      // lookup.
      local4 = composite.decodeNullableSerializableElement(descriptor, 4, BooleanSerializer, local4)
      bitMask0 = bitMask0 or 0b10000
      local5 = composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer, local5)
      bitMask0 = bitMask0 or 0b100000
      local6 = composite.decodeNullableSerializableElement(descriptor, 6,
          serializers[6].value as DeserializationStrategy<List<String>>, local6)
      bitMask0 = bitMask0 or 0b1000000
      local7 = composite.decodeNullableSerializableElement(descriptor, 7,
          serializers[7].value as DeserializationStrategy<LogicalRelationType>, local7)
      bitMask0 = bitMask0 or 0b10000000
      local8 = composite.decodeNullableSerializableElement(descriptor, 8,
          serializers[8].value as DeserializationStrategy<LogicalCardinality>, local8)
      bitMask0 = bitMask0 or 0b100000000
      local9 = composite.decodeNullableSerializableElement(descriptor, 9, BooleanSerializer, local9)
      bitMask0 = bitMask0 or 0b1000000000
      local10 = composite.decodeNullableSerializableElement(descriptor, 10, IntSerializer, local10)
      bitMask0 = bitMask0 or 0b10000000000
      local11 = composite.decodeNullableSerializableElement(descriptor, 11, IntSerializer, local11)
      bitMask0 = bitMask0 or 0b100000000000
    }
    else {
      var flag: Boolean = true
      while (flag) {
        // -1 ends the loop. Elements may arrive in any order, a repeated index overwrites its
        // local, and an index above 11 throws UnknownFieldException.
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
            local2 = composite.decodeNullableSerializableElement(descriptor, 2,
                serializers[2].value as DeserializationStrategy<ReferentialAction>, local2)
            bitMask0 = bitMask0 or 0b100
          }
          3 -> {
            local3 = composite.decodeNullableSerializableElement(descriptor, 3,
                serializers[3].value as DeserializationStrategy<ReferentialAction>, local3)
            bitMask0 = bitMask0 or 0b1000
          }
          4 -> {
            local4 = composite.decodeNullableSerializableElement(descriptor, 4, BooleanSerializer, local4)
            bitMask0 = bitMask0 or 0b10000
          }
          5 -> {
            local5 = composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer, local5)
            bitMask0 = bitMask0 or 0b100000
          }
          6 -> {
            local6 = composite.decodeNullableSerializableElement(descriptor, 6,
                serializers[6].value as DeserializationStrategy<List<String>>, local6)
            bitMask0 = bitMask0 or 0b1000000
          }
          7 -> {
            local7 = composite.decodeNullableSerializableElement(descriptor, 7,
                serializers[7].value as DeserializationStrategy<LogicalRelationType>, local7)
            bitMask0 = bitMask0 or 0b10000000
          }
          8 -> {
            local8 = composite.decodeNullableSerializableElement(descriptor, 8,
                serializers[8].value as DeserializationStrategy<LogicalCardinality>, local8)
            bitMask0 = bitMask0 or 0b100000000
          }
          9 -> {
            local9 = composite.decodeNullableSerializableElement(descriptor, 9, BooleanSerializer, local9)
            bitMask0 = bitMask0 or 0b1000000000
          }
          10 -> {
            local10 = composite.decodeNullableSerializableElement(descriptor, 10, IntSerializer, local10)
            bitMask0 = bitMask0 or 0b10000000000
          }
          11 -> {
            local11 = composite.decodeNullableSerializableElement(descriptor, 11, IntSerializer, local11)
            bitMask0 = bitMask0 or 0b100000000000
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    composite.endStructure(descriptor)
    // Example: input with table, foreignKey and rangeTo gives mask 0b100000000011 (2051). The
    // other nine optional bits stay clear, so the constructor can tell an absent element from an
    // explicit null.
    return ForeignKeyUpdateItem(bitMask0, local0, local1, local2, local3, local4, local5, local6, local7, local8,
        local9, local10, local11, null)
  }

  /**
   * Index order matches the descriptor: plain serializers for the two required strings, and
   * nullable wrappers for elements 2 to 11, matching the nullable decoding in read.
   */
  public override fun childSerializers(): Array<KSerializer<Any?>> {
    val serializers: Array<Lazy<KSerializer<*>>> = ForeignKeyUpdateItem.serializers
    return arrayOf<KSerializer<Any?>>(StringSerializer as KSerializer<Any?>,
        StringSerializer as KSerializer<Any?>, (serializers[2].value as
        KSerializer<ReferentialAction>).nullable as KSerializer<Any?>, (serializers[3].value as
        KSerializer<ReferentialAction>).nullable as KSerializer<Any?>, BooleanSerializer.nullable as
        KSerializer<Any?>, StringSerializer.nullable as KSerializer<Any?>, (serializers[6].value as
        KSerializer<List<String>>).nullable as KSerializer<Any?>, (serializers[7].value as
        KSerializer<LogicalRelationType>).nullable as KSerializer<Any?>, (serializers[8].value as
        KSerializer<LogicalCardinality>).nullable as KSerializer<Any?>, BooleanSerializer.nullable as
        KSerializer<Any?>, IntSerializer.nullable as KSerializer<Any?>, IntSerializer.nullable as
        KSerializer<Any?>)
  }

  public override fun serialize(encoder: Encoder, `value`: ForeignKeyUpdateItem): Unit = write(encoder, value)

  public override fun deserialize(decoder: Decoder): ForeignKeyUpdateItem = read(decoder)
}
