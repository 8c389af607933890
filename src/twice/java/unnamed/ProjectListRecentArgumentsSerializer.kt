/*
 * Converts ProjectListRecentArguments, which has no properties, for kotlinx.serialization. The
 * descriptor has no elements and carries one class annotation. write wraps the companion's
 * writeSelf in begin and end structure calls. read checks that the input holds no elements and
 * returns a new instance, because there is nothing to copy from the input.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListRecentArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object ProjectListRecentArgumentsSerializer : GeneratedSerializer<ProjectListRecentArguments> {
  override val descriptor: SerialDescriptor

  init {
    // With a size of 0, every element index the decoder might report is out of range.
    val serialDescriptor: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListRecentArguments",
        this, 0)
    serialDescriptor.pushClassAnnotation(AiToolModelMarkerSable())
    descriptor = serialDescriptor
  }

  public fun write(encoder: Encoder, value: ProjectListRecentArguments): Unit {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListRecentArguments.Companion.writeSelf(value, output, serialDesc)
    output.endStructure(serialDesc)
  }

  public fun read(decoder: Decoder): ProjectListRecentArguments {
    val serialDesc = descriptor
    var readIndex: Int
    readIndex = 0
    val input = decoder.beginStructure(serialDesc)
    // A sequential decoder skips the check entirely, while others are polled until -1.
    if (!input.decodeSequentially()) {
        while (readIndex != -1) {
            // Any real index fails with UnknownFieldException, since none can belong to this
            // descriptor.
            readIndex = input.decodeElementIndex(serialDesc)
            when(readIndex) {
                -1 -> Unit
                else -> throw UnknownFieldException(readIndex)
            }
        }
    }
    input.endStructure(serialDesc)
    // A new instance is built, since the input carries nothing to copy.
    return ProjectListRecentArguments()
  }

  /**
   * There are no elements, so there are no child serializers.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = emptyArray()

  public override fun serialize(encoder: Encoder, `value`: ProjectListRecentArguments): Unit {
    write(encoder, value)
  }

  public override fun deserialize(decoder: Decoder): ProjectListRecentArguments = read(decoder)
}
