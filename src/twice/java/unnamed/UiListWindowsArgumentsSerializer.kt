/*
 * Serializes UiListWindowsArguments, which has no elements: the descriptor declares zero of them,
 * and the child serializer list is empty to match. Writing delegates to
 * UiListWindowsArguments.writeSelf between beginStructure and endStructure. Reading only consumes
 * the structure and then builds the arguments with a clear seen mask.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListWindowsArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object UiListWindowsArgumentsSerializer : GeneratedSerializer<UiListWindowsArguments> {
  override val descriptor: SerialDescriptor
  init {
    val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListWindowsArguments", UiListWindowsArgumentsSerializer, 0)
    serialDesc.pushClassAnnotation(AiToolModelAnnotation36())
    descriptor = serialDesc
  }

  override fun childSerializers(): Array<KSerializer<*>> = emptyArray()

  public override fun serialize(encoder: Encoder, `value`: UiListWindowsArguments) {
    val desc = descriptor
    val output = encoder.beginStructure(desc)
    UiListWindowsArguments.writeSelf(`value`, output, desc)
    output.endStructure(desc)
  }

  public override fun deserialize(decoder: Decoder): UiListWindowsArguments {
    var bitField0: Int = 0
    val desc = descriptor
    val input = decoder.beginStructure(desc)
    var block: Boolean
    // With zero elements, sequential decoding has nothing to read.
    if (input.decodeSequentially()) {
      block = false
    } else {
      block = true
      while (block) {
        // Any index other than the end marker -1 throws UnknownFieldException, since no declared
        // element could own it.
        when (val index = input.decodeElementIndex(desc)) {
          -1 -> block = false
          else -> throw UnknownFieldException(index)
        }
      }
    }
    input.endStructure(desc)
    // bitField0 stays 0 because there is no element to mark.
    return UiListWindowsArguments(bitField0, null)
  }
}
