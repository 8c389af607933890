/*
 * Turns a ScreenBounds to and from a structure of four required double elements, x, y, width and
 * height, and each element has a pixel description. write wraps ScreenBounds.writeSelf in
 * beginStructure and endStructure. read decodes the four doubles and a presence mask, then passes
 * them all to the ScreenBounds constructor. serialize and deserialize only forward to write and
 * read.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object ScreenBoundsSerializer : GeneratedSerializer<ScreenBounds> {
	override val descriptor: SerialDescriptor =
		PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds", this, 4).apply {
			// false marks each element required. Every pushAnnotation attaches to the element
			// added just before it, so moving these calls would move the descriptions to other
			// elements.
			addElement("x", false)
			pushAnnotation(ScreenBoundsDescription("Distance in pixels from the left edge of the primary screen"))
			addElement("y", false)
			pushAnnotation(ScreenBoundsDescription("Distance in pixels from the top edge of the primary screen"))
			addElement("width", false)
			pushAnnotation(ScreenBoundsDescription("Width in pixels"))
			addElement("height", false)
			pushAnnotation(ScreenBoundsDescription("Height in pixels"))
			pushClassAnnotation(ScreenBoundsClassAnnotation())
		}
	public fun write(encoder: Encoder, bounds: ScreenBounds) {
		val descriptor = this.descriptor
		// writeSelf writes into the composite encoder opened here, so endStructure has to come
		// after it.
		val encoder = encoder.beginStructure(descriptor)
		ScreenBounds.writeSelf(bounds, encoder, descriptor)
		encoder.endStructure(descriptor)
	}
	public fun read(decoder: Decoder): ScreenBounds {
		val descriptor = this.descriptor
		var reading = true
		// Each bit marks an element that was present in the input
		var seen = 0
		// An element missing from the input keeps 0.0 and leaves its bit clear.
		var x = 0.0
		var y = 0.0
		var width = 0.0
		var height = 0.0
		val decoder = decoder.beginStructure(descriptor)
		// Sequential mode reads all four elements in index order without asking for indexes.
		if (decoder.decodeSequentially()) {
			x = decoder.decodeDoubleElement(descriptor, 0)
			seen = seen or 1
			y = decoder.decodeDoubleElement(descriptor, 1)
			seen = seen or 2
			width = decoder.decodeDoubleElement(descriptor, 2)
			seen = seen or 4
			height = decoder.decodeDoubleElement(descriptor, 3)
			seen = seen or 8
		} else {
			while (reading) {
				// A return of -1 ends the loop, and an index above 3 throws UnknownFieldException.
				// A repeated key overwrites the earlier value.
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
					2 -> {
						width = decoder.decodeDoubleElement(descriptor, 2)
						seen = seen or 4
					}
					3 -> {
						height = decoder.decodeDoubleElement(descriptor, 3)
						seen = seen or 8
					}
					else -> {
						throw UnknownFieldException(decodeElementIndex)
					}
				}
			}
		}
		decoder.endStructure(descriptor)
		// With only x and width present, seen = 1 or 4 = 5.
		return ScreenBounds(seen, x, y, width, height, null)
	}
	override fun childSerializers(): Array<KSerializer<*>> {
		// There is one DoubleSerializer for each element, in descriptor order.
		val kSerializerArr = arrayOf<KSerializer<*>>(DoubleSerializer, DoubleSerializer, DoubleSerializer, DoubleSerializer)
		return kSerializerArr
	}
	override fun serialize(encoder: Encoder, value: ScreenBounds): Unit {
		write(encoder, value)
	}
	override fun deserialize(decoder: Decoder): ScreenBounds {
		return read(decoder)
	}
}
