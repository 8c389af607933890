/*
 * Converts ForeignKeyCreateArguments to and from any kotlinx.serialization format as a structure
 * of three elements. projectId and schema are plain strings, and foreignKeys goes through the
 * third child serializer that ForeignKeyCreateArguments supplies. The descriptor built in init
 * holds the element names, required flags and description annotations. Decoding collects the
 * fields together with a bit mask of the elements it saw and hands both to the class's
 * constructor, while encoding leaves all field writing to writeSelf.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyCreateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyCreateItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ForeignKeyCreateArgumentsSerializer : GeneratedSerializer<ForeignKeyCreateArguments> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyCreateArguments",
            this,
            3,
        )
        serialDescriptor.addElement("projectId", false)
        // pushAnnotation attaches to the most recently added element, so this description belongs
        // to projectId and the one below belongs to foreignKeys.
        serialDescriptor.pushAnnotation(ToolDescriptionAnnotation4("The project's id from project_list_open"))
        serialDescriptor.addElement("schema", false)
        serialDescriptor.addElement("foreignKeys", false)
        serialDescriptor.pushAnnotation(ToolDescriptionAnnotation4("One or more; at most 100"))
        // A class annotation applies to the whole structure rather than to one element.
        serialDescriptor.pushClassAnnotation(AiToolModelImpl11())
        descriptor = serialDescriptor
    }

    /**
     * The array order must follow the element indices: projectId, schema, then foreignKeys.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val kSerializerArr = ForeignKeyCreateArguments.getChildSerializers()
        return arrayOf<KSerializer<*>>(
            StringSerializer,
            StringSerializer,
            kSerializerArr[2].value
        )
    }

    override fun deserialize(decoder: Decoder): ForeignKeyCreateArguments {
        val serialDescriptor = this.descriptor
        var z = true
        var i = 0
        var str: String? = null
        var str2: String? = null
        var obj: Any? = null
        val beginStructure = decoder.beginStructure(serialDescriptor)
        val kSerializerArr = ForeignKeyCreateArguments.getChildSerializers()
        // A sequential decoder delivers every element in index order, so no index loop is needed
        // and the mask is 7, meaning bits 1, 2 and 4 are all set.
        if (beginStructure.decodeSequentially()) {
            str = beginStructure.decodeStringElement(serialDescriptor, 0)
            i = 7
            str2 = beginStructure.decodeStringElement(serialDescriptor, 1)
            obj = beginStructure.decodeSerializableElement(
                serialDescriptor,
                2,
                kSerializerArr[2].value,
                null as Any?
            )
        } else {
            var obj2: Any? = null
            // Formats may send elements in any order or leave some out, so each index that arrives
            // sets its own bit: 1 for projectId, 2 for schema, 4 for foreignKeys. Input holding
            // only projectId and foreignKeys leaves a mask of 5.
            while (z) {
                val decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor)
                // -1 is CompositeDecoder.DECODE_DONE, which ends the loop.
                if (decodeElementIndex == -1) {
                    z = false
                } else if (decodeElementIndex == 0) {
                    str = beginStructure.decodeStringElement(serialDescriptor, 0)
                    i = i or 1
                } else if (decodeElementIndex == 1) {
                    str2 = beginStructure.decodeStringElement(serialDescriptor, 1)
                    i = i or 2
                } else if (decodeElementIndex == 2) {
                    // The earlier value is passed in, so a repeated foreignKeys element reaches
                    // the serializer together with the result already decoded.
                    obj2 = beginStructure.decodeSerializableElement(
                        serialDescriptor,
                        2,
                        kSerializerArr[2].value,
                        obj2
                    )
                    i = i or 4
                } else {
                    // Any index beyond the three declared elements is rejected.
                    throw UnknownFieldException(decodeElementIndex)
                }
            }
            obj = obj2
        }
        beginStructure.endStructure(serialDescriptor)
        // The constructor receives the presence mask, the decoded fields and a null final
        // argument; the list cast is unchecked.
        return ForeignKeyCreateArguments(i, str, str2, obj as List<ForeignKeyCreateItem>?, null)
    }

    override fun serialize(encoder: Encoder, value: ForeignKeyCreateArguments) {
        val serialDescriptor = this.descriptor
        val beginStructure = encoder.beginStructure(serialDescriptor)
        ForeignKeyCreateArguments.writeSelf(value, beginStructure, serialDescriptor)
        beginStructure.endStructure(serialDescriptor)
    }
}
