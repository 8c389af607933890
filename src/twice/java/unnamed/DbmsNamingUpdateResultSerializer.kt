/*
 * Decodes and encodes DbmsNamingUpdateResult with kotlinx.serialization. Its three elements are
 * two required booleans and an optional warning string. deserialize reads them in order, or by
 * index until DECODE_DONE, and sets one bit in a mask for each element it reads. Only after
 * endStructure does it check that both booleans are present. serialize hands the writing to the
 * class's write$Self.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.DbmsNamingUpdateResult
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

object DbmsNamingUpdateResultSerializer : GeneratedSerializer<DbmsNamingUpdateResult> {

    /**
     * Index 0 is convertNames, 1 is prefixTablesWithSchema and 2 is warning. Only warning is
     * marked optional and carries a description.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.settings.DbmsNamingUpdateResult", this, 3).apply {
        addElement("convertNames", false)
        addElement("prefixTablesWithSchema", false)
        addElement("warning", true)
        pushAnnotation(AiToolDescription("Present where the call turned the schema prefix off"))
        pushClassAnnotation(AiToolModelMarkerVale())
    }

    override fun deserialize(decoder: Decoder): DbmsNamingUpdateResult {
        val dec = decoder.beginStructure(descriptor)
        // These false starting values never reach a result unread, because the mask check below
        // throws if either boolean is missing.
        var local0 = false
        var local1 = false
        var local2: String? = null

        var index = 0
        var complete = true

        if (dec.decodeSequentially()) {
            local0 = dec.decodeBooleanElement(descriptor, 0)
            local1 = dec.decodeBooleanElement(descriptor, 1)
            local2 = dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2)
            // Sequential mode reads all three elements, so the mask becomes 0b111.
            index = index or 0b111
        } else {
            while (complete) {
                when (val p = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        complete = false
                    }
                    0 -> {
                        local0 = dec.decodeBooleanElement(descriptor, 0)
                        index = index or 0b1
                    }
                    1 -> {
                        local1 = dec.decodeBooleanElement(descriptor, 1)
                        index = index or 0b10
                    }
                    2 -> {
                        // warning decodes as nullable, so an explicit null in the input is kept as
                        // null.
                        local2 = dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2)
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
        // convertNames and prefixTablesWithSchema have no default and must have been read
        if ((index and 0b11) != 0b11) throwMissingFieldException(index, 0b11, descriptor)
        return DbmsNamingUpdateResult(local0, local1, local2)
    }

    override fun serialize(encoder: Encoder, value: DbmsNamingUpdateResult) {
        val enc = encoder.beginStructure(descriptor)
        DbmsNamingUpdateResult.`write$Self`(value, enc, descriptor)
        enc.endStructure(descriptor)
    }

    /**
     * The order matches the descriptor: two plain booleans and a nullable string for warning.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BooleanSerializer, BooleanSerializer, StringSerializer.nullable)


}
