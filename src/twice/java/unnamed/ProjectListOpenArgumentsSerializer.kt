/*
 * Converts the field-less ProjectListOpenArguments for kotlinx.serialization. Its descriptor has
 * zero elements and one class annotation. write lets the companion's writeSelf fill an empty
 * structure. read only consumes the structure and builds a fresh instance, since no values can
 * carry over from the input.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListOpenArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object ProjectListOpenArgumentsSerializer : GeneratedSerializer<ProjectListOpenArguments> {
  override val descriptor: SerialDescriptor

  init {
    // The element count is 0, so no index is valid for this descriptor.
    val serialDescriptor: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListOpenArguments",
        this, 0)
    serialDescriptor.pushClassAnnotation(AiToolModelMarkerReed())
    descriptor = serialDescriptor
  }

  public fun write(encoder: Encoder, value: ProjectListOpenArguments): Unit {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListOpenArguments.Companion.writeSelf(value, output, serialDesc)
    output.endStructure(serialDesc)
  }

  public fun read(decoder: Decoder): ProjectListOpenArguments {
    val serialDesc = descriptor
    var readIndex: Int
    readIndex = 0
    val input = decoder.beginStructure(serialDesc)
    // In sequential mode nothing is read at all. Otherwise the loop only confirms that the input
    // holds no elements.
    if (!input.decodeSequentially()) {
        while (readIndex != -1) {
            // Any index other than -1 raises UnknownFieldException, and -1 ends the loop.
            readIndex = input.decodeElementIndex(serialDesc)
            when(readIndex) {
                -1 -> Unit
                else -> throw UnknownFieldException(readIndex)
            }
        }
    }
    input.endStructure(serialDesc)
    return ProjectListOpenArguments()
  }

  /**
   * This is empty because the descriptor declares no elements.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = emptyArray()

  public override fun serialize(encoder: Encoder, `value`: ProjectListOpenArguments): Unit {
    write(encoder, value)
  }

  public override fun deserialize(decoder: Decoder): ProjectListOpenArguments = read(decoder)
}
