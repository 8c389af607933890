/*
 * Converts ColumnSpec to and from kotlinx.serialization formats through a descriptor of thirteen
 * elements, of which only name is required. serialize and deserialize delegate to write and read.
 * write wraps ColumnSpec.write in beginStructure and endStructure, leaving the element order to
 * that method, which must follow this descriptor. read fills one local per element, marks each
 * element it sees in a bitmask, and passes both to the ColumnSpec constructor. name, mandatory,
 * unsigned and commentTags are read with non-null decoders, and childSerializers mirrors this by
 * leaving those four without nullable.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnSpec
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.SerializationConstructorMarker

/**
 * Held as a singleton, so init builds the descriptor once for all calls.
 */
object ColumnSpecSerializer : GeneratedSerializer<ColumnSpec> {
    override val descriptor: SerialDescriptor

    init {
        // 13 must equal the number of addElement calls below. Element indices run from 0 to 12 in
        // that order.
        val serialDescriptorImpl: PluginGeneratedSerialDescriptor =
            PluginGeneratedSerialDescriptor(
                "com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnSpec",
                this,
                13
            )
        // false makes name the only required element. The other twelve are flagged optional and
        // may be left out of the input.
        serialDescriptorImpl.addElement("name", false)
        serialDescriptorImpl.addElement("type", true)
        // Each pushAnnotation attaches to the element added just before it, here type. Keeping
        // each description directly after its addElement is what decides where it lands.
        serialDescriptorImpl.pushAnnotation(AiToolDescriptionImpl("A name from dbms_list_data_types, or a user data type; give length and decimal separately"))
        serialDescriptorImpl.addElement("length", true)
        serialDescriptorImpl.addElement("decimal", true)
        serialDescriptorImpl.addElement("mandatory", true)
        serialDescriptorImpl.addElement("defaultValue", true)
        serialDescriptorImpl.addElement("identity", true)
        serialDescriptorImpl.pushAnnotation(AiToolDescriptionImpl("The DBMS's identity clause, such as AUTO_INCREMENT"))
        serialDescriptorImpl.addElement("computed", true)
        serialDescriptorImpl.pushAnnotation(AiToolDescriptionImpl("The expression of a computed column"))
        serialDescriptorImpl.addElement("enumeration", true)
        serialDescriptorImpl.pushAnnotation(AiToolDescriptionImpl("Comma-separated values, for an enumeration type"))
        serialDescriptorImpl.addElement("unsigned", true)
        serialDescriptorImpl.addElement("typeOptions", true)
        serialDescriptorImpl.addElement("comment", true)
        serialDescriptorImpl.addElement("commentTags", true)
        // Class-level tag, kept apart from the element annotations, so its place after the last
        // element carries no meaning.
        serialDescriptorImpl.pushClassAnnotation(AiToolModelImpl())

        descriptor = serialDescriptorImpl
    }

    /**
     * Opens the structure, lets ColumnSpec.write emit the thirteen elements against this
     * descriptor, and then closes it. The three steps must stay in this order.
     */
    fun write(encoder: Encoder, value: ColumnSpec) {
        val descriptor = this.descriptor
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        ColumnSpec.write(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * Builds ColumnSpec from either sequential or indexed input. An element that is never read
     * keeps its starting local value and a clear mask bit.
     */
    fun read(decoder: Decoder): ColumnSpec {
        val descriptor: SerialDescriptor = this.descriptor
        var decode = true
        // each bit marks an element that was read, in descriptor order
        var fieldMask = 0
        // name starts as null even though it is read as a plain String. If the input lacks it, the
        // constructor receives null with bit 0 clear.
        var name: String? = null
        var type: String? = null
        var length: Int? = null
        var decimal: Int? = null
        // The non-null Booleans start false, so an absent mandatory reaches the constructor as
        // false with bit 4 clear.
        var mandatory = false
        var defaultValue: String? = null
        var identity: String? = null
        var computed: String? = null
        var enumeration: String? = null
        var unsigned = false
        var typeOptions: String? = null
        var comment: String? = null
        var commentTags: List<String?>? = null
        val beginStructure: CompositeDecoder = decoder.beginStructure(descriptor)
        // Entry 12 supplies the serializer for commentTags, the only element not read with a
        // String, Int or Boolean serializer.
        val kSerializerArray = ColumnSpec.serializers
        // When the decoder reports sequential mode, all thirteen elements arrive in index order
        // and are read without asking for indices.
        if (beginStructure.decodeSequentially()) {
            // decodeStringElement and decodeBooleanElement take no old value, unlike the nullable
            // reads, which pass the current local.
            name = beginStructure.decodeStringElement(descriptor, 0)
            type = beginStructure.decodeNullableSerializableElement(descriptor, 1, String.serializer(), type)
            length = beginStructure.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), length)
            decimal = beginStructure.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), decimal)
            mandatory = beginStructure.decodeBooleanElement(descriptor, 4)
            defaultValue = beginStructure.decodeNullableSerializableElement(descriptor, 5, String.serializer(), defaultValue)
            identity = beginStructure.decodeNullableSerializableElement(descriptor, 6, String.serializer(), identity)
            computed = beginStructure.decodeNullableSerializableElement(descriptor, 7, String.serializer(), computed)
            enumeration = beginStructure.decodeNullableSerializableElement(descriptor, 8, String.serializer(), enumeration)
            unsigned = beginStructure.decodeBooleanElement(descriptor, 9)
            typeOptions = beginStructure.decodeNullableSerializableElement(descriptor, 10, String.serializer(), typeOptions)
            comment = beginStructure.decodeNullableSerializableElement(descriptor, 11, String.serializer(), comment)
            // Uses the non-null decoder with entry 12's serializer. The index here and the one in
            // kSerializerArray must both stay 12.
            commentTags = beginStructure.decodeSerializableElement(
                descriptor,
                12,
                kSerializerArray[12].value as KSerializer<List<String?>>,
                commentTags
            )
            // 8191 is 2^13 − 1, so bits 0 to 12 are set, one for each element.
            fieldMask = 8191
        } else {
            // In indexed mode, elements may arrive in any order or be missing. A return of -1 from
            // decodeElementIndex ends the loop.
            while (decode) {
                val decodeElementIndex: Int = beginStructure.decodeElementIndex(descriptor)
                // Indices outside 0..12 throw UnknownFieldException rather than being skipped.
                when (decodeElementIndex) {
                    -1 -> decode = false
                    0 -> {
                        name = beginStructure.decodeStringElement(descriptor, 0)
                        fieldMask = fieldMask or 1
                    }

                    1 -> {
                        type = beginStructure.decodeNullableSerializableElement(descriptor, 1, String.serializer(), type)
                        fieldMask = fieldMask or 2
                    }

                    2 -> {
                        length = beginStructure.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), length)
                        fieldMask = fieldMask or 4
                    }

                    3 -> {
                        decimal = beginStructure.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), decimal)
                        fieldMask = fieldMask or 8
                    }

                    4 -> {
                        mandatory = beginStructure.decodeBooleanElement(descriptor, 4)
                        // Bit n belongs to element n. mandatory is element 4, so it sets 16 (2^4).
                        fieldMask = fieldMask or 16
                    }

                    5 -> {
                        defaultValue = beginStructure.decodeNullableSerializableElement(descriptor, 5, String.serializer(), defaultValue)
                        fieldMask = fieldMask or 32
                    }

                    6 -> {
                        identity = beginStructure.decodeNullableSerializableElement(descriptor, 6, String.serializer(), identity)
                        fieldMask = fieldMask or 64
                    }

                    7 -> {
                        computed = beginStructure.decodeNullableSerializableElement(descriptor, 7, String.serializer(), computed)
                        fieldMask = fieldMask or 128
                    }

                    8 -> {
                        enumeration = beginStructure.decodeNullableSerializableElement(descriptor, 8, String.serializer(), enumeration)
                        fieldMask = fieldMask or 256
                    }

                    9 -> {
                        // unsigned is element 9, so it sets bit 512 (2^9), and a missing value
                        // leaves the local at false.
                        unsigned = beginStructure.decodeBooleanElement(descriptor, 9)
                        fieldMask = fieldMask or 512
                    }

                    10 -> {
                        typeOptions = beginStructure.decodeNullableSerializableElement(descriptor, 10, String.serializer(), typeOptions)
                        fieldMask = fieldMask or 1024
                    }

                    11 -> {
                        comment = beginStructure.decodeNullableSerializableElement(descriptor, 11, String.serializer(), comment)
                        fieldMask = fieldMask or 2048
                    }

                    12 -> {
                        commentTags = beginStructure.decodeSerializableElement(
                            descriptor,
                            12,
                            kSerializerArray[12].value as KSerializer<List<String?>>,
                            commentTags
                        )
                        // 4096 is 2^12, the highest bit, which belongs to element 12.
                        fieldMask = fieldMask or 4096
                    }

                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        beginStructure.endStructure(descriptor)
        // Example: input holding only name and mandatory=true arrives here with fieldMask 1 or 16
        // = 17, unsigned false and the nullable values null. The null marker selects the
        // constructor overload that takes the mask.
        return ColumnSpec(
            fieldMask,
            name,
            type,
            length,
            decimal,
            mandatory,
            defaultValue,
            identity,
            computed,
            enumeration,
            unsigned,
            typeOptions,
            comment,
            commentTags,
            null as SerializationConstructorMarker?
        )
    }

    /**
     * Entry n must serve element n. name, mandatory, unsigned and commentTags are not wrapped in
     * nullable, matching the non-null decoders used for them in read.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val kSerializerArray = ColumnSpec.serializers
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            String.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable,
            Boolean.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            kSerializerArray[12].value as KSerializer<*>
        )
    }

    /**
     * Delegates to write, so this interface method and write share one encoding path.
     */
    override fun serialize(encoder: Encoder, value: ColumnSpec) {
        write(encoder, value)
    }

    /**
     * Delegates to read, which covers both the sequential and the indexed decoding modes.
     */
    override fun deserialize(decoder: Decoder): ColumnSpec {
        return read(decoder)
    }
}
