/*
 * Reads and writes GroupUpdateResult over six elements: an optional dataNotice, the required
 * group, color and tables, and the optional tookFrom and removedEmpty lists. Element index, mask
 * bit and childSerializers position stay aligned across the descriptor, both decode paths and the
 * serializer array. Writing is handed to GroupUpdateResult.writeSelf; reading collects locals and
 * passes them with the mask to a GroupUpdateResult constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupUpdateResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object GroupUpdateResultSerializer : GeneratedSerializer<GroupUpdateResult> {
    public override val descriptor: SerialDescriptor = 
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.group.GroupUpdateResult", this, 6).apply {
            addElement("dataNotice", isOptional = true)
            addElement("group", isOptional = false)
            addElement("color", isOptional = false)
            addElement("tables", isOptional = false)
            addElement("tookFrom", isOptional = true)
            // Each description attaches to the element added just before it, so this one belongs
            // to tookFrom and the next to removedEmpty.
            pushAnnotation(GroupUpdateResultDescriptionImpl("The groups that lost tables to it"))
            addElement("removedEmpty", isOptional = true)
            pushAnnotation(GroupUpdateResultDescriptionImpl("The groups that it left empty, which are removed"))
            pushClassAnnotation(GroupUpdateResultClassAnnotation())
        }

    private fun encodeValue(encoder: Encoder, value: GroupUpdateResult) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        GroupUpdateResult.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    private fun decodeValue(decoder: Decoder): GroupUpdateResult {
        // bit mask of the elements that were read
        var seen = 0
        var dataNotice: String? = null
        var group: String? = null
        var color: String? = null
        var tables: List<String>? = null
        var tookFrom: List<String>? = null
        var removedEmpty: List<String>? = null
        var compoundObserver = decoder.beginStructure(descriptor)
        val thisSerializers = GroupUpdateResult.childSerializers
        // When the format delivers elements in index order, all six are read at once and the mask
        // becomes 0x3F.
        if (compoundObserver.decodeSequentially()) {
            dataNotice = compoundObserver.decodeStringElement(descriptor, 0)
            seen = seen or 1
            group = compoundObserver.decodeStringElement(descriptor, 1)
            seen = seen or 2
            color = compoundObserver.decodeStringElement(descriptor, 2)
            seen = seen or 4
            tables = (compoundObserver.decodeSerializableElement(descriptor, 3, thisSerializers[3].value, tables) as List<String>)
            seen = seen or 8
            // tookFrom and removedEmpty are read as nullable lists, so an explicit null is kept as
            // null and still sets its bit, while tables is read as a non-null list.
            tookFrom = (compoundObserver.decodeNullableSerializableElement(descriptor, 4, thisSerializers[4].value, tookFrom) as List<String>?)
            seen = seen or 0x10
            removedEmpty = (compoundObserver.decodeNullableSerializableElement(descriptor, 5, thisSerializers[5].value, removedEmpty) as List<String>?)
            seen = seen or 0x20
        } else {
            var loop = true
            while (loop) {
                var idx = compoundObserver.decodeElementIndex(descriptor)
                when (idx) {
                    -1 -> loop = false
                    0 -> {
                        dataNotice = compoundObserver.decodeStringElement(descriptor, idx)
                        seen = seen or 1
                    }
                    1 -> {
                        group = compoundObserver.decodeStringElement(descriptor, idx)
                        seen = seen or 2
                    }
                    2 -> {
                        color = compoundObserver.decodeStringElement(descriptor, idx)
                        seen = seen or 4
                    }
                    3 -> {
                        tables = (compoundObserver.decodeSerializableElement(descriptor, idx, thisSerializers[idx].value, tables) as List<String>)
                        seen = seen or 8
                    }
                    4 -> {
                        tookFrom = (compoundObserver.decodeNullableSerializableElement(descriptor, idx, thisSerializers[idx].value, tookFrom) as List<String>?)
                        seen = seen or 0x10
                    }
                    5 -> {
                        removedEmpty = (compoundObserver.decodeNullableSerializableElement(descriptor, idx, thisSerializers[idx].value, removedEmpty) as List<String>?)
                        seen = seen or 0x20
                    }
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        compoundObserver.endStructure(descriptor)
        // A result holding group, color and tables but no notice or lists gives a mask of 2 or 4
        // or 8 = 14 (0x0E), and the locals for the three absent elements stay null.
        return GroupUpdateResult(seen, dataNotice, group, color, tables, tookFrom, removedEmpty, null)
    }

    /**
     * Index 0 uses a plain string serializer, index 3 the shared list serializer, and indices 4
     * and 5 the same shared serializers wrapped as nullable, matching how they are decoded.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        val thisSerializers = GroupUpdateResult.childSerializers
        return arrayOf(
          StringSerializer, 
          StringSerializer, 
          StringSerializer, 
          thisSerializers[3].value, 
          thisSerializers[4].value.nullable, 
          thisSerializers[5].value.nullable
        )
    }

    public override fun serialize(encoder: Encoder, value: GroupUpdateResult): Unit = encodeValue(encoder, value)

    public override fun deserialize(decoder: Decoder): GroupUpdateResult = decodeValue(decoder)

}
