/*
 * Converts TableGetColumn values to and from any kotlinx.serialization format. Writing opens a
 * structure and lets TableGetColumn.write$Self emit the fields. Reading collects ten elements into
 * locals, sets one bit in a mask for each element seen, and passes the mask and the values to a
 * TableGetColumn constructor. The descriptor fixes element indexes 0 to 9, and both read paths and
 * childSerializers must use the same numbering.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.TableGetColumn
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The unchecked casts cover the index-9 serializer, which TableGetColumn.lazyChildSerializers
 * returns without a precise type.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object TableGetColumnSerializer : GeneratedSerializer<TableGetColumn> {
  override val descriptor: SerialDescriptor = run {
    // The count of 10 must equal the number of addElement calls. Passing this object lets the
    // descriptor get element serializers from childSerializers.
    val serialDescriptor: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.TableGetColumn", TableGetColumnSerializer, 10).apply {
        // The first three elements are added as not optional and the remaining seven as optional.
        // Each pushAnnotation attaches to the element added just before it. pushClassAnnotation
        // attaches to the descriptor as a whole.
        addElement("name", false)
        pushAnnotation(ArgumentDescriptionAnnotation("A sub-column is named by its path, such as address.city"))
        addElement("type", false)
        pushAnnotation(ArgumentDescriptionAnnotation("The data type with its length, decimals, enumeration and type options"))
        addElement("mandatory", false)
        addElement("default", true)
        addElement("identity", true)
        addElement("computed", true)
        pushAnnotation(ArgumentDescriptionAnnotation("The expression of a computed column"))
        addElement("unsigned", true)
        pushAnnotation(ArgumentDescriptionAnnotation("Absent where false"))
        addElement("virtual", true)
        pushAnnotation(ArgumentDescriptionAnnotation("True for a column that the model holds and the database does not; absent where false"))
        addElement("comment", true)
        addElement("commentTags", true)
        pushClassAnnotation(AiToolModelMarkerGrove())
    }
    serialDescriptor
  }

  /**
   * endStructure must follow the element writes, or the format leaves the composite open.
   */
  fun encodeValue(encoder: Encoder, `value`: TableGetColumn) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    TableGetColumn.`write$Self`(`value`, output, serialDesc)
    output.endStructure(serialDesc)
  }

  fun decodeValue(decoder: Decoder): TableGetColumn {
    val serialDesc = descriptor
    var `name$EXTERNAL`: String? = null
    var `type$EXTERNAL`: String? = null
    var `mandatory$EXTERNAL`: Boolean = false
    var `default$EXTERNAL`: String? = null
    var `identity$EXTERNAL`: String? = null
    var `computed$EXTERNAL`: String? = null
    var `unsigned$EXTERNAL`: Boolean? = null
    var `virtual$EXTERNAL`: Boolean? = null
    var `comment$EXTERNAL`: String? = null
    var `commentTags$EXTERNAL`: List<String>? = null
    // Bit i is set once element i has been read. For example, input with only name, type and
    // mandatory gives 0x1 | 0x2 | 0x4 = 0x7, and 0x3FF means all ten elements were read.
    var bitMask0: Int = 0
    var `input$EXTERNAL`: CompositeDecoder? = null
    var `_idx$EXTERNAL`: Int = 0
    `input$EXTERNAL` = decoder.beginStructure(serialDesc)
    // Only entry 9 of this cache is read, for the commentTags list.
    val cached = TableGetColumn.lazyChildSerializers()
    // When the format reports sequential decoding, every element arrives in index order exactly
    // once, so no element index is requested.
    if (`input$EXTERNAL`.decodeSequentially()) {
      // sequential decoding protocol
      `name$EXTERNAL` = `input$EXTERNAL`.decodeStringElement(serialDesc, 0)
      bitMask0 = bitMask0 or 0x1
      `type$EXTERNAL` = `input$EXTERNAL`.decodeStringElement(serialDesc, 1)
      bitMask0 = bitMask0 or 0x2
      `mandatory$EXTERNAL` = `input$EXTERNAL`.decodeBooleanElement(serialDesc, 2)
      bitMask0 = bitMask0 or 0x4
      // The current value, null here, is passed as the previous value of the element.
      `default$EXTERNAL` = `input$EXTERNAL`.decodeNullableSerializableElement(serialDesc, 3, String.serializer(), `default$EXTERNAL`)
      bitMask0 = bitMask0 or 0x8
      `identity$EXTERNAL` = `input$EXTERNAL`.decodeNullableSerializableElement(serialDesc, 4, String.serializer(), `identity$EXTERNAL`)
      bitMask0 = bitMask0 or 0x10
      `computed$EXTERNAL` = `input$EXTERNAL`.decodeNullableSerializableElement(serialDesc, 5, String.serializer(), `computed$EXTERNAL`)
      bitMask0 = bitMask0 or 0x20
      `unsigned$EXTERNAL` = `input$EXTERNAL`.decodeNullableSerializableElement(serialDesc, 6, Boolean.serializer(), `unsigned$EXTERNAL`)
      bitMask0 = bitMask0 or 0x40
      `virtual$EXTERNAL` = `input$EXTERNAL`.decodeNullableSerializableElement(serialDesc, 7, Boolean.serializer(), `virtual$EXTERNAL`)
      bitMask0 = bitMask0 or 0x80
      `comment$EXTERNAL` = `input$EXTERNAL`.decodeNullableSerializableElement(serialDesc, 8, String.serializer(), `comment$EXTERNAL`)
      bitMask0 = bitMask0 or 0x100
      `commentTags$EXTERNAL` = `input$EXTERNAL`.decodeNullableSerializableElement(serialDesc, 9, cached[9].value as DeserializationStrategy<List<String>?>, `commentTags$EXTERNAL`)
      bitMask0 = bitMask0 or 0x200
    } else {
      // Otherwise the format names each next element in any order, and DECODE_DONE ends the loop.
      // Elements never named keep their initial null or false and leave their bit clear.
      while (true) {
        `_idx$EXTERNAL` = `input$EXTERNAL`.decodeElementIndex(serialDesc)
        when (`_idx$EXTERNAL`) {
          CompositeDecoder.Companion.DECODE_DONE -> break
          0 -> {
            `name$EXTERNAL` = `input$EXTERNAL`.decodeStringElement(serialDesc, 0)
            bitMask0 = bitMask0 or 0x1
          }
          1 -> {
            `type$EXTERNAL` = `input$EXTERNAL`.decodeStringElement(serialDesc, 1)
            bitMask0 = bitMask0 or 0x2
          }
          2 -> {
            `mandatory$EXTERNAL` = `input$EXTERNAL`.decodeBooleanElement(serialDesc, 2)
            bitMask0 = bitMask0 or 0x4
          }
          3 -> {
            `default$EXTERNAL` = `input$EXTERNAL`.decodeNullableSerializableElement(serialDesc, 3, String.serializer(), `default$EXTERNAL`)
            bitMask0 = bitMask0 or 0x8
          }
          4 -> {
            `identity$EXTERNAL` = `input$EXTERNAL`.decodeNullableSerializableElement(serialDesc, 4, String.serializer(), `identity$EXTERNAL`)
            bitMask0 = bitMask0 or 0x10
          }
          5 -> {
            `computed$EXTERNAL` = `input$EXTERNAL`.decodeNullableSerializableElement(serialDesc, 5, String.serializer(), `computed$EXTERNAL`)
            bitMask0 = bitMask0 or 0x20
          }
          6 -> {
            `unsigned$EXTERNAL` = `input$EXTERNAL`.decodeNullableSerializableElement(serialDesc, 6, Boolean.serializer(), `unsigned$EXTERNAL`)
            bitMask0 = bitMask0 or 0x40
          }
          7 -> {
            `virtual$EXTERNAL` = `input$EXTERNAL`.decodeNullableSerializableElement(serialDesc, 7, Boolean.serializer(), `virtual$EXTERNAL`)
            bitMask0 = bitMask0 or 0x80
          }
          8 -> {
            `comment$EXTERNAL` = `input$EXTERNAL`.decodeNullableSerializableElement(serialDesc, 8, String.serializer(), `comment$EXTERNAL`)
            bitMask0 = bitMask0 or 0x100
          }
          9 -> {
            `commentTags$EXTERNAL` = `input$EXTERNAL`.decodeNullableSerializableElement(serialDesc, 9, cached[9].value as DeserializationStrategy<List<String>?>, `commentTags$EXTERNAL`)
            bitMask0 = bitMask0 or 0x200
          }
          else -> throw UnknownFieldException(`_idx$EXTERNAL`)
        }
      }
    }
    // The structure is closed before the object is built, whichever read path ran.
    `input$EXTERNAL`.endStructure(serialDesc)
    // the seen-fields mask lets the constructor check required fields and apply defaults
    return TableGetColumn(
        bitMask0,
        `name$EXTERNAL`,
        `type$EXTERNAL`,
        `mandatory$EXTERNAL`,
        `default$EXTERNAL`,
        `identity$EXTERNAL`,
        `computed$EXTERNAL`,
        `unsigned$EXTERNAL`,
        `virtual$EXTERNAL`,
        `comment$EXTERNAL`,
        `commentTags$EXTERNAL`,
        null,
    )
  }

  /**
   * Returns one serializer per element in descriptor index order. Elements 0 to 2 are non-null
   * String, String and Boolean. Elements 3 to 9 are wrapped with nullable so that they accept
   * null.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val lazySerializers = TableGetColumn.lazyChildSerializers()
    val cached = arrayOfNulls<KSerializer<*>?>(10)
    cached[0] = String.serializer()
    cached[1] = String.serializer()
    cached[2] = Boolean.serializer()
    cached[3] = String.serializer().nullable
    cached[4] = String.serializer().nullable
    cached[5] = String.serializer().nullable
    cached[6] = Boolean.serializer().nullable
    cached[7] = Boolean.serializer().nullable
    cached[8] = String.serializer().nullable
    // The lazy entry is cast to KSerializer<Any> so that .nullable can be applied to it.
    cached[9] = (lazySerializers[9].value as KSerializer<Any>).nullable
    return cached as Array<KSerializer<*>>
  }

  /**
   * serialize and deserialize are the KSerializer entry points and pass straight to encodeValue
   * and decodeValue.
   */
  override fun serialize(encoder: Encoder, `value`: TableGetColumn) {
    encodeValue(encoder, `value`)
  }

  override fun deserialize(decoder: Decoder): TableGetColumn {
    return decodeValue(decoder)
  }
}
