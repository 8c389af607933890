/*
 * Turns a MenuItemAddress to and from a structure with two optional elements, target and path, and
 * either may be null. The descriptor names both elements, gives each a description and adds a
 * class annotation. write wraps MenuItemAddress.writeSelf in beginStructure and endStructure. read
 * collects the two values and a presence mask, then builds the object from them. serialize and
 * deserialize only forward to write and read, and childSerializers lists the element serializers
 * in descriptor order.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuItemAddress
import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuItemTarget
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object MenuItemAddressSerializer : GeneratedSerializer<MenuItemAddress> {
	override val descriptor: SerialDescriptor =
		PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuItemAddress", this, 2).apply {
			// true marks the element optional. Each pushAnnotation attaches to the element added
			// just before it, so the order of these calls decides which description goes with
			// which element.
			addElement("target", true)
			pushAnnotation(MenuItemAddressDescription("ui_invoke_action's target; absent where path is set"))
			addElement("path", true)
			pushAnnotation(MenuItemAddressDescription("ui_invoke_action's path; absent where target is set"))
			pushClassAnnotation(MenuItemAddressClassAnnotation())
		}
	public fun write(encoder: Encoder, address: MenuItemAddress) {
		val descriptor = this.descriptor
		val encoder = encoder.beginStructure(descriptor)
		MenuItemAddress.writeSelf(address, encoder, descriptor)
		encoder.endStructure(descriptor)
	}
	public fun read(decoder: Decoder): MenuItemAddress {
		val descriptor = this.descriptor
		var reading = true
		// Each bit marks an element that was present in the input
		var seen = 0
		var target: MenuItemTarget? = null
		var path: List<MenuItem>? = null
		val decoder = decoder.beginStructure(descriptor)
		val lazys = MenuItemAddress.childSerializers()
		// In sequential mode the format gives elements in index order, so both are read without
		// asking for an index.
		if (decoder.decodeSequentially()) {
			target = decoder.decodeNullableSerializableElement(descriptor, 0, MenuItemTargetSerializer, target)
			seen = seen or 1
			// Index 1 of the lazy child list holds the path serializer. Index 0 is not read
			// because target uses its own serializer object.
			path = decoder.decodeNullableSerializableElement(descriptor, 1, lazys[1].value as DeserializationStrategy<List<MenuItem>?>, path)
			seen = seen or 2
		} else {
			while (reading) {
				// A return of -1 ends the loop. A repeated key overwrites the earlier value, and
				// the value read so far is passed in as the previous value.
				val decodeElementIndex: Int = decoder.decodeElementIndex(descriptor)
				when (decodeElementIndex) {
					-1 -> {
						reading = false
					}
					0 -> {
						target = decoder.decodeNullableSerializableElement(descriptor, 0, MenuItemTargetSerializer, target)
						seen = seen or 1
					}
					1 -> {
						path = decoder.decodeNullableSerializableElement(descriptor, 1, lazys[1].value as DeserializationStrategy<List<MenuItem>?>, path)
						seen = seen or 2
					}
					else -> {
						throw UnknownFieldException(decodeElementIndex)
					}
				}
			}
		}
		decoder.endStructure(descriptor)
		// Input with only path gives seen = 2, and input with both elements gives seen = 3.
		return MenuItemAddress(seen, target, path, null)
	}
	override fun childSerializers(): Array<KSerializer<*>> {
		val lazys = MenuItemAddress.childSerializers()
		val kSerializerArr =
			arrayOf<KSerializer<*>>(
				MenuItemTargetSerializer.nullable,
				(lazys[1].value as KSerializer<Any>).nullable
			)
		return kSerializerArr
	}
	override fun serialize(encoder: Encoder, value: MenuItemAddress): Unit {
		write(encoder, value)
	}
	override fun deserialize(decoder: Decoder): MenuItemAddress {
		return read(decoder)
	}
}
