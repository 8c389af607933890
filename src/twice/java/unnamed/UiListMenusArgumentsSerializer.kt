/*
 * Converts UiListMenusArguments to and from kotlinx.serialization formats as three optional,
 * nullable string elements: window, text and regex. Writing delegates the fields to
 * UiListMenusArguments.write inside one structure. Reading fills three locals, tracks which ones
 * arrived in a bit mask, and hands both to the constructor. The order in the descriptor fixes the
 * indices used in read and childSerializers.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListMenusArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.StringSerializer

object UiListMenusArgumentsSerializer : GeneratedSerializer<UiListMenusArguments> {
    override val descriptor: SerialDescriptor

    init {
        // Three elements, each added as optional and each followed by the description that
        // pushAnnotation attaches to it; the class gets the model annotation.
        val pluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListMenusArguments", this, 3)
        pluginGeneratedSerialDescriptor.addElement("window", true)
        pluginGeneratedSerialDescriptor.pushAnnotation(AiToolDescriptionImpl40("Window id; the focused window by default, refused if none is"))
        pluginGeneratedSerialDescriptor.addElement("text", true)
        pluginGeneratedSerialDescriptor.pushAnnotation(AiToolDescriptionImpl40("Case-insensitive substring of an item's text; ignored if regex is given"))
        pluginGeneratedSerialDescriptor.addElement("regex", true)
        pluginGeneratedSerialDescriptor.pushAnnotation(AiToolDescriptionImpl40("Regular expression found anywhere in an item's text, instead of text"))
        pluginGeneratedSerialDescriptor.pushClassAnnotation(AiToolModelAnnotation35())
        descriptor = pluginGeneratedSerialDescriptor
    }

    override fun serialize(encoder: Encoder, value: UiListMenusArguments) = write(encoder, value)

    override fun deserialize(decoder: Decoder) = read(decoder)

    fun write(
        encoder: Encoder,
        value: UiListMenusArguments,
    ) {
        val descriptor = descriptor
        // Fields go out between beginStructure and endStructure on the shared descriptor.
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        UiListMenusArguments.write(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    /**
     * An absent element leaves its local null and its bit clear, so an empty input yields all
     * nulls and a mask of 0.
     */
    fun read(decoder: Decoder): UiListMenusArguments {
        val descriptor = descriptor
        var reading = true
        var window: String? = null
        var text: String? = null
        var regex: String? = null
        // one bit per element read, handed to the constructor
        var seen = 0
        val compositeInput: CompositeDecoder = decoder.beginStructure(descriptor)
        // In sequential mode all three elements are read in order and the mask is 7, bits 0 to 2.
        if (compositeInput.decodeSequentially()) {
            window = compositeInput.decodeNullableSerializableElement(descriptor, 0, StringSerializer, window)
            text = compositeInput.decodeNullableSerializableElement(descriptor, 1, StringSerializer, text)
            regex = compositeInput.decodeNullableSerializableElement(descriptor, 2, StringSerializer, regex)
            seen = 7
        } else {
            // Otherwise indices arrive in any order until -1, and an index beyond 2 throws
            // UnknownFieldException. For example, input holding only regex sets seen to 4.
            while (reading) {
                val index = compositeInput.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> reading = false
                    0 -> {
                        // The earlier value is passed in, so a repeated key is decoded again and
                        // its bit is set once more.
                        window = compositeInput.decodeNullableSerializableElement(descriptor, 0, StringSerializer, window)
                        seen = seen or 1
                    }
                    1 -> {
                        text = compositeInput.decodeNullableSerializableElement(descriptor, 1, StringSerializer, text)
                        seen = seen or 2
                    }
                    2 -> {
                        regex = compositeInput.decodeNullableSerializableElement(descriptor, 2, StringSerializer, regex)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeInput.endStructure(descriptor)
        // The typed null marker picks the constructor that takes the mask.
        return UiListMenusArguments(seen, window, text, regex, null as SerializationConstructorMarker?)
    }

    /**
     * All three entries are nullable string serializers, matching descriptor indices 0 to 2.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val result: Array<KSerializer<*>>
        val serializers = arrayOfNulls<KSerializer<*>>(3)
        serializers[0] = StringSerializer.nullable
        serializers[1] = StringSerializer.nullable
        serializers[2] = StringSerializer.nullable
        result = serializers as Array<KSerializer<*>>
        return result
    }
}
