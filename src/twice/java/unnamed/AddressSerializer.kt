/*
 * Turns an Address to and from any kotlinx.serialization format as one flat structure of 17
 * optional, nullable elements, one per key an address can carry. The init block builds the
 * descriptor once: the order of element names fixes indices 0 to 16, and each element gets its
 * tool description. That same order must hold in deserialize's branches and in childSerializers.
 * serialize hands the field writing to Address itself, while deserialize reads elements into
 * locals, records each one seen in a bit mask and passes everything to Address's constructor. No
 * check here ties the keys to one form, so any subset of them decodes.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart
import com.alravia.dbschema.ai.mcp.puppet.screen.address.CaretPosition
import com.alravia.dbschema.ai.mcp.puppet.screen.address.SelectionRange
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * One shared instance serves every Address; it keeps no state between calls, since deserialize
 * holds all its values in locals.
 */
@Deprecated(level = DeprecationLevel.HIDDEN, message = "This synthesized declaration should not be used directly")
public object AddressSerializer : GeneratedSerializer<Address> {
  /**
   * Built once in init; the element names here are the keys in the input and output, and their
   * order gives the indices every other member relies on.
   */
  public override val descriptor: SerialDescriptor

  init {
    // 17 is the element count; the descriptor is given this serializer so that its element
    // descriptors come from childSerializers, which must list the same 17 in the same order.
    val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.address.Address", AddressSerializer, 17)
    // The true flag marks each element optional, so input may leave out any key; pushAnnotation
    // attaches to the element added just before it, so each description must follow its own
    // addElement.
    serialDesc.addElement("id", true)
    serialDesc.pushAnnotation(ToolDescriptionImpl5(value = "Node form: id path of a node, menu item, tab or table column, ids separated by one space, outermost first, e.g. \"browse-customers frame-close\"; may start with a window id. An id matching two things is refused, naming both. Cell form: the id of one of the controls that the cell draws, such as the edit button that every row of a list draws"))
    serialDesc.addElement("part", true)
    // One key, part, serves four forms; which of its values fit depends on the other keys present,
    // and nothing in this serializer checks that pairing.
    serialDesc.pushAnnotation(ToolDescriptionImpl5(value = "Node form: TAB for the tab header of the docked pane whose content has id; click it to select the pane. MENU for the ≡ button of the dock leaf holding that pane, which opens the leaf's menu; CLOSE for the ✕ on that pane's header, which closes the pane and shows only while it is selected. ARROW for the arrow of the split button with id; click or invoke it to open the button's popup. Cell form: CONTROL for the one control that the cell draws, such as a check box or a button, which a click on the cell itself can miss. Diagram form, on a column: NAME (default), INDEX (not collapsable, no check boxes in the pane), FK, COLLAPSE (collapsable), CHECKBOX (pane with check boxes); on a table: HEADER (default), MORE_COLUMNS (the -View All- strip, while columns are hidden)"))
    serialDesc.addElement("view", true)
    serialDesc.pushAnnotation(ToolDescriptionImpl5(value = "Cell form: id path of the TableView, TreeTableView, ListView or TreeView"))
    serialDesc.addElement("row", true)
    // This key is decoded by RowSerializer in deserialize, not by a plain string or number
    // serializer.
    serialDesc.pushAnnotation(ToolDescriptionImpl5(value = "Cell form: a 0-based index for a TableView or ListView (3), or the path of item texts from the root for a TreeView or TreeTableView ([\"Sakila\", \"Tables\", \"customer\"])"))
    serialDesc.addElement("column", true)
    serialDesc.pushAnnotation(ToolDescriptionImpl5(value = "Cell form: the column id; required for a TableView or TreeTableView, refused for a ListView or TreeView. Diagram form, with table: a shown column's name (\"email\"), or the names from a top-level column down to a field of an expanded document column ([\"address\", \"city\"])"))
    serialDesc.addElement("editor", true)
    serialDesc.pushAnnotation(ToolDescriptionImpl5(value = "Text form: id path of the text editor"))
    serialDesc.addElement("caret", true)
    // caret and selection are described as alternatives, yet deserialize fills both locals if the
    // input holds both.
    serialDesc.pushAnnotation(ToolDescriptionImpl5(value = "Text form: the caret position; instead of selection"))
    serialDesc.addElement("selection", true)
    serialDesc.pushAnnotation(ToolDescriptionImpl5(value = "Text form: a range of the text; instead of caret"))
    serialDesc.addElement("webview", true)
    serialDesc.pushAnnotation(ToolDescriptionImpl5(value = "Web view form: id path of the WebView"))
    serialDesc.addElement("selector", true)
    serialDesc.pushAnnotation(ToolDescriptionImpl5(value = "Web view form: CSS selector for document.querySelector, e.g. \"#send\""))
    serialDesc.addElement("diagram", true)
    // The "exactly one of" rule is stated for callers only; deserialize accepts any mix of these
    // keys.
    serialDesc.pushAnnotation(ToolDescriptionImpl5(value = "Diagram form: id path of the pane (\"diagram-<name>\", \"ai-diagram\", \"query-<name>-diagram\"), never the diagram's name. Takes exactly one of table, callout, group or shape"))
    serialDesc.addElement("table", true)
    serialDesc.pushAnnotation(ToolDescriptionImpl5(value = "Diagram form: exact, case-sensitive table name; with column or relation, the table holding it"))
    serialDesc.addElement("schema", true)
    serialDesc.pushAnnotation(ToolDescriptionImpl5(value = "Diagram form, with table: schema name (\"dbo\" for \"dbo.customer\"), needed where two schemas show a table of the same name"))
    serialDesc.addElement("relation", true)
    serialDesc.pushAnnotation(ToolDescriptionImpl5(value = "Diagram form, with table: name of a foreign key of that table, addressing its line"))
    serialDesc.addElement("callout", true)
    serialDesc.pushAnnotation(ToolDescriptionImpl5(value = "Diagram form: the callout's first line, or a prefix of its text that matches one callout"))
    serialDesc.addElement("group", true)
    serialDesc.pushAnnotation(ToolDescriptionImpl5(value = "Diagram form: the group's name"))
    serialDesc.addElement("shape", true)
    serialDesc.pushAnnotation(ToolDescriptionImpl5(value = "Diagram form: the shape's first line, or a prefix of its text that matches one shape"))
    // The class-level annotation sits on the descriptor as a whole, apart from the per-element
    // descriptions above; code reading the descriptor finds it in its annotations list.
    serialDesc.pushClassAnnotation(AiToolModelAnnotation19())
    // Assigned only once every element and annotation is in place.
    descriptor = serialDesc
  }

  /**
   * Writes one structure: beginStructure opens it, Address's own write method puts value's fields
   * into output against the same descriptor, and endStructure closes it; the three calls must run
   * in this order.
   */
  public override fun serialize(encoder: Encoder, `value`: Address) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    Address.`write$Self$puppet_model`(`value`, output, serialDesc)
    output.endStructure(serialDesc)
  }

  /**
   * The cast is needed because the lazy list is read as untyped serializers; only element 1, part,
   * comes from that list, and every other element uses a fixed serializer object.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun deserialize(decoder: Decoder): Address {
    // Bit i is set once element i has been read, e.g. input holding only editor (5) and caret (6)
    // gives 32 or 64 = 96; all 17 give 131071, which fits in one Int.
    var bitMask0: Int
    // Every local starts at null, so a key missing from the input reaches the constructor as null
    // with its bit clear.
    var `local$id`: String? = null
    var `local$part`: AddressPart? = null
    var `local$view`: String? = null
    var `local$row`: RowReference? = null
    var `local$column`: ItemGroup? = null
    var `local$editor`: String? = null
    var `local$caret`: CaretPosition? = null
    var `local$selection`: SelectionRange? = null
    var `local$webview`: String? = null
    var `local$selector`: String? = null
    var `local$diagram`: String? = null
    var `local$table`: String? = null
    var `local$schema`: String? = null
    var `local$relation`: String? = null
    var `local$callout`: String? = null
    var `local$group`: String? = null
    var `local$shape`: String? = null
    val serialDesc = descriptor
    var `loop$flag`: Boolean = true
    bitMask0 = 0
    // Must come before any element read; endStructure below closes what this opens.
    val input = decoder.beginStructure(serialDesc)
    // Fetched once per call and used only for element 1.
    val lazySerializers = Address.lazyChildSerializers()
    // A decoder that answers true reads elements strictly in index order with no index lookup, so
    // this branch reads all 17 one after another and sets every bit.
    if (input.decodeSequentially()) {
      // In both branches the current local is passed back as the previous value, which is still
      // null the first time an element is read.
      `local$id` = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer, `local$id`)
      bitMask0 = bitMask0 or 1
      `local$part` = input.decodeNullableSerializableElement(serialDesc, 1, lazySerializers[1].value as DeserializationStrategy<AddressPart>, `local$part`)
      bitMask0 = bitMask0 or 2
      `local$view` = input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer, `local$view`)
      bitMask0 = bitMask0 or 4
      `local$row` = input.decodeNullableSerializableElement(serialDesc, 3, RowSerializer, `local$row`)
      bitMask0 = bitMask0 or 8
      `local$column` = input.decodeNullableSerializableElement(serialDesc, 4, ColumnSerializer, `local$column`)
      bitMask0 = bitMask0 or 16
      `local$editor` = input.decodeNullableSerializableElement(serialDesc, 5, StringSerializer, `local$editor`)
      bitMask0 = bitMask0 or 32
      `local$caret` = input.decodeNullableSerializableElement(serialDesc, 6, CaretPositionSerializer, `local$caret`)
      bitMask0 = bitMask0 or 64
      `local$selection` = input.decodeNullableSerializableElement(serialDesc, 7, SelectionRangeSerializer, `local$selection`)
      bitMask0 = bitMask0 or 128
      `local$webview` = input.decodeNullableSerializableElement(serialDesc, 8, StringSerializer, `local$webview`)
      bitMask0 = bitMask0 or 256
      `local$selector` = input.decodeNullableSerializableElement(serialDesc, 9, StringSerializer, `local$selector`)
      bitMask0 = bitMask0 or 512
      `local$diagram` = input.decodeNullableSerializableElement(serialDesc, 10, StringSerializer, `local$diagram`)
      bitMask0 = bitMask0 or 1024
      `local$table` = input.decodeNullableSerializableElement(serialDesc, 11, StringSerializer, `local$table`)
      bitMask0 = bitMask0 or 2048
      `local$schema` = input.decodeNullableSerializableElement(serialDesc, 12, StringSerializer, `local$schema`)
      bitMask0 = bitMask0 or 4096
      `local$relation` = input.decodeNullableSerializableElement(serialDesc, 13, StringSerializer, `local$relation`)
      bitMask0 = bitMask0 or 8192
      `local$callout` = input.decodeNullableSerializableElement(serialDesc, 14, StringSerializer, `local$callout`)
      bitMask0 = bitMask0 or 16384
      `local$group` = input.decodeNullableSerializableElement(serialDesc, 15, StringSerializer, `local$group`)
      bitMask0 = bitMask0 or 32768
      `local$shape` = input.decodeNullableSerializableElement(serialDesc, 16, StringSerializer, `local$shape`)
      bitMask0 = bitMask0 or 65536
    } else
    while (`loop$flag`) {
      when (val index0 = input.decodeElementIndex(serialDesc)) {
        // Ends the loop; only then is the structure closed.
        DECODE_DONE -> `loop$flag` = false
        0 -> {
          // An explicit null decodes to null but still sets the bit, so the mask tells a null key
          // apart from a missing one; if the decoder reports an index twice, the later value
          // replaces the local.
          `local$id` = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer, `local$id`)
          bitMask0 = bitMask0 or 1
        }
        1 -> {
          `local$part` = input.decodeNullableSerializableElement(serialDesc, 1, lazySerializers[1].value as DeserializationStrategy<AddressPart>, `local$part`)
          bitMask0 = bitMask0 or 2
        }
        2 -> {
          `local$view` = input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer, `local$view`)
          bitMask0 = bitMask0 or 4
        }
        3 -> {
          `local$row` = input.decodeNullableSerializableElement(serialDesc, 3, RowSerializer, `local$row`)
          bitMask0 = bitMask0 or 8
        }
        4 -> {
          `local$column` = input.decodeNullableSerializableElement(serialDesc, 4, ColumnSerializer, `local$column`)
          bitMask0 = bitMask0 or 16
        }
        5 -> {
          `local$editor` = input.decodeNullableSerializableElement(serialDesc, 5, StringSerializer, `local$editor`)
          bitMask0 = bitMask0 or 32
        }
        6 -> {
          `local$caret` = input.decodeNullableSerializableElement(serialDesc, 6, CaretPositionSerializer, `local$caret`)
          bitMask0 = bitMask0 or 64
        }
        7 -> {
          `local$selection` = input.decodeNullableSerializableElement(serialDesc, 7, SelectionRangeSerializer, `local$selection`)
          bitMask0 = bitMask0 or 128
        }
        8 -> {
          `local$webview` = input.decodeNullableSerializableElement(serialDesc, 8, StringSerializer, `local$webview`)
          bitMask0 = bitMask0 or 256
        }
        9 -> {
          `local$selector` = input.decodeNullableSerializableElement(serialDesc, 9, StringSerializer, `local$selector`)
          bitMask0 = bitMask0 or 512
        }
        10 -> {
          `local$diagram` = input.decodeNullableSerializableElement(serialDesc, 10, StringSerializer, `local$diagram`)
          bitMask0 = bitMask0 or 1024
        }
        11 -> {
          `local$table` = input.decodeNullableSerializableElement(serialDesc, 11, StringSerializer, `local$table`)
          bitMask0 = bitMask0 or 2048
        }
        12 -> {
          `local$schema` = input.decodeNullableSerializableElement(serialDesc, 12, StringSerializer, `local$schema`)
          bitMask0 = bitMask0 or 4096
        }
        13 -> {
          `local$relation` = input.decodeNullableSerializableElement(serialDesc, 13, StringSerializer, `local$relation`)
          bitMask0 = bitMask0 or 8192
        }
        14 -> {
          `local$callout` = input.decodeNullableSerializableElement(serialDesc, 14, StringSerializer, `local$callout`)
          bitMask0 = bitMask0 or 16384
        }
        15 -> {
          `local$group` = input.decodeNullableSerializableElement(serialDesc, 15, StringSerializer, `local$group`)
          bitMask0 = bitMask0 or 32768
        }
        16 -> {
          `local$shape` = input.decodeNullableSerializableElement(serialDesc, 16, StringSerializer, `local$shape`)
          bitMask0 = bitMask0 or 65536
        }
        else -> throw UnknownFieldException(index0)
      }
    }
    // Runs after either branch, so both paths close the structure the same way before the Address
    // is built.
    input.endStructure(serialDesc)
    // seen1 carries the bit mask into Address's constructor next to the decoded values;
    // serializationConstructorMarker is passed as null and only tells this constructor apart from
    // Address's other ones.
    return Address(
      seen1 = bitMask0,
      id = `local$id`,
      part = `local$part`,
      view = `local$view`,
      row = `local$row`,
      column = `local$column`,
      editor = `local$editor`,
      caret = `local$caret`,
      selection = `local$selection`,
      webview = `local$webview`,
      selector = `local$selector`,
      diagram = `local$diagram`,
      table = `local$table`,
      schema = `local$schema`,
      relation = `local$relation`,
      callout = `local$callout`,
      group = `local$group`,
      shape = `local$shape`,
      serializationConstructorMarker = null,
    )
  }

  /**
   * Lists one serializer per element, indexed like the descriptor: 1 is part, 3 row, 4 column, 6
   * caret, 7 selection, and the rest are strings.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun childSerializers(): Array<KSerializer<*>> {
    val lazySerializers = Address.lazyChildSerializers()
    // Each is wrapped as nullable because every field may hold null; reordering this array apart
    // from the addElement calls would give elements the wrong descriptors.
    return arrayOf(
      StringSerializer.nullable,
      (lazySerializers[1].value as KSerializer<AddressPart>).nullable,
      StringSerializer.nullable,
      RowSerializer.nullable,
      ColumnSerializer.nullable,
      StringSerializer.nullable,
      CaretPositionSerializer.nullable,
      SelectionRangeSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
    )
  }
}
