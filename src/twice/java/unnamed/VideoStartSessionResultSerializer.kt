/*
 * Reads and writes the answer of a started session, made of five required elements: sessionId,
 * width, height, fps and format. deserialize follows the same pattern as the arguments serializer.
 * It reads in order when the decoder allows it and by index otherwise, sets one mask bit per
 * element, and passes the mask to the result's constructor. Writing goes through the class's
 * write$Self.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.recording.RecordingFormat
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStartSessionResult

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Serializer of what video_start_session answers.
 */
public object VideoStartSessionResultSerializer : GeneratedSerializer<VideoStartSessionResult> {
  public override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStartSessionResult",
      this, 5).apply {
    // Every element here is marked required, unlike the arguments, where only path is.
    addElement("sessionId", false)
    pushAnnotation(AiToolDescriptionAnnotation30("Id of the session, which video_stop_session takes"))
    addElement("width", false)
    pushAnnotation(AiToolDescriptionAnnotation30("Frame width in the screen's own pixels, fixed now: the canvas times the screen's scale, even"))
    addElement("height", false)
    pushAnnotation(AiToolDescriptionAnnotation30("Frame height in the screen's own pixels, as for width"))
    addElement("fps", false)
    pushAnnotation(AiToolDescriptionAnnotation30("Frames per second the clip is recorded at"))
    addElement("format", false)
    pushAnnotation(AiToolDescriptionAnnotation30("The format the clip is encoded as"))
    pushClassAnnotation(AiToolModelAnnotation55())
  }

  public override fun serialize(encoder: Encoder, `value`: VideoStartSessionResult): Unit {
    val composite = encoder.beginStructure(descriptor)
    VideoStartSessionResult.`write$Self`(value, composite, descriptor)
    composite.endStructure(descriptor)
  }

  public override fun deserialize(decoder: Decoder): VideoStartSessionResult {
    var sessionId: String? = null
    // width, height and fps start at 0 because Int cannot be null; only mask bits 2, 4 and 8 show
    // whether they were read.
    var width: Int = 0
    var height: Int = 0
    var fps: Int = 0
    var format: RecordingFormat? = null
    var `input$index`: Boolean = true
    // One bit per element read, so that the constructor can tell missing fields from given ones
    var bitMask: Int = 0
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    // Only slot 4 of the class's lazy child serializers is used, for format.
    val `local$delegate`: Array<Lazy<KSerializer<Any>>> =
        com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStartSessionResult.`childSerializers$delegate`
    if(composite.decodeSequentially()) {
      sessionId = composite.decodeStringElement(descriptor, 0)
      bitMask = bitMask or 1
      width = composite.decodeIntElement(descriptor, 1)
      bitMask = bitMask or 2
      height = composite.decodeIntElement(descriptor, 2)
      bitMask = bitMask or 4
      fps = composite.decodeIntElement(descriptor, 3)
      bitMask = bitMask or 8
      // format is read with decodeSerializableElement, not the nullable form, because the result's
      // format field is not nullable.
      format = composite.decodeSerializableElement(descriptor, 4,
          `local$delegate`[4].value as DeserializationStrategy<RecordingFormat>, format)
      bitMask = bitMask or 0x10
    } else {
      while(`input$index`) {
        // -1 ends the loop, and any index above 4 raises UnknownFieldException.
        val decoded: Int = composite.decodeElementIndex(descriptor)
        when(decoded) {
          -1 -> `input$index` = false
          0 -> {
            sessionId = composite.decodeStringElement(descriptor, 0)
            bitMask = bitMask or 1
          }
          1 -> {
            width = composite.decodeIntElement(descriptor, 1)
            bitMask = bitMask or 2
          }
          2 -> {
            height = composite.decodeIntElement(descriptor, 2)
            bitMask = bitMask or 4
          }
          3 -> {
            fps = composite.decodeIntElement(descriptor, 3)
            bitMask = bitMask or 8
          }
          4 -> {
            format = composite.decodeSerializableElement(descriptor, 4,
                `local$delegate`[4].value as DeserializationStrategy<RecordingFormat>, format)
            bitMask = bitMask or 0x10
          }
          else -> throw UnknownFieldException(decoded)
        }
      }
    }
    composite.endStructure(descriptor)
    // With all five elements read the mask is 0x1F, that is 31; a missing width leaves bit 2
    // clear, giving 29.
    return VideoStartSessionResult(bitMask, sessionId, width, height, fps, format, null)
  }

  public override fun childSerializers(): Array<KSerializer<*>> {
    val `local$delegate`: Array<Lazy<KSerializer<Any>>> =
        com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStartSessionResult.`childSerializers$delegate`
    // The order matches descriptor indices 0 to 4, and format's serializer is taken unwrapped from
    // the lazy slot.
    return arrayOf(StringSerializer, IntSerializer, IntSerializer, IntSerializer, `local$delegate`[4].value)
  }
}
