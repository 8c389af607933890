/*
 * Converts DiagramGetEntry, a structure of sixteen elements, to and from kotlinx.serialization
 * formats. The descriptor fixes each element's index, whether it is optional, and its attached
 * descriptions. encode hands the writing to DiagramGetEntry.writeSelf. decode fills sixteen locals
 * and a bit mask from either sequential or indexed input and passes them all to the constructor.
 * childSerializers supplies one serializer per index, taking the list and lineText serializers
 * from DiagramGetEntry's lazy cache, so each index must agree across the descriptor, decode and
 * that array.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetEntry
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import com.alravia.dbschema.ai.domain.tool.diagram.whole.LineText

object DiagramGetEntrySerializer : GeneratedSerializer<DiagramGetEntry> {
    /**
     * Indices 0 to 15 follow the order of addElement, and true marks an element optional. So path,
     * the four booleans, lineText and tables must be present, while the other nine may be missing.
     */
    final override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetEntry", this, 16).apply {
      addElement("path", false)
      addElement("comment", true)
      addElement("commentTags", true)
      addElement("showSchemaName", false)
      addElement("showDataType", false)
      addElement("showPageBorders", false)
      addElement("joinedRouting", false)
      addElement("lineText", false)
      addElement("backgroundColor", true)
      // pushAnnotation tags the element added just before it, here backgroundColor at index 8, so
      // inserting an element between these two lines would move the description.
      pushAnnotation(AiToolDescriptionImpl4("Absent: the default background"))
      addElement("tables", false)
      addElement("groups", true)
      addElement("callouts", true)
      addElement("shapes", true)
      addElement("overlaps", true)
      // Attaches to overlaps, index 13.
      pushAnnotation(AiToolDescriptionImpl4("Pairs of items whose rectangles intersect, each named as the diagram tools name it"))
      addElement("outsideGroups", true)
      // Attaches to outsideGroups, index 14.
      pushAnnotation(AiToolDescriptionImpl4("The tables in no group; answered only where the diagram has groups"))
      addElement("editors", true)
      // The class annotation applies to the whole descriptor, not to editors, the element just
      // added.
      pushClassAnnotation(AiToolModelAnnotation16())
    }

    fun encode(encoder: Encoder, entry: DiagramGetEntry) {
        val serialDesc: SerialDescriptor = descriptor
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        // Field writes happen inside DiagramGetEntry.writeSelf, between the paired beginStructure
        // and endStructure calls.
        DiagramGetEntry.writeSelf(entry, compositeOutput, serialDesc)
        compositeOutput.endStructure(descriptor)
    }

    fun decode(decoder: Decoder): DiagramGetEntry {
        val serialDesc: SerialDescriptor = descriptor
        // Element n sets bit 1 shl n: path sets 0x1, lineText 0x80 and editors 0x8000. If all
        // sixteen arrive the mask is 0xFFFF, and input with only the seven required elements (0, 3
        // to 7 and 9) gives 0x2F9.
        var bitMask0: Int = 0
        var field0: String? = null
        var field1: String? = null
        var field2: List<*>? = null
        // The booleans start as false and the other locals as null, so only the mask shows whether
        // an element was actually read.
        var field3: Boolean = false
        var field4: Boolean = false
        var field5: Boolean = false
        var field6: Boolean = false
        var field7: LineText? = null
        var field8: String? = null
        var field9: List<*>? = null
        var field10: List<*>? = null
        var field11: List<*>? = null
        var field12: List<*>? = null
        var field13: List<*>? = null
        var field14: List<*>? = null
        var field15: List<*>? = null
        val compositeInput: CompositeDecoder = decoder.beginStructure(descriptor)
        val cached: Array<Lazy<KSerializer<*>>?> = DiagramGetEntry.childSerializers()
        // In sequential mode the format gives all sixteen elements in index order, so each is read
        // once, in that order, with no index lookup.
        if (compositeInput.decodeSequentially()) {
          field0 = compositeInput.decodeStringElement(serialDesc, 0)
          bitMask0 = bitMask0.or(0x1)
          // Nullable reads are used for exactly the elements whose child serializer is wrapped in
          // nullable: 1, 2, 8 and 10 to 15.
          field1 = compositeInput.decodeNullableSerializableElement(serialDesc, 1, StringSerializer, field1)
          bitMask0 = bitMask0.or(0x2)
          // The list serializers come from DiagramGetEntry's lazy cache, and !! throws if the
          // cached entry at that index is null.
          field2 = compositeInput.decodeNullableSerializableElement(serialDesc, 2, cached[2]!!.value as DeserializationStrategy<List<*>>, field2)
          bitMask0 = bitMask0.or(0x4)
          field3 = compositeInput.decodeBooleanElement(serialDesc, 3)
          bitMask0 = bitMask0.or(0x8)
          field4 = compositeInput.decodeBooleanElement(serialDesc, 4)
          bitMask0 = bitMask0.or(0x10)
          field5 = compositeInput.decodeBooleanElement(serialDesc, 5)
          bitMask0 = bitMask0.or(0x20)
          field6 = compositeInput.decodeBooleanElement(serialDesc, 6)
          bitMask0 = bitMask0.or(0x40)
          // lineText, and tables at element 9, are read as non-null values, matching their
          // unwrapped serializers in childSerializers.
          field7 = compositeInput.decodeSerializableElement(serialDesc, 7, cached[7]!!.value as DeserializationStrategy<LineText?>, field7)
          bitMask0 = bitMask0.or(0x80)
          field8 = compositeInput.decodeNullableSerializableElement(serialDesc, 8, StringSerializer, field8)
          bitMask0 = bitMask0.or(0x100)
          field9 = compositeInput.decodeSerializableElement(serialDesc, 9, cached[9]!!.value as DeserializationStrategy<List<*>?>, field9)
          bitMask0 = bitMask0.or(0x200)
          field10 = compositeInput.decodeNullableSerializableElement(serialDesc, 10, cached[10]!!.value as DeserializationStrategy<List<*>>, field10)
          bitMask0 = bitMask0.or(0x400)
          field11 = compositeInput.decodeNullableSerializableElement(serialDesc, 11, cached[11]!!.value as DeserializationStrategy<List<*>>, field11)
          bitMask0 = bitMask0.or(0x800)
          field12 = compositeInput.decodeNullableSerializableElement(serialDesc, 12, cached[12]!!.value as DeserializationStrategy<List<*>>, field12)
          bitMask0 = bitMask0.or(0x1000)
          field13 = compositeInput.decodeNullableSerializableElement(serialDesc, 13, cached[13]!!.value as DeserializationStrategy<List<*>>, field13)
          bitMask0 = bitMask0.or(0x2000)
          field14 = compositeInput.decodeNullableSerializableElement(serialDesc, 14, cached[14]!!.value as DeserializationStrategy<List<*>>, field14)
          bitMask0 = bitMask0.or(0x4000)
          field15 = compositeInput.decodeNullableSerializableElement(serialDesc, 15, cached[15]!!.value as DeserializationStrategy<List<*>>, field15)
          bitMask0 = bitMask0.or(0x8000)
        } else {
          var index: Int = 0
          // In indexed mode the format names each element as it comes, in any order and possibly
          // skipping some, and the loop ends when decodeElementIndex returns -1.
          while (index >= 0) {
            index = compositeInput.decodeElementIndex(serialDesc)
            when (index) {
              -1 -> {
              index = -1
              }

              0 -> {
                field0 = compositeInput.decodeStringElement(serialDesc, 0)
                bitMask0 = bitMask0.or(0x1)
              }

              1 -> {
                field1 = compositeInput.decodeNullableSerializableElement(serialDesc, 1, StringSerializer, field1)
                bitMask0 = bitMask0.or(0x2)
              }

              2 -> {
                field2 = compositeInput.decodeNullableSerializableElement(serialDesc, 2, cached[2]!!.value as DeserializationStrategy<List<*>>, field2)
                bitMask0 = bitMask0.or(0x4)
              }

              3 -> {
                field3 = compositeInput.decodeBooleanElement(serialDesc, 3)
                bitMask0 = bitMask0.or(0x8)
              }

              4 -> {
                field4 = compositeInput.decodeBooleanElement(serialDesc, 4)
                bitMask0 = bitMask0.or(0x10)
              }

              5 -> {
                field5 = compositeInput.decodeBooleanElement(serialDesc, 5)
                bitMask0 = bitMask0.or(0x20)
              }

              6 -> {
                field6 = compositeInput.decodeBooleanElement(serialDesc, 6)
                bitMask0 = bitMask0.or(0x40)
              }

              7 -> {
                field7 = compositeInput.decodeSerializableElement(serialDesc, 7, cached[7]!!.value as DeserializationStrategy<LineText?>, field7)
                bitMask0 = bitMask0.or(0x80)
              }

              8 -> {
                field8 = compositeInput.decodeNullableSerializableElement(serialDesc, 8, StringSerializer, field8)
                bitMask0 = bitMask0.or(0x100)
              }

              9 -> {
                field9 = compositeInput.decodeSerializableElement(serialDesc, 9, cached[9]!!.value as DeserializationStrategy<List<*>?>, field9)
                bitMask0 = bitMask0.or(0x200)
              }

              10 -> {
                field10 = compositeInput.decodeNullableSerializableElement(serialDesc, 10, cached[10]!!.value as DeserializationStrategy<List<*>>, field10)
                bitMask0 = bitMask0.or(0x400)
              }

              11 -> {
                field11 = compositeInput.decodeNullableSerializableElement(serialDesc, 11, cached[11]!!.value as DeserializationStrategy<List<*>>, field11)
                bitMask0 = bitMask0.or(0x800)
              }

              12 -> {
                field12 = compositeInput.decodeNullableSerializableElement(serialDesc, 12, cached[12]!!.value as DeserializationStrategy<List<*>>, field12)
                bitMask0 = bitMask0.or(0x1000)
              }

              13 -> {
                field13 = compositeInput.decodeNullableSerializableElement(serialDesc, 13, cached[13]!!.value as DeserializationStrategy<List<*>>, field13)
                bitMask0 = bitMask0.or(0x2000)
              }

              14 -> {
                field14 = compositeInput.decodeNullableSerializableElement(serialDesc, 14, cached[14]!!.value as DeserializationStrategy<List<*>>, field14)
                bitMask0 = bitMask0.or(0x4000)
              }

              15 -> {
                field15 = compositeInput.decodeNullableSerializableElement(serialDesc, 15, cached[15]!!.value as DeserializationStrategy<List<*>>, field15)
                bitMask0 = bitMask0.or(0x8000)
              }

              else -> {
                // Any index past 15 has no field and aborts decoding with UnknownFieldException.
                throw UnknownFieldException(index)
              }

            }
          }
        }
        // Closes the structure opened by beginStructure, and only after the last element has been
        // read.
        compositeInput.endStructure(descriptor)
        // The mask comes first, then the sixteen fields in index order, then a trailing null;
        // swapping two fields here would give their values to the wrong properties.
        return DiagramGetEntry(bitMask0, field0, field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, null)
    }

    final override fun childSerializers(): Array<KSerializer<*>> {
        val cached: Array<Lazy<KSerializer<*>>?> = DiagramGetEntry.childSerializers()
        // Array index equals element index. path, the booleans, lineText and tables use plain
        // serializers. The nine optional elements get nullable wrappers, matching the elements
        // that decode reads with decodeNullableSerializableElement.
        val serializer = arrayOf<KSerializer<*>>(StringSerializer, StringSerializer.nullable, cached[2]!!.value.nullable, BooleanSerializer, BooleanSerializer,
            BooleanSerializer, BooleanSerializer, cached[7]!!.value, StringSerializer.nullable, cached[9]!!.value, cached[10]!!.value.nullable,
            cached[11]!!.value.nullable, cached[12]!!.value.nullable, cached[13]!!.value.nullable, cached[14]!!.value.nullable, cached[15]!!.value.nullable)
        return serializer
      }

    /**
     * serialize and deserialize are the KSerializer entry points and only forward to encode and
     * decode.
     */
    final override fun serialize(encoder: Encoder, value: DiagramGetEntry) {
        encode(encoder, value)
      }

    final override fun deserialize(decoder: Decoder): DiagramGetEntry {
        return decode(decoder)
      }

  }
