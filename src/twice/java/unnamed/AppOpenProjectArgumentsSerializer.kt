/*
 * Reads and writes AppOpenProjectArguments with kotlinx.serialization as a structure of two
 * elements: the string path at index 0 and the boolean returnOpenedWindowTree at index 1. The
 * descriptor is built once in init and carries a description on each element plus one class
 * annotation. Writing is handed to AppOpenProjectArguments.writeSelf. Reading collects both values
 * and a presence bit mask, then passes them to the constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppOpenProjectArguments

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object AppOpenProjectArgumentsSerializer : GeneratedSerializer<AppOpenProjectArguments> {
    override val descriptor: SerialDescriptor

    init {
        // The element count of 2 must match the addElement calls below and the childSerializers
        // array.
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.mcp.puppet.tool.app.AppOpenProjectArguments",
            this, 2
        )
        serialDescriptor.addElement("path", false)
        // pushAnnotation attaches to the most recently added element, so each description must
        // come right after its own addElement.
        serialDescriptor.pushAnnotation(AiToolDescription4("Absolute path of the .dbs file, on the instance's machine"))
        // Marked optional, so input may leave it out; deserialize then keeps its starting value of
        // false.
        serialDescriptor.addElement("returnOpenedWindowTree", true)
        serialDescriptor.pushAnnotation(AiToolDescription4("false leaves openedWindowTree out; windows is answered either way"))
        serialDescriptor.pushClassAnnotation(AiToolModelProbe())
        descriptor = serialDescriptor
    }


    /**
     * Order follows element indexes: StringSerializer for path (0), then BooleanSerializer for
     * returnOpenedWindowTree (1).
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(StringSerializer, BooleanSerializer)

    override fun serialize(encoder: Encoder,
                           obj: AppOpenProjectArguments
    ) {
        val serialDescriptor = descriptor
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(serialDescriptor)
        AppOpenProjectArguments.writeSelf(obj, compositeEncoder, serialDescriptor)
        compositeEncoder.endStructure(serialDescriptor)
    }


    override fun deserialize(decoder: Decoder): AppOpenProjectArguments {
        val serialDescriptor = descriptor
        var reading = true
        // one bit per element read: 1 = path, 2 = returnOpenedWindowTree
        var seenMask = 0
        var path: String? = null
        var returnOpenedWindowTree = false
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(serialDescriptor)
        // When the decoder reports sequential decoding, it delivers every element in index order,
        // so both are read directly and both mask bits are set.
        if (compositeDecoder.decodeSequentially()) {
            path = compositeDecoder.decodeStringElement(serialDescriptor, 0)
            seenMask = seenMask or 1
            returnOpenedWindowTree = compositeDecoder.decodeBooleanElement(serialDescriptor, 1)
            seenMask = seenMask or 2
        } else {
            while (reading) {
                // Here elements may come in any order or be missing, and -1 ends the loop. For
                // example, input with only path leaves seenMask at 1 and the flag false; input
                // with both gives 3.
                val index = compositeDecoder.decodeElementIndex(serialDescriptor)
                when (index) {
                    -1 -> reading = false
                    0 -> {
                        path = compositeDecoder.decodeStringElement(serialDescriptor, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        returnOpenedWindowTree = compositeDecoder.decodeBooleanElement(serialDescriptor, 1)
                        seenMask = seenMask or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(serialDescriptor)
        // path can still be null if the input lacked it; seenMask is what records which elements
        // were read.
        return AppOpenProjectArguments(seenMask, path, returnOpenedWindowTree, null)
    }

}
