/*
 * Encodes and decodes DatabaseObjects, the result of DatabaseListObjectsTool, as five elements:
 * dataNotice, schemas, objects, missing and leftOut. The tool fills schemas and leftOut when no
 * schemas were requested, and objects and missing when they were. Each description annotation
 * attaches to the element added just before it, so dataNotice alone has none. The element order
 * here fixes the indices 0 to 4 that deserialize and childSerializers rely on.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.DatabaseObjects
import com.alravia.dbschema.ai.domain.tool.database.read.LiveSchema
import com.alravia.dbschema.ai.domain.tool.database.read.SchemaObjects
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
  public object DatabaseObjectsSerializer : kotlinx.serialization.internal.GeneratedSerializer<DatabaseObjects> {
    override public val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
       = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor(serialName = "com.alravia.dbschema.ai.domain.tool.database.read.DatabaseObjects", generatedSerializer =
          DatabaseObjectsSerializer, elementsCount = 5).apply {
        addElement("dataNotice", isOptional = true)
        // All five elements are optional, so an empty structure still decodes and leaves every
        // local null.
        addElement("schemas", isOptional = true)
        pushAnnotation(DescriptionAnnotation9(value =
            "Without schemas: the schemas, named as the database tools take them"))
        addElement("objects", isOptional = true)
        pushAnnotation(DescriptionAnnotation9(value =
            "With schemas: each schema's tables and views, in the order given"))
        addElement("missing", isOptional = true)
        pushAnnotation(DescriptionAnnotation9(value = "The schemas that the database does not have"))
        addElement("leftOut", isOptional = true)
        pushAnnotation(DescriptionAnnotation9(value =
            "Without schemas: the schemas left out past the first 1000"))
        pushClassAnnotation(SerializableAnnotation2())
      }

    override public fun serialize(encoder: kotlinx.serialization.encoding.Encoder, `value`: DatabaseObjects) {
      val serialDesc = descriptor
      val output = encoder.beginStructure(serialDesc)
      // Writing element by element is left to DatabaseObjects.writeSelf, called between
      // beginStructure and endStructure on the same descriptor.
      DatabaseObjects.writeSelf(value, output, serialDesc)
      output.endStructure(descriptor = serialDesc)
    }

    override public fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): DatabaseObjects {
      // bitMask0 records read elements as bits 1, 2, 4, 8 and 16 for indices 0 to 4. For example,
      // a schema listing that reads schemas and leftOut gives 2 + 16 = 18.
      var bitMask0: Int = 0
      var local0: String? = null
      var local1: List<LiveSchema>? = null
      var local2: List<SchemaObjects>? = null
      var local3: List<String>? = null
      var local4: Int? = null
      val serialDesc = descriptor
      val composite = decoder.beginStructure(descriptor = serialDesc)
      val cached1 = DatabaseObjects.getSerializers()
      var shouldContinue = true
      // In sequential mode all five elements are read in order and the mask ends as 31.
      if (composite.decodeSequentially()) {
        local0 = composite.decodeStringElement(descriptor = serialDesc, index = 0)
        bitMask0 = bitMask0 or 1
        local1 = composite.decodeNullableSerializableElement(descriptor = serialDesc, index = 1, deserializer = cached1[1].value as DeserializationStrategy<List<LiveSchema>?>, previousValue = local1)
        bitMask0 = bitMask0 or 2
        local2 = composite.decodeNullableSerializableElement(descriptor = serialDesc, index = 2, deserializer = cached1[2].value as DeserializationStrategy<List<SchemaObjects>?>, previousValue = local2)
        bitMask0 = bitMask0 or 4
        local3 = composite.decodeNullableSerializableElement(descriptor = serialDesc, index = 3, deserializer = cached1[3].value as DeserializationStrategy<List<String>?>, previousValue = local3)
        bitMask0 = bitMask0 or 8
        // leftOut is a nullable Int that uses the built-in Int serializer instead of an entry from
        // getSerializers.
        local4 = composite.decodeNullableSerializableElement(descriptor = serialDesc, index = 4, deserializer = Int.serializer(), previousValue = local4)
        bitMask0 = bitMask0 or 16
      } else {
        while (shouldContinue) {
          // Out-of-order input is decoded by index until -1, and indices beyond 4 throw
          // UnknownFieldException. A repeated element replaces its earlier value through
          // previousValue.
          val component = composite.decodeElementIndex(descriptor = serialDesc)
          when (component) {
            -1 -> 
              shouldContinue = false
            0 -> {
              local0 = composite.decodeStringElement(descriptor = serialDesc, index = 0)
              bitMask0 = bitMask0 or 1
            }
            1 -> {
              local1 = composite.decodeNullableSerializableElement(descriptor = serialDesc, index = 1, deserializer = cached1[1].value as DeserializationStrategy<List<LiveSchema>?>, previousValue = local1)
              bitMask0 = bitMask0 or 2
            }
            2 -> {
              local2 = composite.decodeNullableSerializableElement(descriptor = serialDesc, index = 2, deserializer = cached1[2].value as DeserializationStrategy<List<SchemaObjects>?>, previousValue = local2)
              bitMask0 = bitMask0 or 4
            }
            3 -> {
              local3 = composite.decodeNullableSerializableElement(descriptor = serialDesc, index = 3, deserializer = cached1[3].value as DeserializationStrategy<List<String>?>, previousValue = local3)
              bitMask0 = bitMask0 or 8
            }
            4 -> {
              local4 = composite.decodeNullableSerializableElement(descriptor = serialDesc, index = 4, deserializer = Int.serializer(), previousValue = local4)
              bitMask0 = bitMask0 or 16
            }
            else -> throw kotlinx.serialization.UnknownFieldException(component)
          }
        }
      }
      composite.endStructure(descriptor = serialDesc)
      return DatabaseObjects(bitMask0, local0, local1, local2, local3, local4, null)
    }

    /**
     * dataNotice uses the plain string serializer. schemas, objects, missing and leftOut are made
     * nullable, matching the nullable decoding calls for indices 1 to 4.
     */
    override public fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
      val typeSafe = DatabaseObjects.getSerializers()
      val nullable4 = (typeSafe[1].value as kotlinx.serialization.KSerializer<Any>).nullable
      val nullable5 = (typeSafe[2].value as kotlinx.serialization.KSerializer<Any>).nullable
      val nullable6 = (typeSafe[3].value as kotlinx.serialization.KSerializer<Any>).nullable
      val nullable7 = Int.serializer().nullable
      return arrayOf<kotlinx.serialization.KSerializer<*>>(String.serializer(), nullable4, nullable5, nullable6, nullable7)
    }
  }
