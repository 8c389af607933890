/*
 * Converts UiStartRecordingResult to and from any kotlinx.serialization format through a
 * five-element descriptor. The elements are recordingId, width, height, capturedFrom and region at
 * indices 0 to 4. Only region is optional; each element carries its tool description as an
 * annotation. Writing delegates the fields to the class's write$Self inside one structure. Reading
 * fills locals, sets one bit per element read, and passes that mask with the values to the class
 * constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureOrigin
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStartRecordingResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object UiStartRecordingResultSerializer : GeneratedSerializer<UiStartRecordingResult> {
	/**
	 * pushAnnotation attaches to the element added just before it. The false or true passed to
	 * addElement marks the element required or optional, so the first four are required.
	 */
	public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStartRecordingResult", this, 5).apply {
		addElement("recordingId", false)
		pushAnnotation(AiToolDescription3("Id to pass to ui_stop_recording"))
		addElement("width", false)
		pushAnnotation(AiToolDescription3("Frame width in pixels, fixed now: the subject's own width times its scale where it is rendered, and the rectangle read in the screen's own pixels where it is the screen; a later size change is scaled to it"))
		addElement("height", false)
		pushAnnotation(AiToolDescription3("Frame height in pixels, as for width"))
		addElement("capturedFrom", false)
		pushAnnotation(AiToolDescription3("Which screen the pixels came from, and so what can be in them"))
		addElement("region", true)
		pushAnnotation(AiToolDescription3("The rectangle recorded, in logical screen coordinates; absent for a node or a window subject"))
		pushClassAnnotation(AiToolModelItem())
	}

	public override fun serialize(encoder: Encoder, `value`: UiStartRecordingResult): Unit = writeResult(encoder, value)

	public override fun deserialize(decoder: Decoder): UiStartRecordingResult = readResult(decoder)

	/**
	 * The entries follow descriptor order. capturedFrom takes its serializer from the class's own
	 * childSerializers list, while region uses ScreenBoundsSerializer made nullable, since region
	 * may be absent or null.
	 */
	public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), Int.serializer(),
			Int.serializer(), UiStartRecordingResult.childSerializers[3].value as KSerializer<CaptureOrigin>,
			ScreenBoundsSerializer.nullable)

	/**
	 * write$Self emits the fields into the composite encoder, which must be opened and closed
	 * around it.
	 */
	public fun writeResult(encoder: Encoder, `value`: UiStartRecordingResult) {
		val compositeEncoder = encoder.beginStructure(descriptor)
		UiStartRecordingResult.`write$Self`(value, compositeEncoder, descriptor)
		compositeEncoder.endStructure(descriptor)
	}

	public fun readResult(decoder: Decoder): UiStartRecordingResult {
		var recordingId: String? = null
		var width: Int = 0
		var height: Int = 0
		var capturedFrom: CaptureOrigin? = null
		var region: ScreenBounds? = null
		// bit i is set once element i has been read
		var seen: Int = 0
		var reading: Boolean
		val compositeDecoder = decoder.beginStructure(descriptor)
		val serializers = UiStartRecordingResult.childSerializers
		// When the format guarantees all elements in declaration order, they are read straight
		// through as indices 0 to 4 with no index lookups.
		if (compositeDecoder.decodeSequentially()) {
			recordingId = compositeDecoder.decodeStringElement(descriptor, 0)
			seen = seen or 1
			width = compositeDecoder.decodeIntElement(descriptor, 1)
			seen = seen or 2
			height = compositeDecoder.decodeIntElement(descriptor, 2)
			seen = seen or 4
			capturedFrom = compositeDecoder.decodeSerializableElement(descriptor, 3,
					serializers.get(3).value as KSerializer<CaptureOrigin>, capturedFrom)
			seen = seen or 8
			// region is read as nullable, so an explicit null in this position is accepted.
			region = compositeDecoder.decodeNullableSerializableElement(descriptor, 4,
					ScreenBoundsSerializer, region)
			seen = seen or 16
		}
		else {
			reading = true
			// Otherwise the decoder names each element's index, in any order, until it returns -1
			// at the end of the structure. An element seen twice keeps the later value.
			while (reading) {
				var index: Int = compositeDecoder.decodeElementIndex(descriptor)
				if (index != -1) {
					if (index != 0) {
						if (index != 1) {
							if (index != 2) {
								if (index != 3) {
									// Any index past 4 ends decoding with UnknownFieldException
									// instead of being ignored.
									if (index != 4) throw UnknownFieldException(index)
									region =
											compositeDecoder.decodeNullableSerializableElement(descriptor, 4, ScreenBoundsSerializer, region)
									seen = seen or 16
								}
								else {
									// capturedFrom is read non-nullable, unlike region, and the
									// value read so far is passed as the previous value.
									capturedFrom =
											compositeDecoder.decodeSerializableElement(descriptor, 3, serializers.get(3).value as KSerializer<CaptureOrigin>, capturedFrom)
									seen = seen or 8
								}
							}
							else {
								height = compositeDecoder.decodeIntElement(descriptor, 2)
								seen = seen or 4
							}
						}
						else {
							width = compositeDecoder.decodeIntElement(descriptor, 1)
							seen = seen or 2
						}
					}
					else {
						recordingId = compositeDecoder.decodeStringElement(descriptor, 0)
						seen = seen or 1
					}
				}
				else {
					reading = false
				}
			}
		}
		// endStructure runs only after the loop has consumed every element.
		compositeDecoder.endStructure(descriptor)
		// If all five elements arrive, seen is 1+2+4+8+16 = 31. If region is left out, seen is 15
		// and region stays null. The constructor uses seen to tell which elements were present.
		return UiStartRecordingResult(seen, recordingId, width, height, capturedFrom, region, null)
	}
}
