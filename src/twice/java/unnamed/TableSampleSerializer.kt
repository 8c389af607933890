/*
 * Converts TableSample, a table name with its columns, rows of text cells and overflow flags, to
 * and from kotlinx.serialization formats. The descriptor fixes six element indices and attaches a
 * description to most of them. childSerializers, write and read must agree with those indices.
 * Writing delegates to the class's write$Self. Reading collects each field into a local, sets one
 * bit per field found and passes the mask with the values to the class's mask-taking constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.TableSample
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TableSampleSerializer : GeneratedSerializer<TableSample> {
   /**
    * Six elements are indexed in addElement order. table, columns, rows and moreRowsExist are
    * required, while stoppedAtSizeCap and truncatedCells are optional.
    */
   override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.database.read.TableSample", this, 6).apply {
       addElement("table", false)
       pushAnnotation(ToolDescriptionImpl8("As the database spells it"))
       // columns carries no description, since the next pushAnnotation comes after rows is added
       // and so attaches to rows.
       addElement("columns", false)
       addElement("rows", false)
       pushAnnotation(ToolDescriptionImpl8("Each row's values in the order of columns, as text; null for NULL, <binary> for binary"))
       addElement("moreRowsExist", false)
       pushAnnotation(ToolDescriptionImpl8("Whether rows beyond those answered exist"))
       addElement("stoppedAtSizeCap", true)
       pushAnnotation(ToolDescriptionImpl8("Whether the rows stopped early to stay within the answer's size cap"))
       addElement("truncatedCells", true)
       pushAnnotation(ToolDescriptionImpl8("How many values were cut short to fit the size caps"))
       pushClassAnnotation(TableSampleSerialInfo())
   }

   /**
    * Index order must match the descriptor. columns and rows come from the class's cached
    * serializers, and the flags and the count use the built-in primitive serializers.
    */
   override fun childSerializers(): Array<KSerializer<*>> {
       val childSerializers = TableSample.`$childSerializers`
       return arrayOf(
           StringSerializer,
           childSerializers[1].value,
           childSerializers[2].value,
           BooleanSerializer,
           BooleanSerializer,
           IntSerializer,
       )
   }
   override fun serialize(encoder: Encoder, value: TableSample) = write(encoder, value)
   override fun deserialize(decoder: Decoder): TableSample = read(decoder)
   /**
    * Delegates field writing to the class's write$Self inside one begin and end structure pair.
    */
   fun write(encoder: Encoder, self: TableSample) {
       val desc = descriptor
       val output = encoder.beginStructure(desc)
       TableSample.`write$Self`(self, output, desc)
       output.endStructure(desc)
   }
   fun read(decoder: Decoder): TableSample {
       val tmp0_desc = descriptor
       return run {
       var bitMask0 = 0
       var local0: String? = null
       var local1: List<String>? = null
       // rows is a list of rows of nullable strings, which matches the null-for-NULL cell rule in
       // its description.
       var local2: List<List<String?>>? = null
       // Primitive locals start at false and 0 instead of null. Those values are only
       // placeholders, since the bitmask, not the value, tells the constructor whether a field
       // arrived.
       var local3: Boolean = false
       var local4: Boolean = false
       var local5: Int = 0
       val input = decoder.beginStructure(tmp0_desc)
       val tmp0_serialcache = TableSample.`$childSerializers`
       var done = false
       // In-order formats read all six elements straight through, which sets every bit up to 0x20.
       if (input.decodeSequentially()) {
           // Decode all items from stream in strict order
           local0 = input.decodeStringElement(tmp0_desc, 0)
           bitMask0 = bitMask0 or 0x1
           local1 = input.decodeSerializableElement(tmp0_desc, 1, tmp0_serialcache[1].value as DeserializationStrategy<List<String>>, local1)
           bitMask0 = bitMask0 or 0x2
           local2 = input.decodeSerializableElement(tmp0_desc, 2, tmp0_serialcache[2].value as DeserializationStrategy<List<List<String?>>>, local2)
           bitMask0 = bitMask0 or 0x4
           local3 = input.decodeBooleanElement(tmp0_desc, 3)
           bitMask0 = bitMask0 or 0x8
           local4 = input.decodeBooleanElement(tmp0_desc, 4)
           bitMask0 = bitMask0 or 0x10
           local5 = input.decodeIntElement(tmp0_desc, 5)
           bitMask0 = bitMask0 or 0x20
       } else {
           // Keyed formats may send elements in any order or leave some out. A repeated key is
           // decoded again with the earlier result passed as the previous value.
           while (!done) {
               when (val index = input.decodeElementIndex(tmp0_desc)) {
                   0 -> {
                       local0 = input.decodeStringElement(tmp0_desc, 0)
                       bitMask0 = bitMask0 or 0x1
                   }

                   1 -> {
                       local1 = input.decodeSerializableElement(tmp0_desc, 1, tmp0_serialcache[1].value as DeserializationStrategy<List<String>>, local1)
                       bitMask0 = bitMask0 or 0x2
                   }

                   2 -> {
                       local2 = input.decodeSerializableElement(tmp0_desc, 2, tmp0_serialcache[2].value as DeserializationStrategy<List<List<String?>>>, local2)
                       bitMask0 = bitMask0 or 0x4
                   }

                   3 -> {
                       local3 = input.decodeBooleanElement(tmp0_desc, 3)
                       bitMask0 = bitMask0 or 0x8
                   }

                   4 -> {
                       local4 = input.decodeBooleanElement(tmp0_desc, 4)
                       bitMask0 = bitMask0 or 0x10
                   }

                   5 -> {
                       local5 = input.decodeIntElement(tmp0_desc, 5)
                       bitMask0 = bitMask0 or 0x20
                   }

                   // DECODE_DONE ends the loop, and any index outside 0 to 5 throws
                   // UnknownFieldException.
                   CompositeDecoder.Companion.DECODE_DONE -> done = true
                   else -> throw UnknownFieldException(index)
               }
           }
       }
       // With only the four required fields, the mask is 0x1|0x2|0x4|0x8 = 0xF, which leaves bits
       // 0x10 and 0x20 clear for the two optional fields.
       input.endStructure(tmp0_desc)
       // bitMask0 tells the constructor which fields were present, so it can check the required ones and apply defaults
       TableSample(
           bitMask0,
           local0,
           local1,
           local2,
           local3,
           local4,
           local5,
           null,
       )
   }
   } }
