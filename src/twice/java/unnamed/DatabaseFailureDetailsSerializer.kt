/*
 * Converts DatabaseFailureDetails to and from three optional serial elements: sqlState, vendorCode
 * and code. The descriptor is built once, in init. When serializing, the code opens a structure
 * and lets DatabaseFailureDetails write its own fields. When deserializing, it collects the
 * elements and records which ones arrived.
 */
package unnamed

import com.alravia.dbschema.ai.tool.call.dispatch.DatabaseFailureDetails
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object DatabaseFailureDetailsSerializer : GeneratedSerializer<DatabaseFailureDetails> {

    override val descriptor: SerialDescriptor

    /**
     * Indices follow the order of the addElement calls: 0 is sqlState, 1 is vendorCode and 2 is
     * code. Each pushAnnotation attaches to the element added just before it.
     */
    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.tool.call.dispatch.DatabaseFailureDetails", this, 3)
        serialDescriptor.addElement("sqlState", true)
        serialDescriptor.pushAnnotation(AiToolDescriptionAnnotation31("The SQLState of the refusal, where the driver gave one"))
        serialDescriptor.addElement("vendorCode", true)
        serialDescriptor.pushAnnotation(AiToolDescriptionAnnotation31("The database's own error code for the refusal, where the driver gave one"))
        serialDescriptor.addElement("code", true)
        serialDescriptor.pushClassAnnotation(AiToolModelAnnotation58())
        this.descriptor = serialDescriptor
    }

    fun writeDetails(encoder: Encoder, details: DatabaseFailureDetails) {
        val beginStructure = encoder.beginStructure(descriptor)
        DatabaseFailureDetails.writeSelf(details, beginStructure, descriptor)
        beginStructure.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DatabaseFailureDetails {
        var readMore = true
        // one bit per field read, so the constructor fills in the defaults of the others
        var seen = 0
        var sqlState: String? = null
        var vendorCode: Int? = null
        var code: String? = null
        val beginStructure = decoder.beginStructure(descriptor)
        // A sequential decoder gives every element in index order, so all three are read and seen
        // ends at 7.
        if (beginStructure.decodeSequentially()) {
            sqlState = beginStructure.decodeNullableSerializableElement(descriptor, 0, StringSerializer, null as? String)
            seen = seen or 1
            vendorCode = beginStructure.decodeNullableSerializableElement(descriptor, 1, IntSerializer, null as? Int)
            seen = seen or 2
            code = beginStructure.decodeStringElement(descriptor, 2)
            seen = seen or 4
        } else {
            while (readMore) {
                // Otherwise the decoder names each element present, in any order, and -1 ends the
                // loop. An absent element keeps its null and its bit stays clear, so input holding
                // only vendorCode leaves seen at 2.
                val decodeElementIndex = beginStructure.decodeElementIndex(descriptor)
                if (decodeElementIndex == -1) {
                    readMore = false
                } else if (decodeElementIndex == 0) {
                    sqlState = beginStructure.decodeNullableSerializableElement(descriptor, 0, StringSerializer, sqlState)
                    seen = seen or 1
                } else if (decodeElementIndex == 1) {
                    vendorCode = beginStructure.decodeNullableSerializableElement(descriptor, 1, IntSerializer, vendorCode)
                    seen = seen or 2
                } else if (decodeElementIndex == 2) {
                    code = beginStructure.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                } else {
                    // An index outside 0 to 2 is no element of this descriptor, so decoding stops
                    // here.
                    throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        beginStructure.endStructure(descriptor)
        // An element read as null still sets its bit, so the constructor keeps that null instead
        // of a default.
        return DatabaseFailureDetails(seen, sqlState, vendorCode, code, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The order matches the element indices, and code alone is not nullable, in line with
        // decodeStringElement.
        return arrayOf(StringSerializer.nullable, IntSerializer.nullable, StringSerializer)
    }

    override fun serialize(encoder: Encoder, value: DatabaseFailureDetails) {
        return writeDetails(encoder, value)
    }
}
