/*
 * Reads and writes PermissionPlanScriptArguments, which hold a plan name and a DBMS id, as a
 * two-element structure. The descriptor declares both string elements and attaches a description
 * to each. serialize and deserialize delegate to writeScript and readScript, which open a
 * structure, let the data class or the element loop handle the fields, and then close it.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.permission.PermissionPlanScriptArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object PermissionPlanScriptArgumentsSerializer : GeneratedSerializer<PermissionPlanScriptArguments> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
    serialName = "com.alravia.dbschema.ai.domain.tool.database.permission.PermissionPlanScriptArguments",
    generatedSerializer = this,
    elementsCount = 2,
  ).apply {
    // pushAnnotation attaches to the element added just before it, so each description must come
    // after its own addElement call, and elementsCount must stay equal to the number of addElement
    // calls.
    addElement("plan", isOptional = false)
    pushAnnotation(FieldDescriptionAnnotation3("The name of a permission plan"))
    addElement("dbms", isOptional = false)
    pushAnnotation(FieldDescriptionAnnotation3("A DBMS id from dbms_list"))
    pushClassAnnotation(AiToolModelStamp2())
  }

  fun writeScript(encoder: Encoder, arguments: PermissionPlanScriptArguments) {
    val descriptor: SerialDescriptor = this.descriptor
    // Open the instance, write all the properties, and close the instance.
    val composite: CompositeEncoder = encoder.beginStructure(descriptor)
    // The data class writes its own properties; this object only brackets them with beginStructure
    // and endStructure.
    PermissionPlanScriptArguments.writeSelf(arguments, composite, descriptor)
    composite.endStructure(descriptor)
  }

  fun readScript(decoder: Decoder): PermissionPlanScriptArguments {
    val descriptor: SerialDescriptor = this.descriptor
    // Primitive properties that can be initialized just after reading them.
    var planArg: String? = null
    var dbmsId: String? = null
    // Bit mask of properties that were assigned their values already.
    var bitMask0: Int = 0
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    // Formats that guarantee declaration order read both strings directly by index, without asking
    // which element comes next.
    if (composite.decodeSequentially()) {
      planArg = composite.decodeStringElement(descriptor, 0)
      bitMask0 = bitMask0 or 1
      dbmsId = composite.decodeStringElement(descriptor, 1)
      bitMask0 = bitMask0 or 2
    } else {
      var index: Boolean = true
      while (index) {
        // decodeElementIndex returns -1 at the end of the object, and elements may arrive in any
        // order; any index other than 0 or 1 throws UnknownFieldException.
        when (val i: Int = composite.decodeElementIndex(descriptor)) {
          -1 -> index = false
          0 -> {
            planArg = composite.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
          }
          1 -> {
            dbmsId = composite.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
          }
          else -> throw UnknownFieldException(i)
        }
      }
    }
    composite.endStructure(descriptor)
    // The mask records which elements were read, for example 1 when only plan arrived and 3 when
    // both did; the trailing null fills the constructor's last parameter.
    return PermissionPlanScriptArguments(bitMask0, planArg, dbmsId, null)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(),
    String.serializer(),
  )

  override fun serialize(encoder: Encoder, value: PermissionPlanScriptArguments) {
    PermissionPlanScriptArgumentsSerializer.writeScript(encoder, value)
  }

  override fun deserialize(decoder: Decoder): PermissionPlanScriptArguments =
      PermissionPlanScriptArgumentsSerializer.readScript(decoder)
}
