/*
 * Converts UiClickResult to and from any kotlinx.serialization format using a fixed eight-element
 * descriptor, whose indices tie the three methods together. Encoding hands the element writing to
 * UiClickResult.`write$Self$puppet`. Decoding reads each element into a typed local, records it in
 * a bit mask, and builds the result through a UiClickResult constructor that takes that mask. The
 * descriptor also carries AiToolDescription text per element and an AiToolModel class annotation
 * for whatever reads it. Element order in the descriptor, the decode branches and childSerializers
 * must stay in step.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiClickResult

import kotlinx.serialization.builtins.nullable

/**
 * Opts into experimental and internal serialization API, since the object extends
 * GeneratedSerializer and builds a PluginGeneratedSerialDescriptor directly.
 */
@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class, kotlinx.serialization.InternalSerializationApi::class)
object UiClickResultSerializer : kotlinx.serialization.internal.GeneratedSerializer<UiClickResult> {
        /**
         * Eight elements sit at indices 0 to 7, and each pushAnnotation attaches its description
         * to the element added just before it, so an annotation must follow its addElement. Only
         * windows (index 4) is non-optional, and it has no description.
         */
        override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
            kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiClickResult", this, 8).apply {
                addElement("clicked", isOptional = true)
                pushAnnotation(AiToolDescription("Id path of what was clicked; absent if windows.blockedOn is set"))
                addElement("at", isOptional = true)
                pushAnnotation(AiToolDescription("Screen point clicked; absent if windows.blockedOn is set"))
                addElement("selected", isOptional = true)
                pushAnnotation(AiToolDescription("Whether the target is selected afterwards, for a cell (or its row), a tab, a docked pane's tab, a check box, a toggle button or a diagram element; absent otherwise, or if windows.blockedOn is set"))
                addElement("scrolledIntoView", isOptional = true)
                pushAnnotation(AiToolDescription("true where a diagram element was scrolled into view before the click, as diagram_scroll_to scrolls it; absent otherwise, or if windows.blockedOn is set"))
                addElement("windows", isOptional = false)
                addElement("idle", isOptional = true)
                pushAnnotation(AiToolDescription("Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on"))
                addElement("pending", isOptional = true)
                pushAnnotation(AiToolDescription("What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle"))
                addElement("openedWindowTree", isOptional = true)
                pushAnnotation(AiToolDescription("Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false"))
                // pushClassAnnotation marks the UiClickResult type as a whole rather than any one
                // element.
                pushClassAnnotation(AiToolModel())
            }

        /**
         * Opens the structure, lets UiClickResult.`write$Self$puppet` write the elements against
         * this descriptor, then closes it; endStructure must come after all the writes.
         */
        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: UiClickResult) {
            val descriptor = descriptor
            val output = encoder.beginStructure(descriptor)
            UiClickResult.`write$Self$puppet`(value, output, descriptor)
            output.endStructure(descriptor)
        }

        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): UiClickResult {
            val descriptor = descriptor
            // Bit i is set once element i has been read
            var seen0 = 0

            // Each local starts null, so an element never read reaches the constructor as null
            // with its bit in seen0 left clear; for example, input holding only windows and idle
            // ends with seen0 = 16 + 32 = 48.
            var local0: String? = null
            var local1: com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint? = null
            var local2: Boolean? = null
            var local3: Boolean? = null
            var local4: com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged? = null
            var local5: Boolean? = null
            var local6: List<*>? = null
            var local7: List<*>? = null
            val input = decoder.beginStructure(descriptor)
            // The serializers for the list elements 6 and 7 are taken from this array via .value
            // rather than named here.
            val cached = UiClickResult.childSerializers()
            // When the format says elements arrive in index order, each of the eight is read once
            // in turn and every bit gets set, so seen0 ends as 255.
            if (input.decodeSequentially()) {
                local0 = input.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, local0)
                seen0 = seen0 or (1 shl 0)
                local1 = input.decodeNullableSerializableElement(descriptor, 1, ScreenPointSerializer, local1)
                seen0 = seen0 or (1 shl 1)
                local2 = input.decodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.BooleanSerializer, local2)
                seen0 = seen0 or (1 shl 2)
                local3 = input.decodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.internal.BooleanSerializer, local3)
                seen0 = seen0 or (1 shl 3)
                // windows is read with the non-nullable call, matching its non-optional descriptor
                // element.
                local4 = input.decodeSerializableElement(descriptor, 4, WindowsChangedSerializer, local4)
                seen0 = seen0 or (1 shl 4)
                local5 = input.decodeNullableSerializableElement(descriptor, 5, kotlinx.serialization.internal.BooleanSerializer, local5)
                seen0 = seen0 or (1 shl 5)
                local6 = input.decodeNullableSerializableElement(descriptor, 6, cached[6].value, local6)
                seen0 = seen0 or (1 shl 6)
                local7 = input.decodeNullableSerializableElement(descriptor, 7, cached[7].value, local7)
                seen0 = seen0 or (1 shl 7)
            } else {
                // Otherwise elements may arrive in any order or be missing, and the loop runs
                // until the decoder returns DECODE_DONE.
                var shouldContinue = true
                while (shouldContinue) {
                    // An index outside 0 to 7 throws UnknownFieldException carrying that index.
                    when (val index = input.decodeElementIndex(descriptor)) {
                        kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> shouldContinue = false
                        0 -> {
                            // Each read passes the current local as the previous value, so a
                            // repeated element is read again with the earlier result at hand, and
                            // the later read replaces the local.
                            local0 = input.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, local0)
                            seen0 = seen0 or (1 shl 0)
                        }
                        1 -> {
                            local1 = input.decodeNullableSerializableElement(descriptor, 1, ScreenPointSerializer, local1)
                            seen0 = seen0 or (1 shl 1)
                        }
                        2 -> {
                            local2 = input.decodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.BooleanSerializer, local2)
                            seen0 = seen0 or (1 shl 2)
                        }
                        3 -> {
                            local3 = input.decodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.internal.BooleanSerializer, local3)
                            seen0 = seen0 or (1 shl 3)
                        }
                        4 -> {
                            local4 = input.decodeSerializableElement(descriptor, 4, WindowsChangedSerializer, local4)
                            seen0 = seen0 or (1 shl 4)
                        }
                        5 -> {
                            local5 = input.decodeNullableSerializableElement(descriptor, 5, kotlinx.serialization.internal.BooleanSerializer, local5)
                            seen0 = seen0 or (1 shl 5)
                        }
                        6 -> {
                            local6 = input.decodeNullableSerializableElement(descriptor, 6, cached[6].value, local6)
                            seen0 = seen0 or (1 shl 6)
                        }
                        7 -> {
                            local7 = input.decodeNullableSerializableElement(descriptor, 7, cached[7].value, local7)
                            seen0 = seen0 or (1 shl 7)
                        }
                        else -> throw kotlinx.serialization.UnknownFieldException(index)
                    }
                }
            }
            // Closes the structure after the last element read and before the result is built.
            input.endStructure(descriptor)
            // The constructor receives seen0 first, then the eight locals in descriptor order,
            // with a trailing null as its final argument.
            return UiClickResult(
                seen0,
                local0, 
                local1, 
                local2, 
                local3, 
                local4, 
                local5, 
                local6, 
                local7, 
                null,
            )
        }

        /**
         * Serializers come in descriptor index order, and all but windows are wrapped as nullable,
         * matching the optional elements that stay null when absent.
         */
        override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
            val cached = UiClickResult.childSerializers()
            return arrayOf(
                kotlinx.serialization.internal.StringSerializer.nullable,
                ScreenPointSerializer.nullable,
                kotlinx.serialization.internal.BooleanSerializer.nullable,
                kotlinx.serialization.internal.BooleanSerializer.nullable,
                WindowsChangedSerializer,
                kotlinx.serialization.internal.BooleanSerializer.nullable,
                cached[6].value.nullable,
                cached[7].value.nullable,
            )
        }

    }
