/*
 * Converts ModalBlocked to and from kotlinx.serialization formats as a structure of three optional
 * elements: code, window and chooser, at indices 0, 1 and 2. Writing opens a structure, hands the
 * fields to ModalBlocked.writeSelf, and then closes it. Reading fills one local per element and
 * marks each element read in a bit mask. It then passes the mask and the values to the
 * ModalBlocked constructor. The descriptor also carries description annotations on window and
 * chooser, and one annotation on the class.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.window.ModalBlocked
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object ModalBlockedSerializer : GeneratedSerializer<ModalBlocked> {
    /**
     * The order in which elements are added below fixes the indices that deserialize and
     * childSerializers rely on.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.window.ModalBlocked", this, 3).apply {
      addElement("code", isOptional = true)
      addElement("window", isOptional = true)
      // pushAnnotation attaches to the element added last, so this text describes window and the
      // next one describes chooser.
      pushAnnotation(ToolDescriptionAnnotation15("The modal window in the way; act on it, or close it, before aiming at a window it blocks. A modal window shown after it can block it in turn, and then has to close first. Absent where chooser is set instead"))
      addElement("chooser", isOptional = true)
      pushAnnotation(ToolDescriptionAnnotation15("The file or directory chooser in the way; answer it with ui_answer_file_chooser before aiming anywhere. Absent where window is set instead"))
      pushClassAnnotation(AiToolModelCue())
    }

    public override fun serialize(encoder: Encoder, `value`: ModalBlocked) {
      val serialDesc = descriptor
      val output = encoder.beginStructure(serialDesc)
      ModalBlocked.writeSelf(`value`, output, serialDesc)
      output.endStructure(serialDesc)
    }

    @Suppress("UNCHECKED_CAST")
    public override fun deserialize(decoder: Decoder): ModalBlocked {
        // Bit 0x1 marks code, 0x2 window and 0x4 chooser; input holding only window ends with
        // seen0 equal to 0x2.
        var seen0: Int = 0
        val localDesc = descriptor
        var local1: FailureCode? = null
        var local2: WindowInfo? = null
        var local3: ChooserInfo? = null
        var input = decoder
        var composite = input.beginStructure(localDesc)
        // Element 0 takes its serializer from the first entry here, cast because the array holds
        // star-typed serializers.
        val typeParamsSer: Array<Lazy<KSerializer<*>>> = ModalBlocked.`typeParamsSer`()
        // When the format reads elements strictly in order, each one is decoded once without
        // asking for indices.
        if (composite.decodeSequentially()) {
          local1 = composite.decodeSerializableElement(localDesc, 0, typeParamsSer[0].value as DeserializationStrategy<FailureCode>, local1)
          seen0 = seen0 or 0x1
          local2 = composite.decodeNullableSerializableElement(localDesc, 1, WindowInfoSerializer, local2)
          seen0 = seen0 or 0x2
          local3 = composite.decodeNullableSerializableElement(localDesc, 2, ChooserInfoSerializer, local3)
          seen0 = seen0 or 0x4
        } else {
          var flag0 = true
          while (flag0) {
            // An index of -1 ends the loop; an index outside 0 to 2 throws UnknownFieldException.
            val idx = composite.decodeElementIndex(localDesc)
            when (idx) {
              -1 -> flag0 = false
              0 -> {
                   local1 = composite.decodeSerializableElement(localDesc, 0, typeParamsSer[0].value as DeserializationStrategy<FailureCode>, local1)
                   seen0 = seen0 or 0x1
              }
              1 -> {
                   local2 = composite.decodeNullableSerializableElement(localDesc, 1, WindowInfoSerializer, local2)
                   seen0 = seen0 or 0x2
              }
              2 -> {
                   local3 = composite.decodeNullableSerializableElement(localDesc, 2, ChooserInfoSerializer, local3)
                   seen0 = seen0 or 0x4
              }
              else -> throw UnknownFieldException(idx)
            }
          }
        }
        composite.endStructure(localDesc)
        return ModalBlocked(seen0, local1, local2, local3, null)
    }

    /**
     * The order matches the descriptor; window and chooser are wrapped nullable because they may
     * be null.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        val typeParamsSer: Array<Lazy<KSerializer<*>>> = ModalBlocked.`typeParamsSer`()
        return arrayOf(
          typeParamsSer[0].value,
          WindowInfoSerializer.nullable,
          ChooserInfoSerializer.nullable
        )

    }

}
