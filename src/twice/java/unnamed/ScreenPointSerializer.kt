/*
 * Turns a ScreenPoint to and from a structure of two required double elements, x and y, and each
 * element has a pixel description. write wraps ScreenPoint.writeSelf in beginStructure and
 * endStructure. read decodes both doubles and a presence mask for the constructor, and serialize
 * and deserialize forward to these two methods.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object ScreenPointSerializer : GeneratedSerializer<ScreenPoint> {
	override val descriptor: SerialDescriptor =
		PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint", this, 2).apply {
			// Each pushAnnotation attaches to the element added just before it, so the order of
			// these calls matters.
			addElement("x", false)
			pushAnnotation(ScreenPointDescription("Distance in pixels from the left edge of the primary screen"))
			addElement("y", false)
			pushAnnotation(ScreenPointDescription("Distance in pixels from the top edge of the primary screen"))
			pushClassAnnotation(ScreenPointClassAnnotation())
		}
	public fun write(encoder: Encoder, point: ScreenPoint) {
		val descriptor = this.descriptor
		val encoder = encoder.beginStructure(descriptor)
		ScreenPoint.writeSelf(point, encoder, descriptor)
		encoder.endStructure(descriptor)
	}
	public fun read(decoder: Decoder): ScreenPoint {
		val descriptor = this.descriptor
		var reading = true
		// Each bit marks an element that was present in the input
		var seen = 0
		// A coordinate missing from the input stays 0.0 and leaves its bit clear.
		var x = 0.0
		var y = 0.0
		val decoder = decoder.beginStructure(descriptor)
		// Sequential mode reads x and then y without asking for indexes.
		if (decoder.decodeSequentially()) {
			x = decoder.decodeDoubleElement(descriptor, 0)
			seen = seen or 1
			y = decoder.decodeDoubleElement(descriptor, 1)
			seen = seen or 2
		} else {
			while (reading) {
				// A return of -1 ends the loop, and any index above 1 throws
				// UnknownFieldException. A repeated key overwrites the earlier value.
				val decodeElementIndex: Int = decoder.decodeElementIndex(descriptor)
				when (decodeElementIndex) {
					-1 -> {
						reading = false
					}
					0 -> {
						x = decoder.decodeDoubleElement(descriptor, 0)
						seen = seen or 1
					}
					1 -> {
						y = decoder.decodeDoubleElement(descriptor, 1)
						seen = seen or 2
					}
					else -> {
						throw UnknownFieldException(decodeElementIndex)
					}
				}
			}
		}
		decoder.endStructure(descriptor)
		// Input with only y gives seen = 2, and input with both coordinates gives seen = 3.
		return ScreenPoint(seen, x, y, null)
	}
	override fun childSerializers(): Array<KSerializer<*>> {
		val kSerializerArr = arrayOf<KSerializer<*>>(DoubleSerializer, DoubleSerializer)
		return kSerializerArr
	}
	override fun serialize(encoder: Encoder, value: ScreenPoint): Unit {
		write(encoder, value)
	}
	override fun deserialize(decoder: Decoder): ScreenPoint {
		return read(decoder)
	}
}
