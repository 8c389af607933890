/*
 * Converts CalloutUpdateResult to and from kotlinx.serialization formats as six elements in fixed
 * index order: dataNotice, text, x, y, attachedTo and note. The descriptor, childSerializers,
 * serialize and deserialize must all agree on that order and on each index. Encoding writes every
 * element. Decoding records each element it reads as a bit in a mask, so that the required ones
 * can be checked before the result is built.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutUpdateResult

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object CalloutUpdateResultSerializer: GeneratedSerializer<CalloutUpdateResult> {
    /**
     * The third argument is the element count and must match the six addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutUpdateResult",
        this,
        6
    ).also {
        // The boolean marks an element as optional; dataNotice, attachedTo and note may be absent
        // when decoding.
        it.addElement("dataNotice", true)
        it.addElement("text", false)
        it.addElement("x", false)
        it.addElement("y", false)
        it.addElement("attachedTo", true)
        // pushAnnotation attaches to the element added just before it, here attachedTo.
        it.pushAnnotation(AiToolDescriptionAnnotation("What the callout is attached to, whose comment its text is"))
        it.addElement("note", true)
        it.pushClassAnnotation(SerializableAnnotation())
    }

    /**
     * Array order matches the element indices; the last two are nullable because attachedTo and
     * note may hold null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Int.serializer(),
        Int.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
    )

    override fun serialize(encoder: Encoder, value: CalloutUpdateResult) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.dataNotice)
        compositeEncoder.encodeStringElement(descriptor, 1, value.text)
        compositeEncoder.encodeIntElement(descriptor, 2, value.x)
        compositeEncoder.encodeIntElement(descriptor, 3, value.y)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.attachedTo)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.note)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CalloutUpdateResult {
        // Bit i of seen is set once element i is read; text, x and y together give 0x2 | 0x4 | 0x8
        // = 0xE.
        var seen = 0
        var dataNotice: String? = null
        var text: String? = null
        // x and y start at 0 but are used only after the mask check confirms they were read.
        var x = 0
        var y = 0
        var attachedTo: String? = null
        var note: String? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        // A sequential decoder supplies every element in index order, so all six bits are marked
        // at once as 0x3F.
        if (compositeDecoder.decodeSequentially()) {
            dataNotice = compositeDecoder.decodeStringElement(descriptor, 0)
            text = compositeDecoder.decodeStringElement(descriptor, 1)
            x = compositeDecoder.decodeIntElement(descriptor, 2)
            y = compositeDecoder.decodeIntElement(descriptor, 3)
            // The current value, still null here, is passed as the previous value.
            attachedTo = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), attachedTo)
            note = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), note)
            seen = 0x3F
        } else {
            // Otherwise elements may arrive in any order until DECODE_DONE; an index outside 0..5
            // raises UnknownFieldException.
            while (true) {
                when (val elemIndex: Int = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        dataNotice = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        text = compositeDecoder.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        x = compositeDecoder.decodeIntElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        y = compositeDecoder.decodeIntElement(descriptor, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        attachedTo = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), attachedTo)
                        seen = seen or 0x10
                    }
                    5 -> {
                        note = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), note)
                        seen = seen or 0x20
                    }
                    else -> throw UnknownFieldException(elemIndex)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // text, x and y are required; the other elements fall back to their defaults.
        if ((seen and 0xE) != 0xE) throwMissingFieldException(seen, 0xE, descriptor)
        // When dataNotice was absent, the call without it lets CalloutUpdateResult use its own
        // default for that property.
        return if (dataNotice != null) {
            CalloutUpdateResult(
                dataNotice,
                text!!,
                x,
                y,
                attachedTo,
                note,
            )
        } else {
            CalloutUpdateResult(
                text = text!!,
                x = x,
                y = y,
                attachedTo = attachedTo,
                note = note,
            )
        }
    }
}
