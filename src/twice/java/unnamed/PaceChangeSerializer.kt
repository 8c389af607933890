/*
 * Converts a PaceChange to and from any kotlinx.serialization format as one structure of ten
 * nullable, optional number elements. Each element carries a description annotation, and the class
 * carries a model annotation. The descriptor is built once in init and shared by serialize,
 * deserialize and childSerializers, which must all agree on element order 0 to 9. Writing is
 * handed to PaceChange.write inside one structure. Reading collects each element into a local,
 * records which indices arrived in a bit mask, and passes the mask with the values to the
 * PaceChange constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.PaceChange
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Singleton; PaceChangeCompanion.serializer returns this object.
 */
object PaceChangeSerializer : GeneratedSerializer<PaceChange> {
    override val descriptor: SerialDescriptor
    init {
        // The last argument is the element count and must match the ten addElement calls below;
        // passing this serializer lets the descriptor take its element descriptors from
        // childSerializers.
        val serialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.action.gesture.PaceChange", PaceChangeSerializer,  10 )
        // The true marks the element optional, so an input may leave it out; each pushAnnotation
        // attaches to the element added just before it, so every addElement must be followed by
        // its own description before the next element is added.
        serialDescriptor.addElement( "scale",  true )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Multiplier over every duration of a gesture: 1.3 is a third slower; above 0, and 1.0 in the default pace" ) )
        serialDescriptor.addElement( "arrivalMs",  true )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Milliseconds between the cursor arriving on a control and pressing it, so that the control's hover state shows; above 0, and 150 in the default pace" ) )
        serialDescriptor.addElement( "menuDwellMs",  true )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Milliseconds that the cursor rests on a menu's title, and on each item of a menu route, before it clicks, so that the viewer can read the open menu; in place of arrivalMs; above 0, and 800 in the default pace" ) )
        serialDescriptor.addElement( "pressMs",  true )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Milliseconds a button stays down; above 0, and 90 in the default pace" ) )
        serialDescriptor.addElement( "doubleClickGapMs",  true )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Milliseconds between the clicks of a double click; above 0, and 120 in the default pace" ) )
        serialDescriptor.addElement( "cursorSpeed",  true )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Divides the duration of every cursor glide: 2 glides twice as fast; above 0, and 1.0 in the default pace" ) )
        serialDescriptor.addElement( "keystrokeMs",  true )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Base interval between keystrokes, in milliseconds; above 0, and 80 in the default pace" ) )
        serialDescriptor.addElement( "keystrokeJitter",  true )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Spread of the log-normal jitter over the interval between keystrokes; above 0, and 0.25 in the default pace" ) )
        serialDescriptor.addElement( "typingBudgetMs",  true )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Milliseconds that one typing of ui_type_text may take at its natural pace; a typing that would take longer speeds up to fit, every interval divided alike, up to maxTypingSpeedup. Multiplied by scale, as the typing is; above 0, and 4000 in the default pace" ) )
        serialDescriptor.addElement( "maxTypingSpeedup",  true )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "The most that a typing longer than typingBudgetMs speeds up: at 3, a typing goes at most three times as fast, so a text too long to fit at that speed takes longer than the budget; 1 or less turns the speed-up off; above 0, and 3.0 in the default pace" ) )
        // Attaches to the class as a whole, not to maxTypingSpeedup.
        serialDescriptor.pushClassAnnotation( AiToolModelAnnotation() )
        descriptor = serialDescriptor
    }

    override fun serialize(encoder: Encoder, value: PaceChange) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure( descriptor )
        // PaceChange.write receives the open composite encoder; the structure is closed only after
        // it returns, so every element it writes lands inside this one structure.
        PaceChange.write(value,  compositeEncoder,  descriptor  )
        compositeEncoder.endStructure( descriptor )
    }

    /**
     * An absent element keeps null and leaves its bit clear, while an element sent as an explicit
     * null still sets its bit: an input holding only scale as null yields seen 0x1 with scale
     * null, but an empty input yields seen 0 with every value null.
     */
    override fun deserialize(decoder: Decoder): PaceChange {
        val descriptor = descriptor
        // Bit mask of the elements that were read
        var seen = 0
        // Each local starts null and is passed as the previous value to its own decode call.
        var scale: Double? = null
        var arrivalMs: Long? = null
        var menuDwellMs: Long? = null
        var pressMs: Long? = null
        var doubleClickGapMs: Long? = null
        var cursorSpeed: Double? = null
        var keystrokeMs: Long? = null
        var keystrokeJitter: Double? = null
        var typingBudgetMs: Long? = null
        var maxTypingSpeedup: Double? = null
        // Every decode below goes through this composite decoder, which is closed by endStructure
        // once reading ends.
        val beginStructure = decoder.beginStructure(descriptor)
        // Only decoders that answer true here promise every element in index order without index
        // lookups; the ten reads then run in the order of childSerializers.
        if (beginStructure.decodeSequentially()) {
            scale = beginStructure.decodeNullableSerializableElement(descriptor,  0, Double.serializer(), scale )
            arrivalMs = beginStructure.decodeNullableSerializableElement(descriptor,  1, Long.serializer(), arrivalMs )
            menuDwellMs = beginStructure.decodeNullableSerializableElement(descriptor,  2, Long.serializer(), menuDwellMs )
            pressMs = beginStructure.decodeNullableSerializableElement(descriptor,  3, Long.serializer(), pressMs )
            doubleClickGapMs = beginStructure.decodeNullableSerializableElement(descriptor,  4, Long.serializer(), doubleClickGapMs )
            cursorSpeed = beginStructure.decodeNullableSerializableElement(descriptor,  5, Double.serializer(), cursorSpeed )
            keystrokeMs = beginStructure.decodeNullableSerializableElement(descriptor,  6, Long.serializer(), keystrokeMs )
            keystrokeJitter = beginStructure.decodeNullableSerializableElement(descriptor,  7, Double.serializer(), keystrokeJitter )
            typingBudgetMs = beginStructure.decodeNullableSerializableElement(descriptor,  8, Long.serializer(), typingBudgetMs )
            maxTypingSpeedup = beginStructure.decodeNullableSerializableElement(descriptor,  9, Double.serializer(), maxTypingSpeedup )
            // All ten elements were read
            seen = 0x3FF
        } else {
            // Each index sets bit 1 shl index, so an input holding scale and pressMs gives 0x1 or
            // 0x8, that is seen 0x9; an index met twice is decoded again, the later value wins and
            // its bit stays set.
            while (true) {
                val i = beginStructure.decodeElementIndex(descriptor)
                when (i) {
                    // DECODE_DONE is the only way out of the loop.
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> { scale = beginStructure.decodeNullableSerializableElement(descriptor,  0, Double.serializer(), scale ); seen = seen or 0x1 }
                    1 -> { arrivalMs = beginStructure.decodeNullableSerializableElement(descriptor,  1, Long.serializer(), arrivalMs ); seen = seen or 0x2 }
                    2 -> { menuDwellMs = beginStructure.decodeNullableSerializableElement(descriptor,  2, Long.serializer(), menuDwellMs ); seen = seen or 0x4 }
                    3 -> { pressMs = beginStructure.decodeNullableSerializableElement(descriptor,  3, Long.serializer(), pressMs ); seen = seen or 0x8 }
                    4 -> { doubleClickGapMs = beginStructure.decodeNullableSerializableElement(descriptor,  4, Long.serializer(), doubleClickGapMs ); seen = seen or 0x10 }
                    5 -> { cursorSpeed = beginStructure.decodeNullableSerializableElement(descriptor,  5, Double.serializer(), cursorSpeed ); seen = seen or 0x20 }
                    6 -> { keystrokeMs = beginStructure.decodeNullableSerializableElement(descriptor,  6, Long.serializer(), keystrokeMs ); seen = seen or 0x40 }
                    7 -> { keystrokeJitter = beginStructure.decodeNullableSerializableElement(descriptor,  7, Double.serializer(), keystrokeJitter ); seen = seen or 0x80 }
                    8 -> { typingBudgetMs = beginStructure.decodeNullableSerializableElement(descriptor,  8, Long.serializer(), typingBudgetMs ); seen = seen or 0x100 }
                    // Any other index, the decoder's UNKNOWN_NAME marker included, throws
                    // UnknownFieldException rather than being skipped.
                    9 -> { maxTypingSpeedup = beginStructure.decodeNullableSerializableElement(descriptor,  9, Double.serializer(), maxTypingSpeedup ); seen = seen or 0x200 }
                    else -> throw UnknownFieldException( i )
                }
            }
        }
        // Closed once reading ends, pairing with beginStructure above.
        beginStructure.endStructure(descriptor)
        // The mask comes first, then the values in element order, then a null final argument;
        // reordering elements means reordering this call, the sequential reads and
        // childSerializers together.
        return PaceChange(seen, scale, arrivalMs, menuDwellMs, pressMs, doubleClickGapMs, cursorSpeed, keystrokeMs, keystrokeJitter, typingBudgetMs, maxTypingSpeedup, null)
    }

    /**
     * Serializers by element index, each nullable to match the nullable decoding; the descriptor
     * draws element kinds from this array, so its order must match the addElement order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Double.serializer().nullable,
            Long.serializer().nullable,
            Long.serializer().nullable,
            Long.serializer().nullable,
            Long.serializer().nullable,
            Double.serializer().nullable,
            Long.serializer().nullable,
            Double.serializer().nullable,
            Long.serializer().nullable,
            Double.serializer().nullable,
        )
    }
}
