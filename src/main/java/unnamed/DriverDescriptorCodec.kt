/*
 * Converts DriverDescriptor objects to and from compact JSON with kotlinx.serialization.
 */
package unnamed

import com.alravia.common.jdbc_driver_descriptor.model.DriverDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

object DriverDescriptorCodec {

    private val json = Json { configureJson(this) }

    @JvmStatic
    fun encode(descriptor: DriverDescriptor): String =
        json.encodeToString(DriverDescriptor.serializer(), descriptor)

    fun decode(text: String): DriverDescriptor =
        try {
            json.decodeFromString(DriverDescriptor.serializer(), text)
        } catch (throwable: Exception) {
            // Any parse failure is wrapped, quoting at most the first 10000 characters of the
            // input in the message.
            throw RuntimeException("failed to parse descriptor [${text.take(10000)}]", throwable)
        }

    private fun configureJson(builder: JsonBuilder) {
        builder.prettyPrint = false
        // Unknown keys are skipped, so JSON carrying extra fields still decodes.
        builder.ignoreUnknownKeys = true
    }
}
