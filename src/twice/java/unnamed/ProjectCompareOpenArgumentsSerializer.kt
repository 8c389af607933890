/*
 * Converts ProjectCompareOpenArguments to and from any kotlinx.serialization format. The
 * descriptor is built once in init and names two required string elements, projectId and
 * otherProjectId, each carrying an AiToolDescription. serialize calls write, which lets the
 * argument class's companion writeSelf fill the structure. deserialize calls read, which collects
 * both strings and rejects input that lacks either one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dialog.ProjectCompareOpenArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

public object ProjectCompareOpenArgumentsSerializer : GeneratedSerializer<ProjectCompareOpenArguments> {
  override val descriptor: SerialDescriptor

  init {
    val serialDescriptor: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.dialog.ProjectCompareOpenArguments",
        this, 2)
    // pushAnnotation attaches to the element added just before it, so each description must come
    // right after its addElement call.
    serialDescriptor.addElement("projectId", false)
    serialDescriptor.pushAnnotation(AiToolDescriptionImpl23("The project's id from project_list_open"))
    serialDescriptor.addElement("otherProjectId", false)
    serialDescriptor.pushAnnotation(AiToolDescriptionImpl23("The id of another open project"))
    serialDescriptor.pushClassAnnotation(AiToolModelMarkerTide())
    descriptor = serialDescriptor
  }

  public fun write(encoder: Encoder, value: ProjectCompareOpenArguments): Unit {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    com.alravia.dbschema.ai.domain.tool.project.dialog.ProjectCompareOpenArguments.Companion.writeSelf(value, output, serialDesc)
    output.endStructure(serialDesc)
  }

  public fun read(decoder: Decoder): ProjectCompareOpenArguments {
    val serialDesc = descriptor
    // Bit 0 records that projectId was read, and bit 1 records that otherProjectId was read.
    var bitMask0: Int = 0
    var local0: String?
    var local1: String?
    local0 = null
    local1 = null
    var readIndex: Int = 0
    val input = decoder.beginStructure(serialDesc)
    // Formats that deliver elements in declared order are read straight through, without asking
    // for indices.
    if (input.decodeSequentially()) {
        local0 = input.decodeStringElement(serialDesc, 0)
        bitMask0 = bitMask0 or 1
        local1 = input.decodeStringElement(serialDesc, 1)
        bitMask0 = bitMask0 or 2
    } else {
        // The loop runs until decodeElementIndex returns -1, meaning no elements are left, so the
        // two fields may arrive in either order.
        while (readIndex != -1) {
            readIndex = input.decodeElementIndex(serialDesc)
            // Any index other than -1, 0 or 1 raises UnknownFieldException.
            when(readIndex) {
                -1 -> Unit
                0 -> {
                    local0 = input.decodeStringElement(serialDesc, 0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    local1 = input.decodeStringElement(serialDesc, 1)
                    bitMask0 = bitMask0 or 2
                }
                else -> throw UnknownFieldException(readIndex)
            }
        }
    }
    // Example: input with only projectId leaves bitMask0 at 1, and 1 and 3 is 1, not 3. The
    // missing-field exception is then thrown after the structure has been ended.
    input.endStructure(serialDesc)
    // both elements are required
    if (3 != (bitMask0 and 3)) throwMissingFieldException(bitMask0, 3, serialDesc)
    // Both locals are non-null here, because the check above confirmed both bits.
    return ProjectCompareOpenArguments(local0!!, local1!!)
  }

  /**
   * One string serializer per element, in descriptor order.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

  public override fun serialize(encoder: Encoder, `value`: ProjectCompareOpenArguments): Unit {
    write(encoder, value)
  }

  public override fun deserialize(decoder: Decoder): ProjectCompareOpenArguments = read(decoder)
}
