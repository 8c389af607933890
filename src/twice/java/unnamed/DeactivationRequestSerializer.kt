/*
 * Serializes and deserializes DeactivationRequest as a structure of three required strings:
 * licenseKeyId, installationId and securityCode. Writing delegates the field output to the class's
 * own write method, placed between beginStructure and endStructure. Reading collects each string,
 * sets one bit per element read, and passes that mask with the values to the DeactivationRequest
 * constructor. The last constructor argument is always null.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.DeactivationRequest
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object DeactivationRequestSerializer : GeneratedSerializer<DeactivationRequest> {
    /**
     * Element order fixes the indexes 0, 1 and 2 that readRequest and childSerializers depend on,
     * and all three elements are marked non-optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.sys.licensing.api_clients.activation.model.DeactivationRequest",
        this,
        3
    ).also { d ->
        d.addElement("licenseKeyId", false)
        d.addElement("installationId", false)
        d.addElement("securityCode", false)
    }

    fun writeRequest(encoder: Encoder, instance: DeactivationRequest) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        DeactivationRequest.`write$Self$Licensing_plugin`(instance, composite, desc)
        composite.endStructure(desc)
    }

    fun readRequest(decoder: Decoder): DeactivationRequest {
        val desc = descriptor
        // bit mask of the elements that were read
        var flags = 0
        var licenseKeyId: String? = null
        var installationId: String? = null
        var securityCode: String? = null
        val composite = decoder.beginStructure(desc)
        // In sequential mode, the elements are read in declaration order without asking for
        // indexes, so all three bits get set and the mask ends at 7.
        if (composite.decodeSequentially()) {
            licenseKeyId = composite.decodeStringElement(desc, 0)
            flags = flags or 1
            installationId = composite.decodeStringElement(desc, 1)
            flags = flags or 2
            securityCode = composite.decodeStringElement(desc, 2)
            flags = flags or 4
        } else {
            var index = 0
            var cursor = true
            // Otherwise the decoder reports indexes in any order until -1. An element seen twice
            // keeps its later value. An element never seen stays null with its bit clear, so a
            // missing securityCode gives a mask of 3.
            while (cursor) {
                index = composite.decodeElementIndex(desc)
                when (index) {
                    -1 -> cursor = false
                    0 -> {
                        licenseKeyId = composite.decodeStringElement(desc, 0)
                        flags = flags or 1
                    }
                    1 -> {
                        installationId = composite.decodeStringElement(desc, 1)
                        flags = flags or 2
                    }
                    2 -> {
                        securityCode = composite.decodeStringElement(desc, 2)
                        flags = flags or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(desc)
        // The mask tells the constructor which of the possibly null values were actually present.
        return DeactivationRequest(flags, licenseKeyId, installationId, securityCode, null)
    }

    /**
     * Holds one string serializer per element, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), String.serializer())

    override fun serialize(encoder: Encoder, value: DeactivationRequest) = writeRequest(encoder, value)
    override fun deserialize(decoder: Decoder): DeactivationRequest = readRequest(decoder)
}
