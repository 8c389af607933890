/*
 * Decodes and encodes RecentProject, one entry of a recent-project list, with
 * kotlinx.serialization. Its descriptor lists six elements: name, file, dbms, lastOpened, exists
 * and openAs. The elements at indices 2, 3 and 5 are optional and described through
 * AiToolDescription. deserialize reads the elements either in order or by index until DECODE_DONE,
 * recording each one read as a bit in a mask. It then requires bits 0, 1 and 4 before it builds
 * the object. serialize hands the writing to the class's write$Self, and childSerializers must
 * keep the descriptor's order.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.RecentProject
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object RecentProjectSerializer : GeneratedSerializer<RecentProject> {

    /**
     * The element order fixes the indices: name 0, file 1, dbms 2, lastOpened 3, exists 4, openAs
     * 5. Only name, file and exists are marked required, and each pushAnnotation describes the
     * element added just before it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.whole.RecentProject", this, 6).apply {
        addElement("name", false)
        addElement("file", false)
        addElement("dbms", true)
        pushAnnotation(AiToolDescription("Absent where the list never recorded it"))
        addElement("lastOpened", true)
        pushAnnotation(AiToolDescription("An ISO-8601 instant; absent where the list never recorded it"))
        addElement("exists", false)
        pushAnnotation(AiToolDescription("Whether the file is still there; project_open opens one that is"))
        addElement("openAs", true)
        pushAnnotation(AiToolDescription("The id of the open project shown from this file; absent where none is open"))
        pushClassAnnotation(AiToolModelMarkerVale())
    }

    override fun deserialize(decoder: Decoder): RecentProject {
        val dec = decoder.beginStructure(descriptor)
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var local3: String? = null
        // exists starts as false, but the mask check below throws if it was never read, so this
        // default never reaches a result.
        var local4 = false
        var local5: String? = null

        var index = 0
        var complete = true

        if (dec.decodeSequentially()) {
            local0 = dec.decodeStringElement(descriptor, 0)
            local1 = dec.decodeStringElement(descriptor, 1)
            local2 = dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2)
            local3 = dec.decodeNullableSerializableElement(descriptor, 3, StringSerializer, local3)
            local4 = dec.decodeBooleanElement(descriptor, 4)
            local5 = dec.decodeNullableSerializableElement(descriptor, 5, StringSerializer, local5)
            // Sequential mode reads all six elements, so all six bits are set at once.
            index = index or 0b111111
        } else {
            while (complete) {
                when (val p = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        complete = false
                    }
                    0 -> {
                        local0 = dec.decodeStringElement(descriptor, 0)
                        index = index or 0b1
                    }
                    1 -> {
                        local1 = dec.decodeStringElement(descriptor, 1)
                        index = index or 0b10
                    }
                    2 -> {
                        // The three optional strings decode as nullable, so each stays null when
                        // it is absent or given as null.
                        local2 = dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2)
                        index = index or 0b100
                    }
                    3 -> {
                        local3 = dec.decodeNullableSerializableElement(descriptor, 3, StringSerializer, local3)
                        index = index or 0b1000
                    }
                    4 -> {
                        local4 = dec.decodeBooleanElement(descriptor, 4)
                        index = index or 0b10000
                    }
                    5 -> {
                        local5 = dec.decodeNullableSerializableElement(descriptor, 5, StringSerializer, local5)
                        index = index or 0b100000
                    }
                    else -> {
                        // Any index outside 0 to 5 is rejected rather than skipped.
                        throw UnknownFieldException(p)
                    }
                }
            }
        }

        dec.endStructure(descriptor)
        // name, file and exists have no default and must have been read
        if ((index and 0b10011) != 0b10011) throwMissingFieldException(index, 0b10011, descriptor)
        // local0!! and local1!! cannot fail here, because the check above requires bits 0 and 1.
        // dbms, lastOpened and openAs may be null.
        return RecentProject(local0!!, local1!!, local2, local3, local4, local5)
    }

    override fun serialize(encoder: Encoder, value: RecentProject) {
        val enc = encoder.beginStructure(descriptor)
        RecentProject.`write$Self`(value, enc, descriptor)
        enc.endStructure(descriptor)
    }

    /**
     * Index by index this matches the descriptor: two strings, two nullable strings, a boolean,
     * then a nullable string for openAs.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
        BooleanSerializer,
        StringSerializer.nullable,
    )


}
