/*
 * Converts ForeignKeyCreateResult to and from kotlinx.serialization formats as three elements:
 * dataNotice, foreignKeys and note. dataNotice and note are declared optional, so input may leave
 * them out, while foreignKeys is required and uses the list serializer that ForeignKeyCreateResult
 * supplies. Decoding gathers the fields with a bit mask of the elements seen and passes both to
 * the constructor, and encoding leaves the field writing to writeSelf.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.CreatedForeignKey
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyCreateResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ForeignKeyCreateResultSerializer : GeneratedSerializer<ForeignKeyCreateResult> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyCreateResult",
            this,
            3,
        )
        // true marks the element as optional, meaning it may be missing from the input.
        serialDescriptor.addElement("dataNotice", true)
        serialDescriptor.addElement("foreignKeys", false)
        serialDescriptor.addElement("note", true)
        serialDescriptor.pushClassAnnotation(AiToolModelImpl11())
        descriptor = serialDescriptor
    }

    /**
     * The entries must stay in index order. Only note, the third entry, is wrapped to accept null,
     * while dataNotice uses the plain string serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val kSerializerArr = ForeignKeyCreateResult.getChildSerializers()
        return arrayOf<KSerializer<*>>(
            StringSerializer,
            kSerializerArr[1].value,
            StringSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): ForeignKeyCreateResult {
        val serialDescriptor = this.descriptor
        var z = true
        var i = 0
        var str: String? = null
        var obj: Any? = null
        var obj2: Any? = null
        val beginStructure = decoder.beginStructure(serialDescriptor)
        val kSerializerArr = ForeignKeyCreateResult.getChildSerializers()
        // A sequential decoder supplies all three elements in order, so the mask is set to 7 at
        // once.
        if (beginStructure.decodeSequentially()) {
            str = beginStructure.decodeStringElement(serialDescriptor, 0)
            i = 7
            obj = beginStructure.decodeSerializableElement(
                serialDescriptor,
                1,
                kSerializerArr[1].value,
                null as Any?
            )
            // note is read through the nullable path, so an explicit null in the input decodes to
            // null rather than failing.
            obj2 = beginStructure.decodeNullableSerializableElement(
                serialDescriptor,
                2,
                StringSerializer as DeserializationStrategy<Any?>,
                null as Any?
            )
        } else {
            // Reset here so the loop result alone decides note.
            obj2 = null
            var obj3: Any? = null
            // Bits record arrival: 1 for dataNotice, 2 for foreignKeys, 4 for note. Input holding
            // only foreignKeys leaves a mask of 2, with str and note both null.
            while (z) {
                val decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor)
                if (decodeElementIndex == -1) {
                    z = false
                } else if (decodeElementIndex == 0) {
                    str = beginStructure.decodeStringElement(serialDescriptor, 0)
                    i = i or 1
                } else if (decodeElementIndex == 1) {
                    obj = beginStructure.decodeSerializableElement(
                        serialDescriptor,
                        1,
                        kSerializerArr[1].value,
                        obj
                    )
                    i = i or 2
                } else if (decodeElementIndex == 2) {
                    obj3 = beginStructure.decodeNullableSerializableElement(
                        serialDescriptor,
                        2,
                        StringSerializer as DeserializationStrategy<Any?>,
                        obj3
                    )
                    i = i or 4
                } else {
                    // Any index outside 0 to 2 that is not -1 is rejected.
                    throw UnknownFieldException(decodeElementIndex)
                }
            }
            obj2 = obj3
        }
        beginStructure.endStructure(serialDescriptor)
        // The mask lets the constructor tell missing optional elements apart from decoded ones;
        // the final argument is null and the casts are unchecked.
        return ForeignKeyCreateResult(
            i,
            str,
            obj as List<CreatedForeignKey>?,
            obj2 as String?,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: ForeignKeyCreateResult) {
        val serialDescriptor = this.descriptor
        val beginStructure = encoder.beginStructure(serialDescriptor)
        ForeignKeyCreateResult.writeSelf(value, beginStructure, serialDescriptor)
        beginStructure.endStructure(serialDescriptor)
    }
}
