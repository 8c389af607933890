/*
 * Converts IndexRenameArguments to and from kotlinx serialization formats as five string elements:
 * projectId, schema, table, index and name, in that order. The descriptor built in init fixes that
 * order and adds all five as not optional. serialize and deserialize both follow that order.
 * serialize leaves the writing of fields to IndexRenameArguments itself. deserialize reads either
 * sequentially or by element index, and records the elements it read in a bit mask passed to the
 * constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexRenameArguments
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object IndexRenameArgumentsSerializer : GeneratedSerializer<IndexRenameArguments> {
    public override val descriptor: SerialDescriptor

    init {
        var anon: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexRenameArguments", IndexRenameArgumentsSerializer, 5);
        anon.addElement("projectId", false);
        // Pushed right after projectId is added, so this description is attached to projectId
        // only.
        anon.pushAnnotation(AiToolDescription2("The project's id from project_list_open"));
        anon.addElement("schema", false);
        anon.addElement("table", false);
        anon.addElement("index", false);
        anon.addElement("name", false);
        anon.pushClassAnnotation(AiToolModel());
        descriptor = anon;
    }

    /**
     * One String serializer per element, in descriptor order; none is nullable, since no element
     * is added as optional.
     */
    public override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer())

    public override fun serialize(encoder: Encoder, value: IndexRenameArguments) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor);
        IndexRenameArguments.`write$Self$dbschema_ai_main`(value, output, descriptor);
        output.endStructure(descriptor);
    }

    public override fun deserialize(decoder: Decoder): IndexRenameArguments {
        var readMore: Boolean = true;
        var seen: Int = 0;
        var projectId: String? = null;
        var schema: String? = null;
        var table: String? = null;
        var index: String? = null;
        var name: String? = null;
        var input: CompositeDecoder = decoder.beginStructure(descriptor);
        // A true result means the format delivers all five elements in order, so each is read at
        // its fixed index.
        var readAll: Boolean = input.decodeSequentially();
        if (readAll) {
            projectId = input.decodeStringElement(descriptor, 0);
            seen = seen or 1;
            schema = input.decodeStringElement(descriptor, 1);
            seen = seen or 2;
            table = input.decodeStringElement(descriptor, 2);
            seen = seen or 4;
            index = input.decodeStringElement(descriptor, 3);
            seen = seen or 8;
            name = input.decodeStringElement(descriptor, 4);
            // The fifth bit is 0x10, which is 16, so a sequential read leaves seen at 0x1F, which
            // is 31.
            seen = seen or 0x10;
        } else {
            while (readMore) {
                // Each call names the next element present. -1 ends the loop, and an index above 4
                // throws UnknownFieldException. For example, input with only projectId and name
                // gives seen = 1 or 0x10 = 17.
                val elementIndex: Int = input.decodeElementIndex(descriptor);
                when (elementIndex) {
                    -1 /*decodeDone*/ ->
                        readMore = false;
                    0 /*projectId*/ -> {
                        projectId = input.decodeStringElement(descriptor, 0);
                        seen = seen or 1;
                    }
                    1 /*schema*/ -> {
                        schema = input.decodeStringElement(descriptor, 1);
                        seen = seen or 2;
                    }
                    2 /*table*/ -> {
                        table = input.decodeStringElement(descriptor, 2);
                        seen = seen or 4;
                    }
                    3 /*index*/ -> {
                        index = input.decodeStringElement(descriptor, 3);
                        seen = seen or 8;
                    }
                    4 /*name*/ -> {
                        name = input.decodeStringElement(descriptor, 4);
                        seen = seen or 0x10;
                    }
                    else ->
                        throw UnknownFieldException(elementIndex);
                };
            }
        }
        input.endStructure(descriptor);
        // Locals for elements that never arrived are still null here; the seen mask tells the
        // constructor which elements were read.
        return IndexRenameArguments(seen, projectId, schema, table, index, name, null);
    }
}
