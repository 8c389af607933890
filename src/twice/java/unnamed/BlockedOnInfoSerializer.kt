/*
 * Serializes and deserializes BlockedOnInfo with kotlinx.serialization as a structure of three
 * optional, nullable elements: window text, a WindowInfo entry and a ChooserInfo chooser. The
 * descriptor built at init fixes their index order, 0 to 2, and attaches each element's
 * description annotation. The read method and childSerializers depend on that same order. The
 * write method lets BlockedOnInfo.writeSelf emit the fields. The read method gathers the fields
 * into locals, plus a bit mask of those it met, and passes both to BlockedOnInfo's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.BlockedOnInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Deprecated("This synthesized declaration should not be used directly", level = kotlin.DeprecationLevel.HIDDEN)
public object BlockedOnInfoSerializer : GeneratedSerializer<BlockedOnInfo> {
  override val descriptor: SerialDescriptor

  init {
    // The 3 is the element count; each addElement below takes the next index, and true marks the
    // element optional.
    val serialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.window.BlockedOnInfo", this, 3)
    serialDescriptor.addElement("window", true)
    // pushAnnotation attaches to the element added just before it, so each description must follow
    // its own addElement.
    serialDescriptor.pushAnnotation(ToolDescriptionAnnotation16("The window the call waits under, by its id, or its title in quotes where it has none; the action finishes when it closes. Absent if chooser is set"))
    serialDescriptor.addElement("entry", true)
    serialDescriptor.pushAnnotation(ToolDescriptionAnnotation16("That window in full, where windows.opened does not list it; absent otherwise"))
    serialDescriptor.addElement("chooser", true)
    serialDescriptor.pushAnnotation(ToolDescriptionAnnotation16("The file or directory chooser the call waits on, which shows no window; answer it with ui_answer_file_chooser. Absent if window is set"))
    serialDescriptor.pushClassAnnotation(AiToolModelNote())
    descriptor = serialDescriptor
  }

  public fun write(encoder: Encoder, value: BlockedOnInfo) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    BlockedOnInfo.writeSelf(value, output, serialDesc)
    output.endStructure(serialDesc)
  }

  public fun read(decoder: Decoder): BlockedOnInfo = 
    run {
    val serialDesc = descriptor
    var loop = true
    var seen = 0
    var window: String? = null
    var entry: WindowInfo? = null
    var chooser: ChooserInfo? = null
    val input = decoder.beginStructure(serialDesc)
    // In sequential mode the decoder supplies all three elements in index order, so each is read
    // once without asking for indices.
    if (input.decodeSequentially()) {
      window = input.decodeNullableSerializableElement(serialDesc, 0, String.serializer(), window)
      // Bits 1, 2 and 4 record elements 0, 1 and 2; reading all three leaves seen at 7.
      seen = seen or 1
      entry = input.decodeNullableSerializableElement(serialDesc, 1, WindowInfoSerializer, entry)
      seen = seen or 2
      chooser = input.decodeNullableSerializableElement(serialDesc, 2, ChooserInfoSerializer, chooser)
      seen = seen or 4
    } else {
      // Otherwise elements may arrive in any order or be missing; decodeElementIndex returns -1
      // once the structure ends.
      while (loop) {
        val index = input.decodeElementIndex(serialDesc)
        when (index) {
        -1 -> loop = false
        0 -> {
          window = input.decodeNullableSerializableElement(serialDesc, 0, String.serializer(), window)
          seen = seen or 1
        }
        1 -> {
          entry = input.decodeNullableSerializableElement(serialDesc, 1, WindowInfoSerializer, entry)
          seen = seen or 2
        }
        2 -> {
          chooser = input.decodeNullableSerializableElement(serialDesc, 2, ChooserInfoSerializer, chooser)
          seen = seen or 4
        }
        else -> throw UnknownFieldException(index)
        }
      }
    }
    input.endStructure(serialDesc)
    // For input holding only chooser, seen is 4 and window and entry stay null.
    BlockedOnInfo(seen, window, entry, chooser, null)
    }
  
  /**
   * Order must match the descriptor's indices; each is nullable because every field accepts null.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, WindowInfoSerializer.nullable, ChooserInfoSerializer.nullable)
  
  public override fun serialize(encoder: Encoder, value: BlockedOnInfo) {
    write(encoder, value)
  }
  
  public override fun deserialize(decoder: Decoder): BlockedOnInfo = read(decoder)
}
