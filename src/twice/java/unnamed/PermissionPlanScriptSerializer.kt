/*
 * Reads and writes PermissionPlanScript as a three-element structure made of an optional data
 * notice, a statement count and the script text. The descriptor declares the elements and their
 * descriptions. serialize and deserialize delegate to writeScript and readScript, which bracket
 * the fields with beginStructure and endStructure; readScript also records in a bit mask which
 * fields it read.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.permission.PermissionPlanScript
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

object PermissionPlanScriptSerializer : GeneratedSerializer<PermissionPlanScript> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
    serialName = "com.alravia.dbschema.ai.domain.tool.database.permission.PermissionPlanScript",
    generatedSerializer = this,
    elementsCount = 3,
  ).apply {
    // dataNotice is the only element marked optional, so a decoder may leave it out; it then
    // reaches the constructor as null, with bit 1 unset.
    addElement("dataNotice", isOptional = true)
    addElement("statements", isOptional = false)
    // Each pushAnnotation describes the element added just before it: the count belongs to
    // statements, and the terminator note belongs to script.
    pushAnnotation(FieldDescriptionAnnotation3("The number of statements in script"))
    addElement("script", isOptional = false)
    pushAnnotation(FieldDescriptionAnnotation3("The statements, each ended by the DBMS's terminator"))
    pushClassAnnotation(AiToolModelStamp2())
  }

  fun writeScript(encoder: Encoder, script: PermissionPlanScript) {
    val descriptor: SerialDescriptor = this.descriptor
    // Open the instance, write all the properties, and close the instance.
    val composite: CompositeEncoder = encoder.beginStructure(descriptor)
    PermissionPlanScript.writeSelf(script, composite, descriptor)
    composite.endStructure(descriptor)
  }

  fun readScript(decoder: Decoder): PermissionPlanScript {
    val descriptor: SerialDescriptor = this.descriptor
    // Primitive properties that can be initialized just after reading them.
    var dataNotice: String? = null
    // statements starts at 0, and the constructor receives that value together with bit 2 unset
    // when the element never arrives.
    var statements: Int = 0
    var script: String? = null
    // Bit mask of properties that were assigned their values already.
    var bitMask0: Int = 0
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    // In the sequential case all three elements, dataNotice included, are read in declaration
    // order by index.
    if (composite.decodeSequentially()) {
      dataNotice = composite.decodeStringElement(descriptor, 0)
      bitMask0 = bitMask0 or 1
      statements = composite.decodeIntElement(descriptor, 1)
      bitMask0 = bitMask0 or 2
      script = composite.decodeStringElement(descriptor, 2)
      bitMask0 = bitMask0 or 4
    } else {
      var index: Boolean = true
      while (index) {
        // -1 ends the loop, a repeated index overwrites the earlier value, and an unknown index
        // throws UnknownFieldException.
        when (val i: Int = composite.decodeElementIndex(descriptor)) {
          -1 -> index = false
          0 -> {
            dataNotice = composite.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
          }
          1 -> {
            statements = composite.decodeIntElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
          }
          2 -> {
            script = composite.decodeStringElement(descriptor, 2)
            bitMask0 = bitMask0 or 4
          }
          else -> throw UnknownFieldException(i)
        }
      }
    }
    composite.endStructure(descriptor)
    // Bits 1, 2 and 4 mark dataNotice, statements and script, so a message with only statements
    // and script gives 6 and a full one gives 7.
    return PermissionPlanScript(bitMask0, dataNotice, statements, script, null)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(),
    Int.serializer(),
    String.serializer(),
  )

  override fun serialize(encoder: Encoder, value: PermissionPlanScript) {
    PermissionPlanScriptSerializer.writeScript(encoder, value)
  }

  override fun deserialize(decoder: Decoder): PermissionPlanScript=
    PermissionPlanScriptSerializer.readScript(decoder)
}
