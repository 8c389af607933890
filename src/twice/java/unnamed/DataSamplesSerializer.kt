/*
 * Encodes and decodes DataSamples with kotlinx.serialization as a four-element structure:
 * dataNotice, tables, missing and leftOut, in that index order. The descriptor attaches each
 * description annotation to the element added just before it, so tables, missing and leftOut carry
 * descriptions and dataNotice has none. serialize hands the writing to DataSamples.writeSelf
 * between beginStructure and endStructure. deserialize rebuilds the object from whatever elements
 * the input holds.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.DataSamples
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
  public object DataSamplesSerializer : kotlinx.serialization.internal.GeneratedSerializer<DataSamples> {
    override public val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
       = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor(serialName = "com.alravia.dbschema.ai.domain.tool.database.read.DataSamples", generatedSerializer =
          DataSamplesSerializer, elementsCount = 4).apply {
        addElement("dataNotice", isOptional = true)
        addElement("tables", isOptional = false)
        pushAnnotation(ToolDescriptionImpl8("In the order given"))
        addElement("missing", isOptional = true)
        pushAnnotation(ToolDescriptionImpl8("The names that no table or view of the schema has"))
        addElement("leftOut", isOptional = true)
        pushAnnotation(ToolDescriptionImpl8("Found, but past the answer's cap of 30000 characters of values; ask for them in another call"))
        pushClassAnnotation(TableSampleSerialInfo())
      }

    override public fun serialize(encoder: kotlinx.serialization.encoding.Encoder, `value`: DataSamples) {
      val serialDesc = descriptor
      val output = encoder.beginStructure(serialDesc)
      DataSamples.writeSelf(value, output, serialDesc)
      output.endStructure(descriptor = serialDesc)
    }

    override public fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): DataSamples {
      // Bit n of bitMask0 is set when element n has been read, giving the values 1, 2, 4 and 8.
      // The mask goes to the DataSamples constructor along with the values, so an input holding
      // only tables gives a mask of 2.
      var bitMask0: Int = 0
      var local0: String? = null
      var local1: List<*>? = null
      var local2: List<*>? = null
      var local3: List<*>? = null
      val serialDesc = descriptor
      val composite = decoder.beginStructure(descriptor = serialDesc)
      // Element serializers come from DataSamples, and each entry's value is read only when that
      // element is decoded.
      val cached1 = DataSamples.getSerializers()
      var shouldContinue = true
      // The sequential path is taken when the decoder promises every element in index order. All
      // four are then read without asking for indices, and the mask ends as 15.
      if (composite.decodeSequentially()) {
        local0 = composite.decodeStringElement(descriptor = serialDesc, index = 0)
        bitMask0 = bitMask0 or 1
        local1 = composite.decodeSerializableElement(descriptor = serialDesc, index = 1, deserializer = cached1[1].value as DeserializationStrategy<List<*>>, previousValue = local1)
        bitMask0 = bitMask0 or 2
        local2 = composite.decodeNullableSerializableElement(descriptor = serialDesc, index = 2, deserializer = cached1[2].value as DeserializationStrategy<List<*>?>, previousValue = local2)
        bitMask0 = bitMask0 or 4
        local3 = composite.decodeNullableSerializableElement(descriptor = serialDesc, index = 3, deserializer = cached1[3].value as DeserializationStrategy<List<*>?>, previousValue = local3)
        bitMask0 = bitMask0 or 8
      } else {
        while (shouldContinue) {
          // Otherwise indices arrive in input order, and -1 ends the loop. An element seen twice
          // is decoded again with its earlier value passed as previousValue, and any index past 3
          // throws UnknownFieldException.
          val component = composite.decodeElementIndex(descriptor = serialDesc)
          when (component) {
            -1 -> 
              shouldContinue = false
            0 -> {
              local0 = composite.decodeStringElement(descriptor = serialDesc, index = 0)
              bitMask0 = bitMask0 or 1
            }
            1 -> {
              local1 = composite.decodeSerializableElement(descriptor = serialDesc, index = 1, deserializer = cached1[1].value as DeserializationStrategy<List<*>>, previousValue = local1)
              bitMask0 = bitMask0 or 2
            }
            2 -> {
              local2 = composite.decodeNullableSerializableElement(descriptor = serialDesc, index = 2, deserializer = cached1[2].value as DeserializationStrategy<List<*>?>, previousValue = local2)
              bitMask0 = bitMask0 or 4
            }
            3 -> {
              local3 = composite.decodeNullableSerializableElement(descriptor = serialDesc, index = 3, deserializer = cached1[3].value as DeserializationStrategy<List<*>?>, previousValue = local3)
              bitMask0 = bitMask0 or 8
            }
            else -> throw kotlinx.serialization.UnknownFieldException(component)
          }
        }
      }
      composite.endStructure(descriptor = serialDesc)
      return DataSamples(bitMask0, local0, local1, local2, local3, null)
    }

    /**
     * Element 0 is a plain string and element 1 is not nullable, while missing and leftOut are
     * wrapped with nullable so they may hold null.
     */
    override public fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
      val typeSafe = DataSamples.getSerializers()
      val nullable2 = ((typeSafe[2].value as kotlinx.serialization.KSerializer<Any>)).nullable
      val nullable3 = ((typeSafe[3].value as kotlinx.serialization.KSerializer<Any>)).nullable
      return arrayOf<kotlinx.serialization.KSerializer<*>>(String.serializer(), typeSafe[1].value as kotlinx.serialization.KSerializer<*>, nullable2, nullable3)
    }
  }
