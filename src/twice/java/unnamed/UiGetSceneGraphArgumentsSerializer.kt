/*
 * Converts UiGetSceneGraphArguments to and from its serial form, which has five optional elements:
 * window, root, depth, interactiveOnly and includeBounds. Each element carries a description
 * annotation. Encoding forwards to UiGetSceneGraphArguments.writeSelf. Decoding reads each present
 * element into a local and marks it in a bit mask, then fills every unmarked element from a
 * freshly constructed default instance. serialize and deserialize only forward to encodeArguments
 * and decodeArguments.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiGetSceneGraphArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object UiGetSceneGraphArgumentsSerializer : GeneratedSerializer<UiGetSceneGraphArguments> {
    /**
     * All five elements pass true, which marks them optional. Their indexes 0 to 4 must line up
     * with childSerializers and with the decode branches.
     */
    override val descriptor: SerialDescriptor = object : PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiGetSceneGraphArguments", this, 5) {init {
        addElement("window", true)
        // Each pushAnnotation describes the element added just before it, so this order must be
        // kept.
        this.pushAnnotation(ToolDescriptionAnnotation17(
            value = "Id of the window to read, as ui_list_windows reports it; the focused window by default, refused if none is. With root, the window root is looked up in",
        ))
        addElement("root", true)
        this.pushAnnotation(ToolDescriptionAnnotation17(
            value = "Node-form address of the node to read below; looked up in every showing window unless window is given. The scene root by default",
        ))
        addElement("depth", true)
        this.pushAnnotation(ToolDescriptionAnnotation17(
            value = "Levels to list below root, counting listed nodes only",
        ))
        addElement("interactiveOnly", true)
        this.pushAnnotation(ToolDescriptionAnnotation17(
            value = "true lists only controls, rendered cells, canvases, web views and nodes with an id, moving an unnamed container's content up in its place; false lists every node",
        ))
        addElement("includeBounds", true)
        this.pushAnnotation(ToolDescriptionAnnotation17(
            value = "Whether each node carries its screen bounds",
        ))

        // The class-level annotation is pushed once, after all elements and their descriptions.
        this.pushClassAnnotation(AiToolModelAnnotation38())
    }}

    fun encodeArguments(encoder: Encoder, arguments: UiGetSceneGraphArguments) {
        val descriptor = this.descriptor

        encoder.encodeStructure(descriptor) self@ {
            UiGetSceneGraphArguments.writeSelf(arguments, this@self, descriptor)
        }
    }

    fun decodeArguments(decoder: Decoder): UiGetSceneGraphArguments {
        val descriptor = this.descriptor

        var start = true

        // These starting values reach the result only when their bit is set in seen0, so this 0 or
        // false is never returned by itself.
        var field0: String? = null
        var field1: Address? = null
        var field2: Int = 0
        var field3: Boolean = false
        var field4: Boolean = false

        // The bits are 0x1 for window, 0x2 for root, 0x4 for depth, 0x8 for interactiveOnly and
        // 0x10 for includeBounds.
        var seen0: Int = 0

        decoder.decodeStructure(descriptor) {
            // In sequential mode every element is read, so all five bits end up set and no default
            // is used.
            if (decodeSequentially()) {
                field0 = this.decodeNullableSerializableElement(descriptor, 0, String.serializer(), field0)
                seen0 = seen0 or 0x1

                // root is read through AddressSerializer and may decode to null.
                field1 = this.decodeNullableSerializableElement(descriptor, 1, AddressSerializer, field1)
                seen0 = seen0 or 0x2

                field2 = this.decodeIntElement(descriptor, 2)
                seen0 = seen0 or 0x4

                field3 = this.decodeBooleanElement(descriptor, 3)
                seen0 = seen0 or 0x8

                field4 = this.decodeBooleanElement(descriptor, 4)
                seen0 = seen0 or 0x10
            } else {
                // Indexes are read until -1 marks the end. An index outside 0 to 4 throws
                // UnknownFieldException, and a repeated element overwrites the earlier value.
                while (start) {
                    when (val index = decodeElementIndex(descriptor)) {
                        -1 -> start = false
                        0 -> {
                            field0 = this.decodeNullableSerializableElement(descriptor, 0, String.serializer(), field0)
                            seen0 = seen0 or 0x1
                        }
                        1 -> {
                            field1 = this.decodeNullableSerializableElement(descriptor, 1, AddressSerializer, field1)
                            seen0 = seen0 or 0x2
                        }
                        2 -> {
                            field2 = this.decodeIntElement(descriptor, 2)
                            seen0 = seen0 or 0x4
                        }
                        3 -> {
                            field3 = this.decodeBooleanElement(descriptor, 3)
                            seen0 = seen0 or 0x8
                        }
                        4 -> {
                            field4 = this.decodeBooleanElement(descriptor, 4)
                            seen0 = seen0 or 0x10
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // A field missing from the input keeps the constructor's default.
        val defaults = UiGetSceneGraphArguments()
        // For input {"depth": 2}, seen0 ends as 0x4. depth is therefore 2, while window, root,
        // interactiveOnly and includeBounds come from the defaults instance.
        return UiGetSceneGraphArguments(
            window = if ((seen0 and 0x1) != 0) field0 else defaults.window,
            root = if ((seen0 and 0x2) != 0) field1 else defaults.root,
            depth = if ((seen0 and 0x4) != 0) field2 else defaults.depth,
            interactiveOnly = if ((seen0 and 0x8) != 0) field3 else defaults.interactiveOnly,
            includeBounds = if ((seen0 and 0x10) != 0) field4 else defaults.includeBounds,

            )
    }

    /**
     * In index order: a nullable string for window, nullable AddressSerializer for root, then Int
     * for depth and two Boolean serializers.
     */
    override fun childSerializers(): Array<out KSerializer<*>> {
        return arrayOf<KSerializer<out Any?>>(
            String.serializer().nullable,
            AddressSerializer.nullable,
            Int.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),

            )
    }

    override fun serialize(encoder: Encoder, value: UiGetSceneGraphArguments) {
        this.encodeArguments(encoder, value)
    }

    override fun deserialize(decoder: Decoder): UiGetSceneGraphArguments {
        return this.decodeArguments(decoder)
    }

}
