/*
 * Decodes and encodes DbmsNamingUpdateArguments with kotlinx.serialization. Its descriptor has
 * three elements and attaches an AiToolDescription to each, plus a marker annotation for the
 * class. deserialize reads the elements either in order or by index until DECODE_DONE, and sets
 * one bit in a mask for each element it reads. It then checks that mask for the one required
 * element. serialize hands the writing to the class's write$Self, and childSerializers gives the
 * element serializers in descriptor order.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.DbmsNamingUpdateArguments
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

object DbmsNamingUpdateArgumentsSerializer : GeneratedSerializer<DbmsNamingUpdateArguments> {

    /**
     * The order of addElement calls fixes the indices 0 to 2 that deserialize and childSerializers
     * use. The second argument marks an element as optional, so only dbms is required, and each
     * pushAnnotation attaches to the element added just before it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.settings.DbmsNamingUpdateArguments", this, 3).apply {
        addElement("dbms", false)
        pushAnnotation(AiToolDescription("A DBMS id from dbms_list"))
        addElement("convertNames", true)
        pushAnnotation(AiToolDescription("Whether new names change letter case"))
        addElement("prefixTablesWithSchema", true)
        pushAnnotation(AiToolDescription("Whether generated SQL prefixes tables with the schema"))
        pushClassAnnotation(AiToolModelMarkerVale())
    }

    override fun deserialize(decoder: Decoder): DbmsNamingUpdateArguments {
        val dec = decoder.beginStructure(descriptor)
        var local0: String? = null
        var local1: Boolean? = null
        var local2: Boolean? = null

        var index = 0
        var complete = true

        // In sequential mode the format gives every element in order, so all three bits are set at
        // once, as 0b111.
        if (dec.decodeSequentially()) {
            local0 = dec.decodeStringElement(descriptor, 0)
            local1 = dec.decodeNullableSerializableElement(descriptor, 1, BooleanSerializer, local1)
            local2 = dec.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer, local2)
            // Bit n of index is set when element n is read. For example, reading only dbms and
            // convertNames gives 0b011.
            index = index or 0b111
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
                        local1 = dec.decodeNullableSerializableElement(descriptor, 1, BooleanSerializer, local1)
                        index = index or 0b10
                    }
                    2 -> {
                        local2 = dec.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer, local2)
                        index = index or 0b100
                    }
                    else -> {
                        // Any index outside 0 to 2 is rejected rather than skipped.
                        throw UnknownFieldException(p)
                    }
                }
            }
        }

        dec.endStructure(descriptor)
        // dbms has no default and must have been read
        if ((index and 0b1) != 0b1) throwMissingFieldException(index, 0b1, descriptor)
        // local0!! cannot fail, because the mask check above throws whenever bit 0 is unset.
        // Booleans that were never read stay null.
        return DbmsNamingUpdateArguments(local0!!, local1, local2)
    }

    override fun serialize(encoder: Encoder, value: DbmsNamingUpdateArguments) {
        val enc = encoder.beginStructure(descriptor)
        DbmsNamingUpdateArguments.`write$Self`(value, enc, descriptor)
        enc.endStructure(descriptor)
    }

    /**
     * Must list serializers in the same order as the descriptor's elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, BooleanSerializer.nullable, BooleanSerializer.nullable)


}
