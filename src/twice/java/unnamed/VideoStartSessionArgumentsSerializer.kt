/*
 * Turns VideoStartSessionArguments to and from kotlinx.serialization formats. The descriptor lists
 * six elements by index, each with its tool description, and deserialize and childSerializers both
 * follow that order. deserialize either reads all six in sequence when the decoder allows it, or
 * loops over whatever indices the input gives. It records each element read in a bit mask and
 * hands the mask to the arguments' constructor. Writing is left to the class's own write$Self.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.PaceChange
import com.alravia.dbschema.ai.mcp.puppet.capture.recording.RecordingFormat
import com.alravia.dbschema.ai.mcp.puppet.tool.video.CursorOptions
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStartSessionArguments
import com.alravia.dbschema.ai.mcp.puppet.video.session.SessionCanvas

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object VideoStartSessionArgumentsSerializer : GeneratedSerializer<VideoStartSessionArguments> {
  public override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStartSessionArguments",
      this, 6).apply {
    // Only path is required; the five others are marked optional, so input may leave them out.
    addElement("path", false)
    pushAnnotation(AiToolDescriptionAnnotation30("Absolute path of the clip, ending in .mp4, .webm or .webp, in an existing directory; an existing file is overwritten"))
    addElement("canvas", true)
    pushAnnotation(AiToolDescriptionAnnotation30("The rectangle of the screen to record; the whole primary screen when left out"))
    addElement("fps", true)
    pushAnnotation(AiToolDescriptionAnnotation30("Frames per second, 1 to 60"))
    addElement("format", true)
    pushAnnotation(AiToolDescriptionAnnotation30("The clip's format; the path's extension names it when left out, and the two must agree when both are given"))
    addElement("cursor", true)
    pushAnnotation(AiToolDescriptionAnnotation30("The drawn cursor's size and start position; 32 px tall at the canvas center when left out"))
    addElement("pace", true)
    pushAnnotation(AiToolDescriptionAnnotation30("How fast gestures happen, any field of the pace that video_set_pace takes; a field left out takes its value in the default pace"))
    pushClassAnnotation(AiToolModelAnnotation55())
  }

  public override fun serialize(encoder: Encoder, `value`: VideoStartSessionArguments): Unit {
    val composite = encoder.beginStructure(descriptor)
    VideoStartSessionArguments.`write$Self`(value, composite, descriptor)
    composite.endStructure(descriptor)
  }

  public override fun deserialize(decoder: Decoder): VideoStartSessionArguments {
    var path: String? = null
    var canvas: SessionCanvas? = null
    // fps starts at 0 because an Int cannot be null, so a missing fps is told apart only by bit 4
    // staying clear.
    var fps: Int = 0
    var format: RecordingFormat? = null
    var cursor: CursorOptions? = null
    var pace: PaceChange? = null
    var `input$index`: Boolean = true
    // One bit per element read, so that the constructor can tell missing fields from given ones
    var bitMask: Int = 0
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    // Lazily built serializers shared with the class; slots 1 and 3 hold those for canvas and
    // format, and each is cast to the nullable strategy its element needs.
    val `local$delegate`: Array<Lazy<KSerializer<Any>>> =
        com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStartSessionArguments.`childSerializers$delegate`
    // When the format promises every element in index order, all six are read straight through
    // without asking for indices, and all six bits are set, giving a mask of 0x3F.
    if(composite.decodeSequentially()) {
      path = composite.decodeStringElement(descriptor, 0)
      bitMask = bitMask or 1
      // The current value, still null here, is passed as the previous value the decoder may merge
      // into.
      canvas = composite.decodeNullableSerializableElement(descriptor, 1,
          `local$delegate`[1].value as DeserializationStrategy<SessionCanvas?>, canvas)
      bitMask = bitMask or 2
      fps = composite.decodeIntElement(descriptor, 2)
      bitMask = bitMask or 4
      format = composite.decodeNullableSerializableElement(descriptor, 3,
          `local$delegate`[3].value as DeserializationStrategy<RecordingFormat?>, format)
      bitMask = bitMask or 8
      cursor = composite.decodeNullableSerializableElement(descriptor, 4, CursorOptionsSerializer, cursor)
      bitMask = bitMask or 0x10
      pace = composite.decodeNullableSerializableElement(descriptor, 5, PaceChangeSerializer, pace)
      bitMask = bitMask or 0x20
    } else {
      while(`input$index`) {
        // decodeElementIndex yields the index of the next element present in the input, or -1 when
        // the structure ends. An index outside 0 to 5 raises UnknownFieldException, and an element
        // read twice keeps its last value.
        val decoded: Int = composite.decodeElementIndex(descriptor)
        when(decoded) {
          -1 -> `input$index` = false
          0 -> {
            path = composite.decodeStringElement(descriptor, 0)
            bitMask = bitMask or 1
          }
          1 -> {
            canvas = composite.decodeNullableSerializableElement(descriptor, 1,
                `local$delegate`[1].value as DeserializationStrategy<SessionCanvas?>, canvas)
            bitMask = bitMask or 2
          }
          2 -> {
            fps = composite.decodeIntElement(descriptor, 2)
            bitMask = bitMask or 4
          }
          3 -> {
            format = composite.decodeNullableSerializableElement(descriptor, 3,
                `local$delegate`[3].value as DeserializationStrategy<RecordingFormat?>, format)
            bitMask = bitMask or 8
          }
          4 -> {
            cursor = composite.decodeNullableSerializableElement(descriptor, 4, CursorOptionsSerializer, cursor)
            bitMask = bitMask or 0x10
          }
          5 -> {
            pace = composite.decodeNullableSerializableElement(descriptor, 5, PaceChangeSerializer, pace)
            bitMask = bitMask or 0x20
          }
          else -> throw UnknownFieldException(decoded)
        }
      }
    }
    composite.endStructure(descriptor)
    // For input holding only path and fps, the mask is 1 or 4, that is 5.
    return VideoStartSessionArguments(bitMask, path, canvas, fps, format, cursor, pace, null)
  }

  /**
   * Gives one serializer per element, in descriptor order. Canvas, format, cursor and pace are
   * wrapped with nullable to match their nullable fields, and the lazy slots 1 and 3 are the same
   * ones deserialize uses.
   */
  public override fun childSerializers(): Array<KSerializer<*>> {
    val `local$delegate`: Array<Lazy<KSerializer<Any>>> =
        com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStartSessionArguments.`childSerializers$delegate`
    return arrayOf(StringSerializer, `local$delegate`[1].value.nullable, IntSerializer,
        `local$delegate`[3].value.nullable,
        CursorOptionsSerializer.nullable,
        PaceChangeSerializer.nullable)
  }
}
