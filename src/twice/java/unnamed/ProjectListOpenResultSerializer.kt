/*
 * Converts ProjectListOpenResult for kotlinx.serialization. The descriptor lists an optional
 * dataNotice string and a required projects list. The list's serializer comes from
 * ProjectListOpenResult.childSerializers(), which both read and this object's childSerializers
 * use. write hands the structure to the companion's writeSelf. read gathers the elements into
 * locals, records which ones arrived in a bitmask and picks a constructor based on whether
 * dataNotice was present.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.OpenProject
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListOpenResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

public object ProjectListOpenResultSerializer : GeneratedSerializer<ProjectListOpenResult> {
  override val descriptor: SerialDescriptor

  init {
    val serialDescriptor: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListOpenResult",
        this, 2)
    // The second argument, true, marks dataNotice optional, while projects is added with false and
    // is therefore required.
    serialDescriptor.addElement("dataNotice", true)
    serialDescriptor.addElement("projects", false)
    serialDescriptor.pushClassAnnotation(AiToolModelMarkerReed())
    descriptor = serialDescriptor
  }

  public fun write(encoder: Encoder, value: ProjectListOpenResult): Unit {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListOpenResult.Companion.writeSelf(value, output, serialDesc)
    output.endStructure(serialDesc)
  }

  public fun read(decoder: Decoder): ProjectListOpenResult {
    val serialDesc = descriptor
    // Bit 0 marks that dataNotice was read, and bit 1 marks that projects was read.
    var bitMask0: Int = 0
    var readIndex: Int
    var local0: String?
    var local1: List<OpenProject?>?
    local0 = null
    local1 = null
    readIndex = 0
    val input = decoder.beginStructure(serialDesc)
    // Entries are read through .value, so the list serializer at index 1 is resolved only when
    // decoding needs it.
    val serializers = ProjectListOpenResult.childSerializers()
    if (input.decodeSequentially()) {
        local0 = input.decodeStringElement(serialDesc, 0)
        bitMask0 = bitMask0 or 1
        // local1 is passed as the previous value, and it is still null at this point.
        local1 = input.decodeSerializableElement(serialDesc, 1, serializers[1].value as DeserializationStrategy<List<OpenProject?>?>, local1)
        bitMask0 = bitMask0 or 2
    } else {
        while (readIndex != -1) {
            // The loop ends at -1. Indices 0 and 1 may arrive in either order, and any other index
            // raises UnknownFieldException.
            readIndex = input.decodeElementIndex(serialDesc)
            when(readIndex) {
                -1 -> Unit
                0 -> {
                    local0 = input.decodeStringElement(serialDesc, 0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    local1 = input.decodeSerializableElement(serialDesc, 1, serializers[1].value as DeserializationStrategy<List<OpenProject?>?>, local1)
                    bitMask0 = bitMask0 or 2
                }
                else -> throw UnknownFieldException(readIndex)
            }
        }
    }
    // Example: input with only projects gives bitMask0 = 2, which passes the required check. Since
    // 2 and 1 is 0, the constructor with the default dataNotice is used.
    input.endStructure(serialDesc)
    // "projects" is required; "dataNotice" falls back to its default when absent
    if (2 != (bitMask0 and 2)) throwMissingFieldException(bitMask0, 2, serialDesc)
    return if ((bitMask0 and 1) != 0) {
      // With both elements present, bitMask0 is 3 and the decoded notice replaces the default.
      ProjectListOpenResult(local0!!, local1!!)
    } else {
      ProjectListOpenResult(projects = local1!!)
    }
  }

  public override fun childSerializers(): Array<KSerializer<*>> {
    val lazySerializers = ProjectListOpenResult.childSerializers()
    // Index 0 is a plain string serializer, and index 1 reuses the list serializer the class
    // supplies through .value.
    return arrayOf(String.serializer(), lazySerializers[1].value as KSerializer<*>)
  }

  public override fun serialize(encoder: Encoder, `value`: ProjectListOpenResult): Unit {
    write(encoder, value)
  }

  public override fun deserialize(decoder: Decoder): ProjectListOpenResult = read(decoder)
}
