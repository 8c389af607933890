/*
 * Converts a Pace to and from any kotlinx.serialization format as one structure of ten required,
 * non-null number elements. Each element has a description annotation, and the class has a model
 * annotation. The descriptor is built once in init and shared by serialize, deserialize and
 * childSerializers, which must agree on element order 0 to 9. Writing is handed to Pace.write
 * inside one structure. Reading fills primitive locals, records each arrived index in a bit mask,
 * and passes mask and values to the Pace constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Singleton; PaceCompanion.serializer returns this object.
 */
object PaceSerializer : GeneratedSerializer<Pace> {
    override val descriptor: SerialDescriptor
    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace", PaceSerializer,  10 )
        // The false marks the element required, unlike the optional elements of PaceChange; the
        // following pushAnnotation lands on this element, so each name and its description must
        // stay paired in this order.
        serialDescriptor.addElement( "scale",  false )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Multiplier over every duration of a gesture: 1.3 is a third slower" ) )
        serialDescriptor.addElement( "arrivalMs",  false )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Milliseconds between the cursor arriving on a control and pressing it, so that the control's hover state shows" ) )
        serialDescriptor.addElement( "menuDwellMs",  false )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Milliseconds that the cursor rests on a menu's title, and on each item of a menu route, before it clicks, so that the viewer can read the open menu; in place of arrivalMs" ) )
        serialDescriptor.addElement( "pressMs",  false )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Milliseconds a button stays down" ) )
        serialDescriptor.addElement( "doubleClickGapMs",  false )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Milliseconds between the clicks of a double click" ) )
        serialDescriptor.addElement( "cursorSpeed",  false )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Divides the duration of every cursor glide: 2 glides twice as fast" ) )
        serialDescriptor.addElement( "keystrokeMs",  false )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Base interval between keystrokes, in milliseconds" ) )
        serialDescriptor.addElement( "keystrokeJitter",  false )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Spread of the log-normal jitter over the interval between keystrokes" ) )
        serialDescriptor.addElement( "typingBudgetMs",  false )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "Milliseconds that one typing of ui_type_text may take at its natural pace; a typing that would take longer speeds up to fit, every interval divided alike, up to maxTypingSpeedup. Multiplied by scale, as the typing is" ) )
        serialDescriptor.addElement( "maxTypingSpeedup",  false )
        serialDescriptor.pushAnnotation( PaceAiToolDescription( "The most that a typing longer than typingBudgetMs speeds up: at 3, a typing goes at most three times as fast, so a text too long to fit at that speed takes longer than the budget; 1 or less turns the speed-up off" ) )
        // Goes on the class, not on maxTypingSpeedup.
        serialDescriptor.pushClassAnnotation( AiToolModelAnnotation() )
        descriptor = serialDescriptor
    }

    override fun serialize(encoder: Encoder, value: Pace) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure( descriptor )
        // Pace.write receives the open encoder, and the structure closes only after it returns.
        Pace.write(value,  compositeEncoder,  descriptor  )
        compositeEncoder.endStructure( descriptor )
    }

    override fun deserialize(decoder: Decoder): Pace {
        val descriptor = descriptor
        // Bit mask of the elements that were read
        var seen = 0
        // Primitive locals start at zero, so an element missing from the input reaches the
        // constructor as 0 or 0.0 with its bit clear; only the mask tells a missing element from
        // one sent as zero.
        var scale: Double = 0.0
        var arrivalMs: Long = 0
        var menuDwellMs: Long = 0
        var pressMs: Long = 0
        var doubleClickGapMs: Long = 0
        var cursorSpeed: Double = 0.0
        var keystrokeMs: Long = 0
        var keystrokeJitter: Double = 0.0
        var typingBudgetMs: Long = 0
        var maxTypingSpeedup: Double = 0.0
        val beginStructure = decoder.beginStructure(descriptor)
        // Decoders answering true give all ten elements in index order, read here with the
        // primitive decode calls that match childSerializers.
        if (beginStructure.decodeSequentially()) {
            scale = beginStructure.decodeDoubleElement(descriptor, 0)
            arrivalMs = beginStructure.decodeLongElement(descriptor, 1)
            menuDwellMs = beginStructure.decodeLongElement(descriptor, 2)
            pressMs = beginStructure.decodeLongElement(descriptor, 3)
            doubleClickGapMs = beginStructure.decodeLongElement(descriptor, 4)
            cursorSpeed = beginStructure.decodeDoubleElement(descriptor, 5)
            keystrokeMs = beginStructure.decodeLongElement(descriptor, 6)
            keystrokeJitter = beginStructure.decodeDoubleElement(descriptor, 7)
            typingBudgetMs = beginStructure.decodeLongElement(descriptor, 8)
            maxTypingSpeedup = beginStructure.decodeDoubleElement(descriptor, 9)
            // All ten elements were read
            seen = 0x3FF
        } else {
            // Each index sets bit 1 shl index: an input with every element but typingBudgetMs
            // gives 0x3FF minus 0x100, which is 0x2FF, and the constructor gets typingBudgetMs as
            // 0.
            while (true) {
                val i = beginStructure.decodeElementIndex(descriptor)
                when (i) {
                    // DECODE_DONE ends the loop; any index outside 0 to 9 throws
                    // UnknownFieldException instead of being skipped.
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> { scale = beginStructure.decodeDoubleElement(descriptor, 0); seen = seen or 0x1 }
                    1 -> { arrivalMs = beginStructure.decodeLongElement(descriptor, 1); seen = seen or 0x2 }
                    2 -> { menuDwellMs = beginStructure.decodeLongElement(descriptor, 2); seen = seen or 0x4 }
                    3 -> { pressMs = beginStructure.decodeLongElement(descriptor, 3); seen = seen or 0x8 }
                    4 -> { doubleClickGapMs = beginStructure.decodeLongElement(descriptor, 4); seen = seen or 0x10 }
                    5 -> { cursorSpeed = beginStructure.decodeDoubleElement(descriptor, 5); seen = seen or 0x20 }
                    6 -> { keystrokeMs = beginStructure.decodeLongElement(descriptor, 6); seen = seen or 0x40 }
                    7 -> { keystrokeJitter = beginStructure.decodeDoubleElement(descriptor, 7); seen = seen or 0x80 }
                    8 -> { typingBudgetMs = beginStructure.decodeLongElement(descriptor, 8); seen = seen or 0x100 }
                    9 -> { maxTypingSpeedup = beginStructure.decodeDoubleElement(descriptor, 9); seen = seen or 0x200 }
                    else -> throw UnknownFieldException( i )
                }
            }
        }
        // Closed after the loop, pairing with beginStructure.
        beginStructure.endStructure(descriptor)
        // Mask first, then values in element order, then a null final argument; changing the
        // element order means changing this call, the sequential reads and childSerializers
        // together.
        return Pace(seen, scale, arrivalMs, menuDwellMs, pressMs, doubleClickGapMs, cursorSpeed, keystrokeMs, keystrokeJitter, typingBudgetMs, maxTypingSpeedup, null)
    }

    /**
     * Plain, non-nullable serializers by element index, matching the primitive decode calls; the
     * descriptor reads element kinds from this array.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Double.serializer(),
            Long.serializer(),
            Long.serializer(),
            Long.serializer(),
            Long.serializer(),
            Double.serializer(),
            Long.serializer(),
            Double.serializer(),
            Long.serializer(),
            Double.serializer(),
        )
    }
}
