/*
 * Converts DatabaseCompareArguments to and from any kotlinx.serialization format. The descriptor
 * fixes four element indices, and childSerializers, write and read all depend on them. Writing
 * delegates to the class's own write$Self. Reading gathers each field into a local, records it in
 * a bitmask and hands both to the class's mask-taking constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.target.list.Detail
import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseCompareArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object DatabaseCompareArgumentsSerializer : GeneratedSerializer<DatabaseCompareArguments> {
   /**
    * Element indices follow the addElement order: projectId 0, connectionId 1, schemas 2, detail
    * 3. The second argument marks schemas and detail as optional and the two ids as required.
    */
   override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseCompareArguments", this, 4).apply {
       addElement("projectId", false)
       // Each pushAnnotation attaches to the element added just before it, so every description
       // must stay right after its addElement.
       pushAnnotation(AiToolDescriptionImpl46("The project's id from project_list_open"))
       addElement("connectionId", false)
       pushAnnotation(AiToolDescriptionImpl46("Id from connection_list"))
       addElement("schemas", true)
       pushAnnotation(AiToolDescriptionImpl46("Model schemas to compare; all when absent"))
       addElement("detail", true)
       pushAnnotation(AiToolDescriptionImpl46("SUMMARY: where each difference is and its kind, no values, so far more fit"))
       pushClassAnnotation(DatabaseCompareSerialInfo())
   }

   /**
    * Returns one serializer per element index. schemas wraps the cached list serializer in
    * nullable so an explicit null can be decoded, while detail uses the cached entry unchanged.
    */
   override fun childSerializers(): Array<KSerializer<*>> {
       val childSerializers = DatabaseCompareArguments.`$childSerializers`
       return arrayOf(
           StringSerializer,
           StringSerializer,
           (childSerializers[2].value as KSerializer<List<String>>).nullable,
           childSerializers[3].value,
       )
   }
   override fun serialize(encoder: Encoder, value: DatabaseCompareArguments) = write(encoder, value)
   override fun deserialize(decoder: Decoder): DatabaseCompareArguments = read(decoder)
   /**
    * The class's own write$Self writes the fields inside a single beginStructure and endStructure
    * pair.
    */
   fun write(encoder: Encoder, self: DatabaseCompareArguments) {
       val desc = descriptor
       val output = encoder.beginStructure(desc)
       DatabaseCompareArguments.`write$Self`(self, output, desc)
       output.endStructure(desc)
   }
   fun read(decoder: Decoder): DatabaseCompareArguments {
       val tmp0_desc = descriptor
       return run {
       // Each bit marks one decoded element: 0x1 projectId, 0x2 connectionId, 0x4 schemas, 0x8
       // detail. Input holding only the two ids ends with mask 0x3.
       var bitMask0 = 0
       var local0: String? = null
       var local1: String? = null
       var local2: List<String>? = null
       var local3: Detail? = null
       val input = decoder.beginStructure(tmp0_desc)
       val tmp0_serialcache = DatabaseCompareArguments.`$childSerializers`
       var done = false
       // Formats that promise all elements in index order read the four directly, so every bit
       // gets set.
       if (input.decodeSequentially()) {
           // Decode all items from stream in strict order
           local0 = input.decodeStringElement(tmp0_desc, 0)
           bitMask0 = bitMask0 or 0x1
           local1 = input.decodeStringElement(tmp0_desc, 1)
           bitMask0 = bitMask0 or 0x2
           local2 = input.decodeNullableSerializableElement(tmp0_desc, 2, tmp0_serialcache[2].value as DeserializationStrategy<List<String>?>, local2)
           bitMask0 = bitMask0 or 0x4
           local3 = input.decodeSerializableElement(tmp0_desc, 3, tmp0_serialcache[3].value as DeserializationStrategy<Detail>, local3)
           bitMask0 = bitMask0 or 0x8
       } else {
           // Otherwise elements arrive by index in any order, and some may be missing. A repeated
           // key is decoded again with the earlier result passed as the previous value.
           while (!done) {
               when (val index = input.decodeElementIndex(tmp0_desc)) {
                   0 -> {
                       local0 = input.decodeStringElement(tmp0_desc, 0)
                       bitMask0 = bitMask0 or 0x1
                   }

                   1 -> {
                       local1 = input.decodeStringElement(tmp0_desc, 1)
                       bitMask0 = bitMask0 or 0x2
                   }

                   2 -> {
                       local2 = input.decodeNullableSerializableElement(tmp0_desc, 2, tmp0_serialcache[2].value as DeserializationStrategy<List<String>?>, local2)
                       bitMask0 = bitMask0 or 0x4
                   }

                   3 -> {
                       local3 = input.decodeSerializableElement(tmp0_desc, 3, tmp0_serialcache[3].value as DeserializationStrategy<Detail>, local3)
                       bitMask0 = bitMask0 or 0x8
                   }

                   // DECODE_DONE ends the loop, and any index outside 0 to 3 throws
                   // UnknownFieldException.
                   CompositeDecoder.Companion.DECODE_DONE -> done = true
                   else -> throw UnknownFieldException(index)
               }
           }
       }
       // Locals that were never decoded stay null and their bits stay clear.
       input.endStructure(tmp0_desc)
       // bitMask0 tells the constructor which fields were present, so it can check the required ones and apply defaults
       DatabaseCompareArguments(
           bitMask0,
           local0,
           local1,
           local2,
           local3,
           null,
       )
   }
   } }
