/*
 * Converts UiClickArguments to and from any kotlinx.serialization format as eight indexed
 * elements, described by one descriptor that is built once in the initializer. The descriptor
 * names the elements, marks only target as required, and attaches description annotations to
 * several elements and a model annotation to the class. Writing hands the fields to
 * UiClickArguments.writeSelf inside one structure. Reading collects elements into locals, records
 * which ones arrived in a bit mask, and passes both to the constructor. The descriptor, read and
 * childSerializers must agree on element indices.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.ClickButton
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiClickArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.StringSerializer

object UiClickArgumentsSerializer : GeneratedSerializer<UiClickArguments> {
    /**
     * Read and write share this one instance, so the order of the elements added below fixes every
     * index used later.
     */
    override val descriptor: SerialDescriptor

    init {
        // The capacity of 8 must equal the number of addElement calls that follow; the second
        // argument of each call marks whether the element may be omitted.
        val pluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiClickArguments", this, 8)
        pluginGeneratedSerialDescriptor.addElement("target", false)
        // pushAnnotation attaches to the element added just before it, so this text belongs to
        // target; button and modifiers get none.
        pluginGeneratedSerialDescriptor.pushAnnotation(AiToolDescriptionImpl38("Address of what to click; a menu item or a text position is refused, naming what to do instead"))
        pluginGeneratedSerialDescriptor.addElement("element", true)
        pluginGeneratedSerialDescriptor.pushAnnotation(AiToolDescriptionImpl38("Free text for the log; not used for lookup"))
        pluginGeneratedSerialDescriptor.addElement("button", true)
        pluginGeneratedSerialDescriptor.addElement("clickCount", true)
        pluginGeneratedSerialDescriptor.pushAnnotation(AiToolDescriptionImpl38("1 for a click, 2 for a double click"))
        pluginGeneratedSerialDescriptor.addElement("modifiers", true)
        pluginGeneratedSerialDescriptor.addElement("x", true)
        pluginGeneratedSerialDescriptor.pushAnnotation(AiToolDescriptionImpl38("With y: a point in the target's coordinates from its top left, e.g. on a canvas; the center by default. Refused for diagram and web elements"))
        pluginGeneratedSerialDescriptor.addElement("y", true)
        pluginGeneratedSerialDescriptor.pushAnnotation(AiToolDescriptionImpl38("With x: the point's vertical coordinate"))
        pluginGeneratedSerialDescriptor.addElement("returnOpenedWindowTree", true)
        pluginGeneratedSerialDescriptor.pushAnnotation(AiToolDescriptionImpl38("false leaves openedWindowTree out; windows is answered either way"))
        // Applies to the whole class rather than to the last element.
        pluginGeneratedSerialDescriptor.pushClassAnnotation(AiToolModelAnnotation21())
        descriptor = pluginGeneratedSerialDescriptor
    }

    override fun serialize(encoder: Encoder, value: UiClickArguments) = write(encoder, value)

    override fun deserialize(decoder: Decoder) = read(decoder)

    fun write(
        encoder: Encoder,
        value: UiClickArguments,
    ) {
        val descriptor = descriptor
        // Every field is written between beginStructure and endStructure on the same descriptor,
        // which lets the format open and close one object.
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        UiClickArguments.writeSelf(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    /**
     * Locals start at null, 0 or false and keep those values for any element the input lacks; a
     * missing target stays null and its bit stays clear.
     */
    @Suppress("UNCHECKED_CAST")
    fun read(decoder: Decoder): UiClickArguments {
        val descriptor = descriptor
        var reading = true
        var target: Address? = null
        var element: String? = null
        var button: ClickButton? = null
        var clickCount = 0
        var modifiers: List<*>? = null
        var x: Double? = null
        var y: Double? = null
        var returnOpenedWindowTree = false
        // one bit per element read, handed to the constructor
        var seen = 0
        val compositeInput: CompositeDecoder = decoder.beginStructure(descriptor)
        // Lazy entries: indexes 2 and 4 supply the ClickButton and modifiers serializers, cast
        // unchecked because the array is untyped.
        val lazySerializers = UiClickArguments.childSerializers
        // When the decoder promises every element in index order, all eight are read without
        // asking for indices, and the mask becomes 255, which sets all eight bits.
        if (compositeInput.decodeSequentially()) {
            target = compositeInput.decodeSerializableElement(descriptor, 0, AddressSerializer, target)
            element = compositeInput.decodeNullableSerializableElement(descriptor, 1, StringSerializer, element)
            button = compositeInput.decodeSerializableElement(descriptor, 2, lazySerializers[2].value as KSerializer<ClickButton>, button)
            clickCount = compositeInput.decodeIntElement(descriptor, 3)
            modifiers = compositeInput.decodeNullableSerializableElement(descriptor, 4, lazySerializers[4].value as KSerializer<List<*>>, modifiers)
            x = compositeInput.decodeNullableSerializableElement(descriptor, 5, DoubleSerializer, x)
            y = compositeInput.decodeNullableSerializableElement(descriptor, 6, DoubleSerializer, y)
            returnOpenedWindowTree = compositeInput.decodeBooleanElement(descriptor, 7)
            seen = 255
        } else {
            // Otherwise elements come in any order until decodeElementIndex returns -1, and index
            // i sets bit 1 shl i. For example, input with only target and clickCount yields 1 or 8
            // = 9.
            while (reading) {
                val index = compositeInput.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> reading = false
                    0 -> {
                        // The current value is passed in, so a repeated key is decoded again and
                        // its bit is set once more.
                        target = compositeInput.decodeSerializableElement(descriptor, 0, AddressSerializer, target)
                        seen = seen or 1
                    }
                    1 -> {
                        element = compositeInput.decodeNullableSerializableElement(descriptor, 1, StringSerializer, element)
                        seen = seen or 2
                    }
                    2 -> {
                        button = compositeInput.decodeSerializableElement(descriptor, 2, lazySerializers[2].value as KSerializer<ClickButton>, button)
                        seen = seen or 4
                    }
                    3 -> {
                        clickCount = compositeInput.decodeIntElement(descriptor, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        modifiers = compositeInput.decodeNullableSerializableElement(descriptor, 4, lazySerializers[4].value as KSerializer<List<*>>, modifiers)
                        seen = seen or 0x10
                    }
                    5 -> {
                        x = compositeInput.decodeNullableSerializableElement(descriptor, 5, DoubleSerializer, x)
                        seen = seen or 0x20
                    }
                    6 -> {
                        y = compositeInput.decodeNullableSerializableElement(descriptor, 6, DoubleSerializer, y)
                        seen = seen or 0x40
                    }
                    7 -> {
                        returnOpenedWindowTree = compositeInput.decodeBooleanElement(descriptor, 7)
                        seen = seen or 0x80
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Called after the last element so the decoder finishes the structure before the object is
        // built.
        compositeInput.endStructure(descriptor)
        // The typed null marker selects the constructor that takes the mask as its first argument.
        return UiClickArguments(seen, target, element, button, clickCount, modifiers, x, y, returnOpenedWindowTree, null as SerializationConstructorMarker?)
    }

    /**
     * Order matches the descriptor indices; nullable wrappers mirror the fields that accept null,
     * while target, button, clickCount and returnOpenedWindowTree stay non-null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val result: Array<KSerializer<*>>
        val serializers = arrayOfNulls<KSerializer<*>>(8)
        serializers[0] = AddressSerializer
        serializers[1] = StringSerializer.nullable
        // Reuses the lazy serializers that read uses, so both paths handle button and modifiers
        // alike.
        serializers[2] = UiClickArguments.childSerializers[2].value as KSerializer<*>
        serializers[3] = IntSerializer
        serializers[4] = (UiClickArguments.childSerializers[4].value as KSerializer<*>).nullable
        serializers[5] = DoubleSerializer.nullable
        serializers[6] = DoubleSerializer.nullable
        serializers[7] = BooleanSerializer
        result = serializers as Array<KSerializer<*>>
        return result
    }
}
