/*
 * Converts DiagramFolderCreateResult to and from serialized form through the kotlinx.serialization
 * encoder and decoder API. The descriptor declares an optional dataNotice and a required path that
 * carries a description. Encoding hands the field writing to the class's writeSelf. Decoding reads
 * both strings into locals, records in a bit mask which ones arrived, and passes the mask and
 * values to the class's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderCreateResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object DiagramFolderCreateResultSerializer : GeneratedSerializer<DiagramFolderCreateResult> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderCreateResult", this, 2).apply {
            // `true` makes dataNotice optional; it gets no description, because the annotation
            // below follows path.
            addElement("dataNotice", true)
            addElement("path", false)
            pushAnnotation(AiToolDescriptionImpl52("The folder's path"))
            pushClassAnnotation(AiToolSchema())
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Both serializers are non-nullable, so a dataNotice that is present must be a string, not
        // null.
        return arrayOf<KSerializer<*>>(StringSerializer, StringSerializer)
    }

    override fun serialize(
        encoder: Encoder,
        value: DiagramFolderCreateResult
    ) {
        encode(encoder, value)
    }

    override fun deserialize(decoder: Decoder): DiagramFolderCreateResult {
        return decode(decoder)
    }

    fun encode(encoder: Encoder, value: DiagramFolderCreateResult) {
        val compositeOutput = encoder.beginStructure(descriptor)
        DiagramFolderCreateResult.writeSelf(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    fun decode(decoder: Decoder): DiagramFolderCreateResult {
        // Bit i is set once element i has been read.
        var `seen-0`: Int = 0
        var dataNotice: String?
        var path: String?
        dataNotice = null
        path = null
        val composite = decoder.beginStructure(descriptor)
        // The sequential path reads both elements in index order and sets both bits, giving mask
        // 3.
        if (composite.decodeSequentially()) {
            dataNotice = composite.decodeStringElement(descriptor, 0)
            `seen-0` = `seen-0` or 1
            path = composite.decodeStringElement(descriptor, 1)
            `seen-0` = `seen-0` or 2
        } else {
            var explicitCoercion: Boolean = true
            while (explicitCoercion) {
                // -1 ends the loop, and any index other than 0 or 1 throws UnknownFieldException.
                when (val elementIndex = composite.decodeElementIndex(descriptor)) {
                    -1 -> {
                        explicitCoercion = false
                    }
                    0 -> {
                        dataNotice = composite.decodeStringElement(descriptor, 0)
                        `seen-0` = `seen-0` or 1
                    }
                    1 -> {
                        path = composite.decodeStringElement(descriptor, 1)
                        `seen-0` = `seen-0` or 2
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        composite.endStructure(descriptor)
        // For example, input holding only path gives mask 2 and leaves dataNotice null; the
        // constructor receives the mask to tell which fields were read.
        return DiagramFolderCreateResult(`seen-0`, dataNotice, path, null)
    }
}
