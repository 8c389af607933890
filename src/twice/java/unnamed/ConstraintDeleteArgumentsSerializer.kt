/*
 * Reads and writes ConstraintDeleteArguments: a projectId string, a schema string, and a list of
 * ConstraintDeleteItem values under constraints. The list serializer is not built here; it is read
 * from the arguments class's own $childSerializers array at index 2, both in childSerializers and
 * during decoding. deserialize tracks present fields in a three-bit mask for the constructor, and
 * serialize hands element writing to the class.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteItem
import kotlinx.serialization.DeserializationStrategy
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

public object ConstraintDeleteArgumentsSerializer :
    GeneratedSerializer<com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteArguments>
    {
  private val `$cachedDescriptor`: SerialDescriptor = PluginGeneratedSerialDescriptor(
    "com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteArguments",
    this,
    3
  ).apply {
    addElement("projectId", false)
    // Attaches the description to projectId, the element added just before it.
    pushAnnotation(AiToolDescriptionAnnotationAlt("The project's id from project_list_open"))
    addElement("schema", false)
    addElement("constraints", false)
    // This count text is descriptor metadata on constraints; deserialize itself decodes the list
    // whatever its length.
    pushAnnotation(AiToolDescriptionAnnotationAlt("One or more; at most 100"))
    pushClassAnnotation(AiToolModelImpl6())
  }

  public override val descriptor: SerialDescriptor
      get() = `$cachedDescriptor`

  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(),
    String.serializer(),
    ConstraintDeleteArguments.`$childSerializers`[2].value
  )

  public override fun deserialize(decoder: Decoder):
      com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteArguments {
    var bitMask0: Int = 0
    var projectId: String? = null
    var schema: String? = null
    var constraints: List<ConstraintDeleteItem>? =
        null
    val structDecoder = decoder.beginStructure(descriptor)
    // Fetched once, before either decode path runs, so both paths use the same array.
    val local1 = ConstraintDeleteArguments.`$childSerializers`
    if (structDecoder.decodeSequentially()) {
      projectId = structDecoder.decodeStringElement(descriptor, 0)
      bitMask0 = bitMask0 or 0x1
      schema = structDecoder.decodeStringElement(descriptor, 1)
      bitMask0 = bitMask0 or 0x2
      // The unchecked cast narrows the array's serializer to a list of ConstraintDeleteItem for
      // decoding.
      constraints = structDecoder.decodeSerializableElement(descriptor, 2,
          local1[2].value as DeserializationStrategy<List<ConstraintDeleteItem>>, null)
      bitMask0 = bitMask0 or 0x4
    } else { 
      var iterator = true
      // Fields may come in any order; -1 ends the loop, and an index above 2 throws
      // UnknownFieldException.
      while(iterator) {
        val index = structDecoder.decodeElementIndex(descriptor)
        when (index) {
          -1 -> {
            iterator = false
          }
          0 -> {
            projectId = structDecoder.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x1
          }
          1 -> {
            schema = structDecoder.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x2
          }
          2 -> {
            constraints = structDecoder.decodeSerializableElement(descriptor, 2,
                local1[2].value as DeserializationStrategy<List<ConstraintDeleteItem>>, constraints)
            bitMask0 = bitMask0 or 0x4
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    structDecoder.endStructure(descriptor)
    // Bits 0x1, 0x2 and 0x4 mark projectId, schema and constraints; all three give 0x7, and
    // projectId alone gives 0x1.
    return com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteArguments(bitMask0,
        projectId, schema, constraints, null)
  }

  public override fun serialize(encoder: Encoder,
      `value`: com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteArguments) {
    val structEncoder = encoder.beginStructure(descriptor)
    com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteArguments.`write$Self`(value, structEncoder, descriptor)
    structEncoder.endStructure(descriptor)
  }
}
