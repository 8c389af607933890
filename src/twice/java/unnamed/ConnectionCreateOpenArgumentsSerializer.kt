/*
 * Converts ConnectionCreateOpenArguments to and from a kotlinx.serialization format as six
 * elements in a fixed index order: dbms, name, host, port, database and user. The descriptor also
 * carries descriptions for some elements and a badge for the class. Writing hands the composite
 * encoder to the class's writeSelf. Reading collects each element into a local, sets one bit per
 * element seen, and passes that mask with the values to the constructor. serialize and deserialize
 * only forward to write and read.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionCreateOpenArguments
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

@Suppress("unused")
object ConnectionCreateOpenArgumentsSerializer : GeneratedSerializer<ConnectionCreateOpenArguments> {
    /**
     * Element order sets the indices used in read and childSerializers. The second argument marks
     * an element optional, so dbms and name are required and the other four may be left out.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionCreateOpenArguments", this, 6).apply {
        addElement("dbms", false)
        // pushAnnotation attaches to the element added just before it, so this text describes
        // dbms; moving an addElement call would move the description.
        pushAnnotation(AiToolDescriptionAnnotation32(value="A DBMS id from dbms_list"))
        addElement("name", false)
        addElement("host", true)
        pushAnnotation(AiToolDescriptionAnnotation32(value="Absent for localhost"))
        addElement("port", true)
        pushAnnotation(AiToolDescriptionAnnotation32(value="Absent for the DBMS's default port"))
        addElement("database", true)
        addElement("user", true)
        // pushClassAnnotation annotates the whole class, not the last element.
        pushClassAnnotation(AiToolModelBadge2())
    }

    fun write(encoder: Encoder, value: ConnectionCreateOpenArguments) {
        // endStructure is called on the same composite encoder that writeSelf filled, closing the
        // structure begun here.
        encoder.beginStructure(descriptor).also { output -> ConnectionCreateOpenArguments.writeSelf(value, output, descriptor) }.endStructure(descriptor)
    }

    fun read(decoder: Decoder): ConnectionCreateOpenArguments {
        // Bit i is set once element i is read; input with only dbms, name and port gives 0b1011,
        // which is 11.
        var localBitField0 = 0
        var bitField0: Int = 0
        var dbms: String? = null
        var name: String? = null
        var host: String? = null
        var port: Int? = null
        var database: String? = null
        var user: String? = null
        decoder.beginStructure(descriptor).also { input ->
            if (!input.decodeSequentially()) {
                var exit = true
                while (exit) {
                    when (val index = input.decodeElementIndex(descriptor)) {
                        -1 -> exit = false
                        0 -> {
                            dbms = input.decodeStringElement(descriptor, 0)
                            localBitField0 = localBitField0 or 0b1
                        }
                        1 -> {
                            name = input.decodeStringElement(descriptor, 1)
                            localBitField0 = localBitField0 or 0b10
                        }
                        2 -> {
                            // The current value goes in as the previous value; host starts null,
                            // and the decoded string or explicit null replaces it.
                            host = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, host)
                            localBitField0 = localBitField0 or 0b100
                        }
                        3 -> {
                            port = input.decodeNullableSerializableElement(descriptor, 3, IntSerializer, port)
                            localBitField0 = localBitField0 or 0b1000
                        }
                        4 -> {
                            database = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, database)
                            localBitField0 = localBitField0 or 0b10000
                        }
                        5 -> {
                            user = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer, user)
                            localBitField0 = localBitField0 or 0b100000
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            } else {
                // This branch reads every element, so the mask always ends as 0b111111.
                dbms = input.decodeStringElement(descriptor, 0)
                localBitField0 = localBitField0 or 0b1
                name = input.decodeStringElement(descriptor, 1)
                localBitField0 = localBitField0 or 0b10
                host = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, host)
                localBitField0 = localBitField0 or 0b100
                port = input.decodeNullableSerializableElement(descriptor, 3, IntSerializer, port)
                localBitField0 = localBitField0 or 0b1000
                database = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, database)
                localBitField0 = localBitField0 or 0b10000
                user = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer, user)
                localBitField0 = localBitField0 or 0b100000
            }
            bitField0 = localBitField0
        }.endStructure(descriptor)
        // dbms and name stay null when the input lacked them; the mask passed alongside records
        // which of the six elements arrived.
        return ConnectionCreateOpenArguments(bitField0, dbms, name, host, port, database, user, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries follow descriptor order; the four nullable ones match the types read for host,
        // port, database and user.
        return arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer.nullable,
            IntSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable
        )
    }

    override fun serialize(encoder: Encoder, value: ConnectionCreateOpenArguments) {
        write(encoder, value)
    }

    override fun deserialize(decoder: Decoder): ConnectionCreateOpenArguments {
        return read(decoder)
    }
}
