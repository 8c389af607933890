/*
 * Converts DiagramGetArguments to and from kotlinx.serialization formats by hand. The descriptor
 * names the three elements and their descriptions. encode hands the writing to
 * DiagramGetArguments.writeSelf. decode reads the elements into locals, records in a bit mask
 * which ones arrived, and then builds the object. decode and childSerializers both take element
 * serializers from DiagramGetArguments.childSerializers, so the indices here must agree with that
 * array and with the descriptor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.target.list.Detail
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetArguments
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

object DiagramGetArgumentsSerializer : GeneratedSerializer<DiagramGetArguments> {
    /**
     * Elements get indices 0 to 2 in the order they are added, and the second argument marks an
     * element optional, so only detail may be missing. Each pushAnnotation tags the element added
     * just before it, so moving a line moves its description.
     */
    final override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetArguments", this, 3).apply {
      addElement("projectId", false)
      pushAnnotation(AiToolDescriptionImpl4("The project's id from project_list_open"))
      addElement("diagrams", false)
      pushAnnotation(AiToolDescriptionImpl4("Each a diagram's name, or its path \"Folder / Name\" where names repeat; at most 100"))
      addElement("detail", true)
      pushAnnotation(AiToolDescriptionImpl4("SUMMARY leaves out the text of the SQL scripts saved with the diagram"))
      pushClassAnnotation(AiToolModelAnnotation16())
    }

    fun encode(encoder: Encoder, arguments: DiagramGetArguments) {
        val serialDesc: SerialDescriptor = descriptor
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        // Field writes happen inside DiagramGetArguments.writeSelf, between the paired
        // beginStructure and endStructure calls.
        DiagramGetArguments.writeSelf(arguments, compositeOutput, serialDesc)
        compositeOutput.endStructure(descriptor)
    }

    fun decode(decoder: Decoder): DiagramGetArguments {
        val serialDesc: SerialDescriptor = descriptor
        // Element n sets bit n: projectId sets 0x1, diagrams 0x2 and detail 0x4. Input holding
        // only projectId and diagrams gives 0x3, and the mask goes to the constructor with the
        // fields.
        var bitMask0: Int = 0
        var field0: String? = null
        var field1: List<String>? = null
        var field2: Detail? = null
        val compositeInput: CompositeDecoder = decoder.beginStructure(descriptor)
        val cached: Array<Lazy<KSerializer<*>>?> = DiagramGetArguments.childSerializers()
        // In sequential mode the format supplies every element in index order, so each one is read
        // once with no index lookup.
        if (compositeInput.decodeSequentially()) {
          field0 = compositeInput.decodeStringElement(serialDesc, 0)
          bitMask0 = bitMask0.or(0x1)
          field1 = compositeInput.decodeSerializableElement(serialDesc, 1, cached[1]!!.value as DeserializationStrategy<List<String>?>, field1)
          bitMask0 = bitMask0.or(0x2)
          field2 = compositeInput.decodeSerializableElement(serialDesc, 2, cached[2]!!.value as DeserializationStrategy<Detail?>, field2)
          bitMask0 = bitMask0.or(0x4)
        } else {
          var index: Int = 0
          while (index >= 0) {
            // Elements may arrive in any order or be absent, and a return of -1 means none remain,
            // which ends the loop.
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
                field1 = compositeInput.decodeSerializableElement(serialDesc, 1, cached[1]!!.value as DeserializationStrategy<List<String>?>, field1)
                bitMask0 = bitMask0.or(0x2)
              }

              2 -> {
                field2 = compositeInput.decodeSerializableElement(serialDesc, 2, cached[2]!!.value as DeserializationStrategy<Detail?>, field2)
                bitMask0 = bitMask0.or(0x4)
              }

              else -> {
                // An index outside 0 to 2 has no field, so decoding aborts.
                throw UnknownFieldException(index)
              }

            }
          }
        }
        compositeInput.endStructure(descriptor)
        return DiagramGetArguments(bitMask0, field0, field1, field2, null)
    }

    final override fun childSerializers(): Array<KSerializer<*>> {
        val cached: Array<Lazy<KSerializer<*>>?> = DiagramGetArguments.childSerializers()
        // The order matches the descriptor: projectId uses the plain string serializer, and the
        // other two come from the lazy cache, whose entries 1 and 2 must be non-null or !! throws.
        val serializer = arrayOf<KSerializer<*>>(StringSerializer, cached[1]!!.value, cached[2]!!.value)
        return serializer
      }

    /**
     * These two overrides are the KSerializer entry points and only forward to encode and decode.
     */
    final override fun serialize(encoder: Encoder, value: DiagramGetArguments) {
        encode(encoder, value)
      }

    final override fun deserialize(decoder: Decoder): DiagramGetArguments {
        return decode(decoder)
      }

  }
