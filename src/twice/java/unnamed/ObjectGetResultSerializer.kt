/*
 * Converts ObjectGetResult to and from kotlinx.serialization form as four elements: dataNotice,
 * objects, missing and leftOut. The descriptor marks every element except objects as optional. It
 * attaches description annotations to the last three elements and a marker annotation to the
 * class. Decoding reads the elements, notes in a bit mask which ones were present, and passes that
 * mask to the ObjectGetResult constructor. Encoding hands the writing to ObjectGetResult.write.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectEntry
import com.alravia.dbschema.ai.domain.tool.model.read.ObjectGetItem
import com.alravia.dbschema.ai.domain.tool.model.read.ObjectGetResult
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

object ObjectGetResultSerializer: GeneratedSerializer<ObjectGetResult> {
    override val descriptor: SerialDescriptor
    
    init {
        // The count of 4 must match the addElement calls below. The element indices 0 to 3 must
        // match childSerializers and the decode branches.
        val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.ObjectGetResult", this, 4)
        serialDesc.addElement("dataNotice", true)
        serialDesc.addElement("objects", false)
        // pushAnnotation attaches to the element added just before it, so each description has to
        // follow its own addElement.
        serialDesc.pushAnnotation(AiToolDescriptionAnnotation10("Every object that each found item names, in the order of the items"))
        serialDesc.addElement("missing", true)
        serialDesc.pushAnnotation(AiToolDescriptionAnnotation10("The items that name no object of their kind in the schema"))
        serialDesc.addElement("leftOut", true)
        serialDesc.pushAnnotation(AiToolDescriptionAnnotation10("Found, but past the answer's cap of 60000 characters; ask for them in another call"))
        serialDesc.pushClassAnnotation(AiToolModelMarkerAmber())
        descriptor = serialDesc
    }
    
    /**
     * dataNotice uses StringSerializer directly, so entry 0 of lazySerializers is never read here.
     * missing and leftOut are wrapped as nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = ObjectGetResult.childSerializers()
        return arrayOf(
            StringSerializer, 
            lazySerializers[1].value, 
            lazySerializers[2].value.nullable, 
            lazySerializers[3].value.nullable
        )
    }
    
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ObjectGetResult {
        val self = this.descriptor
        // Bit mask of the elements that were read
        var index = 0
        // All four start as null and are passed back into the decode calls as the previous value.
        var dataNotice = null as String?
        var objects = null as List<ModelObjectEntry>?
        var missing = null as List<ObjectGetItem>?
        var leftOut = null as List<ObjectGetItem>?
        val composite = decoder.beginStructure(self)
        val lazySerializers = ObjectGetResult.childSerializers()
        // In sequential mode the decoder supplies all four elements in order, so every bit is set:
        // 1|2|4|8 gives 15.
        if (composite.decodeSequentially()) {
            dataNotice = composite.decodeStringElement(self, 0)
            objects = composite.decodeSerializableElement(self, 1, lazySerializers[1].value as DeserializationStrategy<List<ModelObjectEntry>>, objects)
            missing = composite.decodeNullableSerializableElement(self, 2, lazySerializers[2].value as DeserializationStrategy<List<ObjectGetItem>?>, missing)
            leftOut = composite.decodeNullableSerializableElement(self, 3, lazySerializers[3].value as DeserializationStrategy<List<ObjectGetItem>?>, leftOut)
            index = 15
        } else {
            input_loop@ do {
                // A result of -1 ends the structure, and elements may arrive in any order. An
                // input holding only objects and missing leaves the mask at 2|4 = 6. Any index
                // outside 0 to 3 throws UnknownFieldException.
                val input = composite.decodeElementIndex(self)
                when (input) {
                    -1 -> break@input_loop
                    0 -> {
                        dataNotice = composite.decodeStringElement(self, 0)
                        index = index or 1
                    }
                    1 -> {
                        objects = composite.decodeSerializableElement(self, 1, lazySerializers[1].value as DeserializationStrategy<List<ModelObjectEntry>>, objects)
                        index = index or 2
                    }
                    2 -> {
                        missing = composite.decodeNullableSerializableElement(self, 2, lazySerializers[2].value as DeserializationStrategy<List<ObjectGetItem>?>, missing)
                        index = index or 4
                    }
                    3 -> {
                        leftOut = composite.decodeNullableSerializableElement(self, 3, lazySerializers[3].value as DeserializationStrategy<List<ObjectGetItem>?>, leftOut)
                        index = index or 8
                    }
                    else -> throw UnknownFieldException(input)
                }
            } while (true)
        }
        // endStructure is called only after every element has been read, on both the sequential
        // and the looping path.
        composite.endStructure(self)
        // The mask tells the constructor which fields came from the input.
        return ObjectGetResult(
            seen1 = index,
            dataNotice = dataNotice,
            objects = objects,
            missing = missing,
            leftOut = leftOut,
            serializationConstructorMarker = null
        )
    }
    
    override fun serialize(
        encoder: Encoder, 
        value: ObjectGetResult
    ) {
        val self = this.descriptor
        val output = encoder.beginStructure(self)
        // write receives the same descriptor that decoding uses, so the element indices line up in
        // both directions.
        ObjectGetResult.write(value, output, self)
        output.endStructure(self)
    }
}
