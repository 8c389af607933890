/*
 * Encodes and decodes DatabaseListObjectsArguments, the input that DatabaseListObjectsTool.process
 * takes, as a two-element structure: a required connectionId and an optional schemas list. Each
 * description annotation attaches to the element added just before it. serialize hands the writing
 * to DatabaseListObjectsArguments.writeSelf, and deserialize rebuilds the arguments from the
 * elements present in the input.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.DatabaseListObjectsArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
  public object DatabaseListObjectsArgumentsSerializer : kotlinx.serialization.internal.GeneratedSerializer<DatabaseListObjectsArguments> {
    override public val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
       = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor(serialName =
          "com.alravia.dbschema.ai.domain.tool.database.read.DatabaseListObjectsArguments", generatedSerializer =
          DatabaseListObjectsArgumentsSerializer, elementsCount = 2).apply {
        addElement("connectionId", isOptional = false)
        pushAnnotation(DescriptionAnnotation9(value = "Id from connection_list"))
        // isOptional lets the input omit schemas, which corresponds to the null case that process
        // treats as listing schemas.
        addElement("schemas", isOptional = true)
        pushAnnotation(DescriptionAnnotation9(value =
            "Schemas as this tool lists them; absent to list the schemas; at most 100"))
        pushClassAnnotation(SerializableAnnotation2())
      }

    override public fun serialize(encoder: kotlinx.serialization.encoding.Encoder,
        `value`: DatabaseListObjectsArguments) {
      val serialDesc = descriptor
      val output = encoder.beginStructure(serialDesc)
      DatabaseListObjectsArguments.writeSelf(value, output, serialDesc)
      output.endStructure(descriptor = serialDesc)
    }

    override public fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): DatabaseListObjectsArguments {
      // Bit 1 marks connectionId as read and bit 2 marks schemas. For example, input holding only
      // connectionId yields mask 1 and leaves local1 null.
      var bitMask0: Int = 0
      var local0: String? = null
      var local1: List<String>? = null
      val serialDesc = descriptor
      val composite = decoder.beginStructure(descriptor = serialDesc)
      val cached1 = DatabaseListObjectsArguments.getSerializers()
      var shouldContinue = true
      // When the decoder reads elements in index order, both are read directly and the mask
      // becomes 3.
      if (composite.decodeSequentially()) {
        local0 = composite.decodeStringElement(descriptor = serialDesc, index = 0)
        bitMask0 = bitMask0 or 1
        local1 = composite.decodeNullableSerializableElement(descriptor = serialDesc, index = 1, deserializer = cached1[1].value as DeserializationStrategy<List<String>?>, previousValue = local1)
        bitMask0 = bitMask0 or 2
      } else {
        while (shouldContinue) {
          // -1 ends the loop, and an index other than 0 or 1 throws UnknownFieldException. A
          // repeated element is decoded again with the earlier value as previousValue.
          val component = composite.decodeElementIndex(descriptor = serialDesc)
          when (component) {
            -1 -> 
              shouldContinue = false
            0 -> {
              local0 = composite.decodeStringElement(descriptor = serialDesc, index = 0)
              bitMask0 = bitMask0 or 1
            }
            1 -> {
              local1 = composite.decodeNullableSerializableElement(descriptor = serialDesc, index = 1, deserializer = cached1[1].value as DeserializationStrategy<List<String>?>, previousValue = local1)
              bitMask0 = bitMask0 or 2
            }
            else -> throw kotlinx.serialization.UnknownFieldException(component)
          }
        }
      }
      composite.endStructure(descriptor = serialDesc)
      return DatabaseListObjectsArguments(bitMask0, local0, local1, null)
    }

    /**
     * connectionId uses the plain string serializer, and the schemas serializer is made nullable
     * so an explicit null is accepted.
     */
    override public fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
      val typeSafe = DatabaseListObjectsArguments.getSerializers()
      return arrayOf<kotlinx.serialization.KSerializer<*>>(String.serializer(), (typeSafe[1].value as kotlinx.serialization.KSerializer<Any>).nullable)
    }
  }
