/*
 * Converts LocalDateTime values to and from one string of the form year-month-day, a space, then
 * hours:minutes:seconds with three millisecond digits, using one shared formatter for both
 * directions.
 */
package unnamed

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalDateTimeSerializer2 : KSerializer<LocalDateTime> {
    /**
     * Precision below milliseconds is dropped on a round trip, and parsing text of any other shape
     * throws DateTimeParseException.
     */
    private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LocalDateTime", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        val dateTimeAsString = value.format(formatter)
        encoder.encodeString(dateTimeAsString)
    }

    override fun deserialize(decoder: Decoder): LocalDateTime {
        val dateTimeAsString = decoder.decodeString()
        return LocalDateTime.parse(dateTimeAsString, formatter)
    }
}
