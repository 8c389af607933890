/*
 * Converts ColumnChanges to and from any kotlinx.serialization format, using one descriptor of
 * twelve optional elements, some of which carry a description annotation. serialize and
 * deserialize only delegate to write and read. write wraps ColumnChanges.write between
 * beginStructure and endStructure, so the element order is set in that method and must match this
 * descriptor. read gathers each element into a nullable local, records which elements arrived in a
 * bitmask, and passes both to the ColumnChanges constructor. childSerializers lists the element
 * serializers by the same indices that the descriptor and read use.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnChanges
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
 * This is a singleton, so init builds the descriptor once and every call shares it.
 */
object ColumnChangesSerializer : GeneratedSerializer<ColumnChanges> {
    /**
     * Assigned once in init. Element indices 0 to 11 follow the order of the addElement calls
     * below.
     */
    override val descriptor: SerialDescriptor

    init {
        // The element count, 12, must equal the number of addElement calls below.
        val serialDescriptorImpl: PluginGeneratedSerialDescriptor =
            PluginGeneratedSerialDescriptor(
                "com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnChanges",
                this,
                12
            )
        // The true flag marks an element optional, so the input may omit it. All twelve elements
        // here are flagged true.
        serialDescriptorImpl.addElement("type", true)
        // pushAnnotation attaches to the element added last, so each description must come right
        // after its own addElement. If it were moved above that call, the text would land on the
        // previous element.
        serialDescriptorImpl.pushAnnotation(AiToolDescriptionImpl("A name from dbms_list_data_types, or a user data type; give length and decimal separately"))
        serialDescriptorImpl.addElement("length", true)
        serialDescriptorImpl.addElement("decimal", true)
        serialDescriptorImpl.addElement("mandatory", true)
        serialDescriptorImpl.addElement("defaultValue", true)
        serialDescriptorImpl.addElement("identity", true)
        serialDescriptorImpl.pushAnnotation(AiToolDescriptionImpl("The DBMS's identity clause, such as AUTO_INCREMENT; empty removes it"))
        serialDescriptorImpl.addElement("computed", true)
        serialDescriptorImpl.pushAnnotation(AiToolDescriptionImpl("The expression of a computed column"))
        serialDescriptorImpl.addElement("enumeration", true)
        serialDescriptorImpl.pushAnnotation(AiToolDescriptionImpl("Comma-separated values, for an enumeration type"))
        serialDescriptorImpl.addElement("unsigned", true)
        serialDescriptorImpl.addElement("typeOptions", true)
        serialDescriptorImpl.addElement("comment", true)
        serialDescriptorImpl.addElement("commentTags", true)
        // Tags the class as a whole rather than an element, so its place after the last element
        // carries no meaning.
        serialDescriptorImpl.pushClassAnnotation(AiToolModelImpl())

        descriptor = serialDescriptorImpl
    }

    /**
     * The structure is opened here and closed only after ColumnChanges.write has emitted the
     * elements against this same descriptor, so the indices agree.
     */
    fun write(encoder: Encoder, value: ColumnChanges) {
        val descriptor = this.descriptor
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        ColumnChanges.write(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * Reads one structure and builds ColumnChanges from it. An element missing from the input
     * keeps a null local and a clear bit in the mask.
     */
    fun read(decoder: Decoder): ColumnChanges {
        val descriptor: SerialDescriptor = this.descriptor
        var decode = true
        // each bit marks an element that was read, in descriptor order
        var fieldMask = 0
        // Each local starts as null, which is also the old value passed to the first decode of
        // that element.
        var type: String? = null
        var length: Int? = null
        var decimal: Int? = null
        var mandatory: Boolean? = null
        var defaultValue: String? = null
        var identity: String? = null
        var computed: String? = null
        var enumeration: String? = null
        var unsigned: Boolean? = null
        var typeOptions: String? = null
        var comment: String? = null
        var commentTags: List<String?>? = null
        val beginStructure: CompositeDecoder = decoder.beginStructure(descriptor)
        // Entry 11 supplies the serializer for commentTags, the only element not read with a
        // String, Int or Boolean serializer. Its index must stay aligned with element 11.
        val kSerializerArray = ColumnChanges.serializers
        // A decoder that returns true promises every element in descriptor order, so this branch
        // reads them straight through without asking for indices.
        if (beginStructure.decodeSequentially()) {
            type = beginStructure.decodeNullableSerializableElement(descriptor, 0, String.serializer(), type)
            length = beginStructure.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), length)
            decimal = beginStructure.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), decimal)
            mandatory = beginStructure.decodeNullableSerializableElement(descriptor, 3, Boolean.serializer(), mandatory)
            defaultValue = beginStructure.decodeNullableSerializableElement(descriptor, 4, String.serializer(), defaultValue)
            identity = beginStructure.decodeNullableSerializableElement(descriptor, 5, String.serializer(), identity)
            computed = beginStructure.decodeNullableSerializableElement(descriptor, 6, String.serializer(), computed)
            enumeration = beginStructure.decodeNullableSerializableElement(descriptor, 7, String.serializer(), enumeration)
            unsigned = beginStructure.decodeNullableSerializableElement(descriptor, 8, Boolean.serializer(), unsigned)
            typeOptions = beginStructure.decodeNullableSerializableElement(descriptor, 9, String.serializer(), typeOptions)
            comment = beginStructure.decodeNullableSerializableElement(descriptor, 10, String.serializer(), comment)
            commentTags = beginStructure.decodeNullableSerializableElement(
                descriptor,
                11,
                kSerializerArray[11].value as KSerializer<List<String?>>,
                commentTags
            )
            // 4095 is 2^12 − 1, so bits 0 through 11 are set and all twelve elements count as
            // read.
            fieldMask = 4095
        } else {
            // Otherwise elements may come in any order and any subset. decodeElementIndex returns
            // -1 when the structure is exhausted, and that ends the loop.
            while (decode) {
                val decodeElementIndex: Int = beginStructure.decodeElementIndex(descriptor)
                // Any index outside 0..11 throws UnknownFieldException rather than being skipped.
                when (decodeElementIndex) {
                    -1 -> decode = false
                    0 -> {
                        type = beginStructure.decodeNullableSerializableElement(descriptor, 0, String.serializer(), type)
                        // An explicit null in the input still sets the bit while leaving the value
                        // null. The mask, not the value, is what tells an absent element from one
                        // given as null.
                        fieldMask = fieldMask or 1
                    }

                    1 -> {
                        length = beginStructure.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), length)
                        fieldMask = fieldMask or 2
                    }

                    2 -> {
                        decimal = beginStructure.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), decimal)
                        // Bit n belongs to element n. decimal is element 2, so it sets 4 (2^2).
                        fieldMask = fieldMask or 4
                    }

                    3 -> {
                        mandatory = beginStructure.decodeNullableSerializableElement(descriptor, 3, Boolean.serializer(), mandatory)
                        fieldMask = fieldMask or 8
                    }

                    4 -> {
                        defaultValue = beginStructure.decodeNullableSerializableElement(descriptor, 4, String.serializer(), defaultValue)
                        fieldMask = fieldMask or 16
                    }

                    5 -> {
                        identity = beginStructure.decodeNullableSerializableElement(descriptor, 5, String.serializer(), identity)
                        fieldMask = fieldMask or 32
                    }

                    6 -> {
                        computed = beginStructure.decodeNullableSerializableElement(descriptor, 6, String.serializer(), computed)
                        fieldMask = fieldMask or 64
                    }

                    7 -> {
                        enumeration = beginStructure.decodeNullableSerializableElement(descriptor, 7, String.serializer(), enumeration)
                        fieldMask = fieldMask or 128
                    }

                    8 -> {
                        unsigned = beginStructure.decodeNullableSerializableElement(descriptor, 8, Boolean.serializer(), unsigned)
                        fieldMask = fieldMask or 256
                    }

                    9 -> {
                        typeOptions = beginStructure.decodeNullableSerializableElement(descriptor, 9, String.serializer(), typeOptions)
                        fieldMask = fieldMask or 512
                    }

                    10 -> {
                        comment = beginStructure.decodeNullableSerializableElement(descriptor, 10, String.serializer(), comment)
                        fieldMask = fieldMask or 1024
                    }

                    11 -> {
                        // Read with the nullable decoder, so a null list is accepted and still
                        // sets bit 11.
                        commentTags = beginStructure.decodeNullableSerializableElement(
                            descriptor,
                            11,
                            kSerializerArray[11].value as KSerializer<List<String?>>,
                            commentTags
                        )
                        fieldMask = fieldMask or 2048
                    }

                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // Closes the structure opened by beginStructure, using the same descriptor, before any
        // object is built.
        beginStructure.endStructure(descriptor)
        // Example: input holding only type and comment arrives here with fieldMask 1 or 1024 =
        // 1025 and the other ten values null. The trailing null marker selects the constructor
        // overload that takes the mask.
        return ColumnChanges(
            fieldMask,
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
     * Entry n must serve element n. All twelve entries are nullable, matching the nullable reads
     * in read. Entry 11 is cast to KSerializer<Any> only so that nullable can be applied to it.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val kSerializerArray = ColumnChanges.serializers
        return arrayOf<KSerializer<*>>(
            String.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable,
            Boolean.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            (kSerializerArray[11].value as KSerializer<Any>).nullable
        )
    }

    /**
     * Delegates to write, so the interface method and write share one encoding path.
     */
    override fun serialize(encoder: Encoder, value: ColumnChanges) {
        write(encoder, value)
    }

    /**
     * Delegates to read, which handles both the sequential and the indexed decoding modes.
     */
    override fun deserialize(decoder: Decoder): ColumnChanges {
        return read(decoder)
    }
}
