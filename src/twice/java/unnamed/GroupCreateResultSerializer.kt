/*
 * Reads and writes GroupCreateResult as four elements: dataNotice, groups, tookFrom and
 * removedEmpty, of which only groups is required. Each element except dataNotice gets an
 * AiToolDescriptionImpl50 description pushed after it, and the class gets ClassMarker2. serialize
 * passes all four elements to the encoder, the two name lists through a shared nullable list
 * serializer. deserialize records the elements in a four-bit mask, checks only the groups bit, and
 * picks the constructor call according to whether dataNotice arrived.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.group.CreatedGroup
import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupCreateResult
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object GroupCreateResultSerializer : GeneratedSerializer<GroupCreateResult> {
    private val groupsSerializer = ListSerializer(CreatedGroup.serializer())
    /**
     * Shared by tookFrom and removedEmpty, both of which may be null.
     */
    private val namesSerializer = ListSerializer(String.serializer()).nullable

    override val descriptor: SerialDescriptor = object :
        PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.diagram.group.GroupCreateResult", this, 4
        ) {
        init {
            // Marked optional and has no description; its absence is covered by the constructor
            // default when decoding.
            addElement("dataNotice", true)
            addElement("groups", false)
            pushAnnotation(AiToolDescriptionImpl50("In the order given"))
            // Optional, so a result from buildResult with no affected groups stays valid.
            addElement("tookFrom", true)
            pushAnnotation(AiToolDescriptionImpl50("The groups that lost tables to the new groups"))
            addElement("removedEmpty", true)
            pushAnnotation(AiToolDescriptionImpl50("The groups that the new groups left empty, which are removed"))
            pushClassAnnotation(ClassMarker2())
        }
    }

    override fun serialize(encoder: Encoder, value: GroupCreateResult) {
        val output = encoder.beginStructure(descriptor)
        // dataNotice is always written, whether the value came from the default or was passed in.
        output.encodeStringElement(descriptor, 0, value.dataNotice)
        output.encodeSerializableElement(descriptor, 1, groupsSerializer, value.groups)
        output.encodeNullableSerializableElement(descriptor, 2, namesSerializer, value.tookFrom)
        output.encodeNullableSerializableElement(descriptor, 3, namesSerializer, value.removedEmpty)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): GroupCreateResult {
        var seen = 0
        var dataNotice: String? = null
        var groups: List<CreatedGroup>? = null
        var tookFrom: List<String>? = null
        var removedEmpty: List<String>? = null
        val input = decoder.beginStructure(descriptor)
        // With a sequential decoder all four elements are read in order, and the mask becomes 15
        // (bits 1, 2, 4 and 8).
        if (input.decodeSequentially()) {
            dataNotice = input.decodeStringElement(descriptor, 0)
            groups = input.decodeSerializableElement(descriptor, 1, groupsSerializer, groups)
            tookFrom = input.decodeNullableSerializableElement(descriptor, 2, namesSerializer, tookFrom)
            removedEmpty = input.decodeNullableSerializableElement(descriptor, 3, namesSerializer, removedEmpty)
            seen = 15
        } else {
            var index: Int
            // Elements may arrive in any order or be absent. For example, an input with only
            // groups and tookFrom gives a mask of 6, which passes because bit 2 is set; dataNotice
            // and removedEmpty then stay null.
            loop@ while (true) {
                index = input.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break@loop

                    0 -> {
                        dataNotice = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }

                    1 -> {
                        groups = input.decodeSerializableElement(descriptor, 1, groupsSerializer, groups)
                        seen = seen or 2
                    }

                    2 -> {
                        tookFrom = input.decodeNullableSerializableElement(descriptor, 2, namesSerializer, tookFrom)
                        seen = seen or 4
                    }

                    3 -> {
                        removedEmpty = input.decodeNullableSerializableElement(descriptor, 3, namesSerializer, removedEmpty)
                        seen = seen or 8
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Only "groups" is required
        if ((seen and 2) != 2) throwMissingFieldException(seen, 2, descriptor)
        // An absent dataNotice keeps the class's default
        return if (dataNotice == null) {
            // Leaving out the dataNotice argument lets the class default apply. tookFrom and
            // removedEmpty stay null when they were absent.
            GroupCreateResult(
                groups = groups as List<CreatedGroup>,
                tookFrom = tookFrom,
                removedEmpty = removedEmpty
            )
        } else {
            // A decoded dataNotice replaces the default.
            GroupCreateResult(
                dataNotice = dataNotice,
                groups = groups as List<CreatedGroup>,
                tookFrom = tookFrom,
                removedEmpty = removedEmpty
            )
        }
    }

    /**
     * The order matches the element indices, with the nullable names serializer listed once for
     * each name list.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), groupsSerializer, namesSerializer, namesSerializer)
}
