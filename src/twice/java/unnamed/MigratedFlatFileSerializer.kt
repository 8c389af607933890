/*
 * Converts MigratedFlatFile to and from any kotlinx.serialization format as a two-element
 * structure of fileName and sha256. serialize defers to the class's own write function between
 * beginStructure and endStructure. deserialize reads both strings, in order or by index, and
 * records in a bit mask which ones arrived, for the class's mask-taking constructor.
 */
package unnamed

import com.alravia.common_ai.conversation.impl.persistent.MigratedFlatFile
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public object MigratedFlatFileSerializer : GeneratedSerializer<MigratedFlatFile> {
    public override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.common_ai.conversation.impl.persistent.MigratedFlatFile",
            this,
            2,
        )
        // Both elements are required; fileName is index 0 and sha256 is index 1.
        serialDescriptor.addElement("fileName", false)
        serialDescriptor.addElement("sha256", false)
        descriptor = serialDescriptor
    }

    public override fun serialize(encoder: Encoder, value: MigratedFlatFile) {
        val compositeOutput = encoder.beginStructure(descriptor)
        MigratedFlatFile.write(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): MigratedFlatFile {
        // Cleared only when the decoder signals the end of the structure.
        var readAll = true
        // One bit per element that was read
        var bitMask0 = 0
        var fileName: String? = null
        var sha256: String? = null
        val compositeInput = decoder.beginStructure(descriptor)
        // A format that delivers elements complete and in order skips index lookup and ends with
        // mask 3.
        if (compositeInput.decodeSequentially()) {
            fileName = compositeInput.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
            sha256 = compositeInput.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
        } else {
            while (readAll) {
                // -1 from decodeElementIndex ends the loop; any index beyond 1 throws
                // UnknownFieldException.
                val index = compositeInput.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> {
                        readAll = false
                    }
                    0 -> {
                        fileName = compositeInput.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        sha256 = compositeInput.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeInput.endStructure(descriptor)
        // Input with only fileName yields mask 1 and a null sha256, both passed on to the
        // constructor.
        return MigratedFlatFile(bitMask0, fileName, sha256, null)
    }

    /**
     * Two plain string serializers, matching the element order of the descriptor.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(String.serializer(), String.serializer())
}
