/*
 * Converts UiStartRecordingArguments to and from any kotlinx.serialization format through a
 * four-element descriptor: path, subject, fps and spool at indices 0 to 3. The descriptor also
 * carries the tool's descriptions as element annotations. Writing hands the fields to the class's
 * write$Self inside one structure. Reading gathers elements into locals, records which ones
 * arrived in a bit mask, and passes that mask to the class constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject
import com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStartRecordingArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object UiStartRecordingArgumentsSerializer : GeneratedSerializer<UiStartRecordingArguments> {
	/**
	 * Each pushAnnotation attaches to the element added just before it. The second addElement
	 * argument marks the element optional, so only path is required.
	 */
	public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStartRecordingArguments", this, 4).apply {
		addElement("path", false)
		pushAnnotation(AiToolDescription3("Absolute path of the .webp file ui_stop_recording writes, in an existing directory; an existing file is overwritten"))
		addElement("subject", true)
		pushAnnotation(AiToolDescription3("What to record; the focused window when left out, refused if none is"))
		addElement("fps", true)
		pushAnnotation(AiToolDescription3("Frames per second, 1 to 60"))
		addElement("spool", true)
		pushAnnotation(AiToolDescription3("Whether every frame is written to disk and encoded when the recording stops, so that no frame is lost, at the cost of the disk the raw frames take and a stop that encodes the whole clip"))
		pushClassAnnotation(AiToolModelItem())
	}

	public override fun serialize(encoder: Encoder, `value`: UiStartRecordingArguments): Unit = writeArguments(encoder, value)

	public override fun deserialize(decoder: Decoder): UiStartRecordingArguments = readArguments(decoder)

	/**
	 * The order must match the descriptor indices. Subject is wrapped nullable because it may be
	 * absent or null, and its serializer comes from the class's own childSerializers list.
	 */
	public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(),
			(UiStartRecordingArguments.childSerializers[1].value as KSerializer<CaptureSubject>).nullable, Int.serializer(), Boolean.serializer())

	/**
	 * beginStructure and endStructure must bracket write$Self, which emits the fields into the
	 * returned composite encoder.
	 */
	public fun writeArguments(encoder: Encoder, `value`: UiStartRecordingArguments) {
		val compositeEncoder = encoder.beginStructure(descriptor)
		UiStartRecordingArguments.`write$Self`(value, compositeEncoder, descriptor)
		compositeEncoder.endStructure(descriptor)
	}

	public fun readArguments(decoder: Decoder): UiStartRecordingArguments {
		var path: String? = null
		var subject: CaptureSubject? = null
		var fps: Int = 0
		var spool: Boolean = false
		// bit i is set once element i has been read
		var seen: Int = 0
		var reading: Boolean
		val compositeDecoder = decoder.beginStructure(descriptor)
		val serializers = UiStartRecordingArguments.childSerializers
		// Formats that promise every element in declaration order take this branch and read
		// indices 0 to 3 directly, without asking for an index.
		if (compositeDecoder.decodeSequentially()) {
			path = compositeDecoder.decodeStringElement(descriptor, 0)
			seen = seen or 1
			subject = compositeDecoder.decodeNullableSerializableElement(descriptor, 1,
					serializers.get(1).value as KSerializer<CaptureSubject?>, subject)
			seen = seen or 2
			fps = compositeDecoder.decodeIntElement(descriptor, 2)
			seen = seen or 4
			spool = compositeDecoder.decodeBooleanElement(descriptor, 3)
			seen = seen or 8
		}
		else {
			reading = true
			// Otherwise elements may arrive in any order or not at all. decodeElementIndex yields
			// each next index until it returns -1 at the end of the structure. A repeated element
			// overwrites the earlier value.
			while (reading) {
				var index: Int = compositeDecoder.decodeElementIndex(descriptor)
				if (index != -1) {
					if (index != 0) {
						if (index != 1) {
							if (index != 2) {
								// An index outside 0..3 stops decoding rather than being skipped.
								if (index != 3) throw UnknownFieldException(index)
								spool = compositeDecoder.decodeBooleanElement(descriptor, 3)
								seen = seen or 8
							}
							else {
								fps = compositeDecoder.decodeIntElement(descriptor, 2)
								seen = seen or 4
							}
						}
						else {
							subject =
									compositeDecoder.decodeNullableSerializableElement(descriptor, index, serializers.get(index).value as KSerializer<CaptureSubject?>, subject)
							seen = seen or 2
						}
					}
					else {
						path = compositeDecoder.decodeStringElement(descriptor, 0)
						seen = seen or 1
					}
				}
				else {
					reading = false
				}
			}
		}
		compositeDecoder.endStructure(descriptor)
		// If only path and fps arrive, seen is 1 or 4 = 5, and fps holds the decoded value while
		// spool keeps the placeholder false. The mask lets the constructor tell present elements
		// from absent ones.
		return UiStartRecordingArguments(seen, path, subject, fps, spool, null)
	}
}
