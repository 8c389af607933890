/*
 * Converts SettingsGetArguments, which carries a single optional nullable `dbms` string, to and
 * from kotlinx.serialization formats. Encoding delegates to the class's `write$Self`. Decoding
 * reads the one element, sets bit 1 of a mask when it appears, and hands the value and the mask to
 * the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.SettingsGetArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
public object SettingsGetArgumentsSerializer : GeneratedSerializer<SettingsGetArguments> {
    public override val descriptor: SerialDescriptor

    init {
        val serialDescriptor: PluginGeneratedSerialDescriptor =
            PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.settings.SettingsGetArguments",
                this,
                1)
        // dbms is marked optional, and the description pushed next attaches to it as the last
        // element added.
        serialDescriptor.addElement("dbms", true)
        serialDescriptor.pushAnnotation(SettingsToolDescription("A DBMS id from dbms_list; adds that DBMS's naming settings"))
        serialDescriptor.pushClassAnnotation(SettingsAiToolModelMarker())
        descriptor = serialDescriptor
    }

    public fun encode(encoder: Encoder, value: SettingsGetArguments) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        SettingsGetArguments.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    public fun decode(decoder: Decoder): SettingsGetArguments {
        var reading = true
        var index = 0
        var dbms: String? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        // In sequential mode the single element is read straight away and counted as present.
        if (compositeDecoder.decodeSequentially()) {
            dbms = compositeDecoder.decodeNullableSerializableElement(descriptor,
                0,
                StringSerializer,
                dbms)
            index = index or 1
        } else {
            while (reading) {
                // -1 finishes the loop; a dbms key that appears twice is read again and the later
                // value is kept.
                val elementIndex = compositeDecoder.decodeElementIndex(descriptor)
                when (elementIndex) {
                    -1 -> {
                        reading = false
                    }

                    0 -> {
                        dbms = compositeDecoder.decodeNullableSerializableElement(descriptor,
                            0,
                            StringSerializer,
                            dbms)
                        index = index or 1
                    }

                    else -> {
                        // Any index but 0 fails the decode.
                        throw UnknownFieldException(elementIndex)
                    }
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Without a dbms key, dbms stays null and index stays 0, so the constructor gets mask 0.
        return SettingsGetArguments(index, dbms, null)
    }

    public override fun childSerializers(): Array<KSerializer<*>> {
        // A nullable String serializer, because dbms may be null.
        return arrayOf<KSerializer<*>>(StringSerializer.nullable)
    }

    override fun serialize(encoder: Encoder, value: SettingsGetArguments) {
        encode(encoder, value)
    }

    override fun deserialize(decoder: Decoder): SettingsGetArguments {
        return decode(decoder)
    }
}
