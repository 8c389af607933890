/*
 * Converts IndexDeleteResult to and from kotlinx serialization formats as a four-element
 * structure: dataNotice, deleted, removedExpressionColumns and note, in that index order. The
 * descriptor built in init fixes the names, the order, which elements are optional and the
 * annotations attached to them. childSerializers, serialize and deserialize all rely on that same
 * order. Writing is left to IndexDeleteResult itself. Reading collects each element into a local
 * and records which ones arrived in a bit mask that is handed to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexDeleteResult
import kotlinx.serialization.DeserializationStrategy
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object IndexDeleteResultSerializer : GeneratedSerializer<IndexDeleteResult> {
    public override val descriptor: SerialDescriptor

    /**
     * Element indexes follow addElement order, 0 to 3, and the count 4 given to the descriptor
     * must match the number of elements added; only deleted is added as not optional.
     */
    init {
        var anon: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexDeleteResult", IndexDeleteResultSerializer, 4);
        anon.addElement("dataNotice", true);
        anon.addElement("deleted", false);
        anon.addElement("removedExpressionColumns", true);
        // pushAnnotation attaches to the element added just before it, so this description belongs
        // to removedExpressionColumns and not to note.
        anon.pushAnnotation(AiToolDescription2("The index expressions that no other index used, deleted with them"));
        anon.addElement("note", true);
        // pushClassAnnotation marks the whole structure rather than one element.
        anon.pushClassAnnotation(AiToolModel());
        descriptor = anon;
    }

    public override fun childSerializers(): Array<KSerializer<*>> {
        // Only slots 1 and 2 of IndexDeleteResult's lazy serializer array are used, for the two
        // string lists. The list at slot 2 is wrapped as nullable. The string elements use
        // String.serializer directly.
        val lazySerializers = IndexDeleteResult.lazyChildSerializers()
        return arrayOf(
            String.serializer(),
            lazySerializers[1].value as KSerializer<*>,
            (lazySerializers[2].value as KSerializer<Any>).nullable,
            String.serializer().nullable
        )
    }

    public override fun serialize(encoder: Encoder, value: IndexDeleteResult) {
        // beginStructure, the element writes and endStructure must stay in this order so the
        // encoder opens and closes the structure around the fields.
        val output: CompositeEncoder = encoder.beginStructure(descriptor);
        IndexDeleteResult.`write$Self$dbschema_ai_main`(value, output, descriptor);
        output.endStructure(descriptor);
    }

    public override fun deserialize(decoder: Decoder): IndexDeleteResult {
        var readMore: Boolean = true;
        var seen: Int = 0;
        var dataNotice: String? = null;
        var deleted: List<String>? = null;
        var removedExpressionColumns: List<String>? = null;
        var note: String? = null;
        var input: CompositeDecoder = decoder.beginStructure(descriptor);
        val lazySerializers = IndexDeleteResult.lazyChildSerializers()
        // When decodeSequentially is true, the format supplies every element in index order, so
        // all four are read directly without asking for indexes.
        var readAll: Boolean = input.decodeSequentially();
        if (readAll) {
            dataNotice = input.decodeStringElement(descriptor, 0);
            // Bit n of seen marks element n as read: 1, 2, 4 and 8 here, so a sequential read
            // always ends with seen at 15.
            seen = seen or 1;
            deleted = input.decodeSerializableElement(descriptor, 1, lazySerializers[1].value as DeserializationStrategy<List<String>>, deleted);
            seen = seen or 2;
            removedExpressionColumns = input.decodeNullableSerializableElement(descriptor, 2, lazySerializers[2].value as DeserializationStrategy<List<String>?>, removedExpressionColumns);
            seen = seen or 4;
            note = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), note);
            seen = seen or 8;
        } else {
            while (readMore) {
                // Elements may arrive in any order and any may be absent. -1 ends the loop, and an
                // index above 3 throws UnknownFieldException. For example, input with only deleted
                // and note gives seen = 2 or 8 = 10.
                val index: Int = input.decodeElementIndex(descriptor);
                when (index) {
                    -1 /*decodeDone*/ ->
                        readMore = false;
                    0 /*dataNotice*/ -> {
                        dataNotice = input.decodeStringElement(descriptor, 0);
                        seen = seen or 1;
                    }
                    1 /*deleted*/ -> {
                        deleted = input.decodeSerializableElement(descriptor, 1, lazySerializers[1].value as DeserializationStrategy<List<String>>, deleted);
                        seen = seen or 2;
                    }
                    2 /*removedExpressionColumns*/ -> {
                        removedExpressionColumns = input.decodeNullableSerializableElement(descriptor, 2, lazySerializers[2].value as DeserializationStrategy<List<String>?>, removedExpressionColumns);
                        seen = seen or 4;
                    }
                    3 /*note*/ -> {
                        note = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), note);
                        seen = seen or 8;
                    }
                    else ->
                        throw UnknownFieldException(index);
                };
            }
        }
        input.endStructure(descriptor);
        // Any local may still be null here; the seen mask, passed first, tells the constructor
        // which of them were actually read.
        return IndexDeleteResult(seen, dataNotice, deleted, removedExpressionColumns, note, null);
    }
}
