/*
 * Turns a flat, serializable address, whose fields a tool caller fills, into exactly one typed
 * screen address: a node, a cell, a text position, a web view element or a diagram element.
 * Construction runs resolve, so an Address whose fields mix forms, or set none, can never exist,
 * and a later call to resolve returns the typed value. resolve picks the form from the form's
 * starting field. A per-form builder then refuses fields of other forms through rejectOtherFields,
 * checks its own fields and maps AddressPart onto the enum its target type takes. Every refusal is
 * an IllegalArgumentException whose message names fields by the companion constants.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.address

import kotlinx.serialization.Serializable
import unnamed.AddressKind
import unnamed.Callout
import unnamed.CellAddress
import unnamed.CellAddress2
import unnamed.ChromeControl
import unnamed.Column
import unnamed.ColumnSection
import unnamed.ControlToken
import unnamed.ScreenAddress
import unnamed.DiagramFormAddress
import unnamed.TextAddress
import unnamed.Group
import unnamed.IdListParser
import unnamed.ItemGroup
import unnamed.LineColumnCaret
import unnamed.NamedColumn
import unnamed.NestedColumn
import unnamed.NodeAddress
import unnamed.Relation
import unnamed.RowReference
import unnamed.RowSerializer
import unnamed.ColumnSerializer
import unnamed.ScreenElement
import unnamed.Selection
import unnamed.Shape
import unnamed.TableRef2
import unnamed.WebElementAddress
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The address of one thing on screen, through exactly one of five forms: a
 * node by [id], optionally with its [part]; a cell by [view] and [row], with
 * an optional [column] and a control of the cell by [part] or by [id]; a text
 * position by [editor] with [caret] or [selection]; an element of a web view
 * by [webview] and [selector]; or a diagram element by [diagram] with a
 * [table] (and [schema], [column] or [relation]), a [callout], a [group] or a
 * [shape].
 *
 * The fields are checked when the address is built; one that sets fields of
 * several forms, or of none, is rejected.
 *
 * @property row         a 0-based index for a TableView or a ListView, or a
 *                       path of item texts for a TreeView or a TreeTableView
 * @property column      one column id in a cell address, or a path of names
 *                       in a diagram address
 * @property selector    a CSS selector for the element inside the web view's
 *                       document
 */
@AiToolModel
@Serializable
data class Address(
    @AiToolDescription("Node form: id path of a node, menu item, tab or table column, ids separated by one space, outermost first, e.g. \"browse-customers frame-close\"; may start with a window id. An id matching two things is refused, naming both. Cell form: the id of one of the controls that the cell draws, such as the edit button that every row of a list draws")
    val id: String? = null,
    @AiToolDescription("Node form: TAB for the tab header of the docked pane whose content has id; click it to select the pane. MENU for the ≡ button of the dock leaf holding that pane, which opens the leaf's menu; CLOSE for the ✕ on that pane's header, which closes the pane and shows only while it is selected. ARROW for the arrow of the split button with id; click or invoke it to open the button's popup. Cell form: CONTROL for the one control that the cell draws, such as a check box or a button, which a click on the cell itself can miss. Diagram form, on a column: NAME (default), INDEX (not collapsable, no check boxes in the pane), FK, COLLAPSE (collapsable), CHECKBOX (pane with check boxes); on a table: HEADER (default), MORE_COLUMNS (the -View All- strip, while columns are hidden)")
    val part: AddressPart? = null,
    @AiToolDescription("Cell form: id path of the TableView, TreeTableView, ListView or TreeView")
    val view: String? = null,
    @AiToolDescription("Cell form: a 0-based index for a TableView or ListView (3), or the path of item texts from the root for a TreeView or TreeTableView ([\"Sakila\", \"Tables\", \"customer\"])")
    @Serializable(with = RowSerializer::class)
    val row: RowReference? = null,
    @AiToolDescription("Cell form: the column id; required for a TableView or TreeTableView, refused for a ListView or TreeView. Diagram form, with table: a shown column's name (\"email\"), or the names from a top-level column down to a field of an expanded document column ([\"address\", \"city\"])")
    @Serializable(with = ColumnSerializer::class)
    val column: ItemGroup? = null,
    @AiToolDescription("Text form: id path of the text editor")
    val editor: String? = null,
    @AiToolDescription("Text form: the caret position; instead of selection")
    val caret: CaretPosition? = null,
    @AiToolDescription("Text form: a range of the text; instead of caret")
    val selection: SelectionRange? = null,
    @AiToolDescription("Web view form: id path of the WebView")
    val webview: String? = null,
    @AiToolDescription("Web view form: CSS selector for document.querySelector, e.g. \"#send\"")
    val selector: String? = null,
    @AiToolDescription("Diagram form: id path of the pane (\"diagram-<name>\", \"ai-diagram\", \"query-<name>-diagram\"), never the diagram's name. Takes exactly one of table, callout, group or shape")
    val diagram: String? = null,
    @AiToolDescription("Diagram form: exact, case-sensitive table name; with column or relation, the table holding it")
    val table: String? = null,
    @AiToolDescription("Diagram form, with table: schema name (\"dbo\" for \"dbo.customer\"), needed where two schemas show a table of the same name")
    val schema: String? = null,
    @AiToolDescription("Diagram form, with table: name of a foreign key of that table, addressing its line")
    val relation: String? = null,
    @AiToolDescription("Diagram form: the callout's first line, or a prefix of its text that matches one callout")
    val callout: String? = null,
    @AiToolDescription("Diagram form: the group's name")
    val group: String? = null,
    @AiToolDescription("Diagram form: the shape's first line, or a prefix of its text that matches one shape")
    val shape: String? = null,
) {
    // The typed result is dropped here; the call runs only so that building an Address, copy
    // included, throws for an invalid combination of fields.
    init {
        resolve()
    }

    /**
     * The one form this address names, once no field of another form is set;
     * an address naming several forms, or none, is rejected.
     */
    fun resolve(): ScreenAddress {
        // id alone starts the node form, but beside view it names a control of the cell, so it
        // counts as a node only while view is null. For example, view "orders" with id "edit"
        // yields ["view"], the cell form, and id "edit" alone yields ["id"].
        val forms = listOfNotNull(
            "id".takeIf { view == null && id != null },
            "view".takeIf { view != null },
            "editor".takeIf { editor != null },
            "webview".takeIf { webview != null },
            "diagram".takeIf { diagram != null },
        )
        // singleOrNull is null both for an empty list and for a list of two or more forms, so both
        // cases fall through to the error below.
        return when (forms.singleOrNull()) {
            "id" -> nodeAddress()
            "view" -> cellAddress()
            "editor" -> textAddress()
            "webview" -> webViewAddress()
            "diagram" -> diagramAddress()
            else -> {
                // The full list of set fields tells an empty address apart from one whose fields
                // start no form. For example, a caret with no editor gives fields ["caret"] and
                // forms [], so the message says "sets only caret".
                val fields = setFields()
                throw IllegalArgumentException(
                    "an address names one thing through one form — node ($ID, $PART), " +
                        "cell ($VIEW, $ROW, $COLUMN, $PART or $ID), text ($EDITOR, $CARET or $SELECTION), " +
                        "web view ($WEBVIEW, $SELECTOR) or diagram ($DIAGRAM, then $TABLE with " +
                        "$COLUMN or $RELATION, $CALLOUT, $GROUP or $SHAPE) — " + when {
                            fields.isEmpty() -> "but this one sets no field at all"
                            // This is reached when fields are set but none of them starts a form,
                            // such as table or schema without diagram.
                            forms.isEmpty() -> "but this one sets only ${fields.joinToString()}, which starts none of them"

                            else -> "but this one sets ${forms.joinToString()}, which belong to ${forms.size} forms"
                        },
                )
            }
        }
    }

    // Builds the node form. Only id and part may be set, and only the four chrome parts are
    // accepted. id!! cannot fail, because resolve chooses this form only when id is set.
    private fun nodeAddress(): NodeAddress {
        rejectOtherFields(ID, PART)
        // The else branch refuses every other part, such as CONTROL, which belongs to the cell
        // form.
        val kind = when (part) {
            null -> null
            AddressPart.TAB -> ChromeControl.TAB
            AddressPart.ARROW -> ChromeControl.ARROW
            AddressPart.MENU -> ChromeControl.MENU
            AddressPart.CLOSE -> ChromeControl.CLOSE
            else -> throw IllegalArgumentException(
                "the part $part is not one a node address can name; a node's " +
                    "parts are ${AddressPart.TAB}, the tab header of a docked pane, " +
                    "${AddressPart.MENU}, the ≡ button of the dock leaf holding it, " +
                    "${AddressPart.CLOSE}, the ✕ on its header, and ${AddressPart.ARROW}, " +
                    "the arrow of a split button",
            )
        }
        // The text stored is what IdListParser.parseIds returns, not the raw id.
        return NodeAddress(checkValue(ID, id!!), kind)
    }

    /**
     * A cell: its [row] in [view], an optional [column], and a control of the
     * cell named either by [part] or by [id].
     */
    private fun cellAddress(): CellAddress {
        // part and id are both allowed here because a cell names its control through either one.
        // VIEW comes first, so refusal messages name the cell form by view.
        rejectOtherFields(VIEW, ROW, COLUMN, PART, ID)
        // Both fields name the same control in two ways: part CONTROL where the cell draws one
        // control, id where it draws several. Setting both is therefore ambiguous.
        if (part != null && id != null) {
            throw IllegalArgumentException(
                "a cell address names a control of the cell by $PART ${AddressPart.CONTROL}, " +
                    "where the cell draws one, or by its $ID, where it draws several, and this one " +
                    "sets both",
            )
        }
        // view alone cannot place a cell, so a missing row is refused before the column and
        // control are read.
        val rowRef = row ?: throw IllegalArgumentException(
            "a cell address needs $ROW beside $VIEW: a 0-based index for a TableView or a " +
                "ListView, or a path of item texts for a TreeView or a TreeTableView",
        )
        // A cell takes one column id. A NestedColumn, a path of names, is valid only in the
        // diagram form and is refused here with its own description.
        val columnId = when (val c = column) {
            null -> null
            is NamedColumn -> c.name
            is NestedColumn -> throw IllegalArgumentException(
                "a cell address takes $COLUMN as one column id, and ${c.describe()} is a path of " +
                    "names, which only the $DIAGRAM form takes",
            )
        }
        // CONTROL is the only part that maps to a cell control. Any diagram or chrome part ends in
        // the else branch.
        val control = when (part) {
            null -> null
            AddressPart.CONTROL -> ControlToken.CONTROL
            else -> throw IllegalArgumentException(
                "the part $part is not one a cell address can name; a cell's one part is " +
                    "${AddressPart.CONTROL}, the control that the cell draws, such as a check box " +
                    "or a button",
            )
        }
        // The checked id is split on single spaces, so a path such as "row-actions edit" yields
        // two parts and is refused, while "edit" yields one and is kept.
        val cellId = id?.let {
            val parts = checkValue(ID, it).split(" ")
            if (parts.size != 1) {
                throw IllegalArgumentException(
                    "a cell address takes $ID as the one id of a control that the cell draws, and " +
                        "\"$it\" is a path",
                )
            }
            parts.single()
        }
        // view!! holds because resolve chose this form only when view is set. row and the optional
        // column id together form the CellAddress2.
        return CellAddress(checkValue(VIEW, view!!), CellAddress2(rowRef, columnId), control, cellId)
    }

    // Builds the text form: the editor plus exactly one of a caret or a selection.
    private fun textAddress(): TextAddress {
        rejectOtherFields(EDITOR, CARET, SELECTION)
        // The two null tests are equal exactly when both fields are missing or both are set. The
        // inner test on caret tells those two cases apart for the message.
        if ((caret == null) == (selection == null)) {
            throw IllegalArgumentException(
                if (caret == null) {
                    "a text address needs $CARET or $SELECTION beside $EDITOR, and this one sets neither"
                } else {
                    "a text address takes $CARET or $SELECTION beside $EDITOR, and this one sets both"
                },
            )
        }
        // A caret wins when it is present. Otherwise the check above guarantees that selection is
        // set, so selection!! cannot fail, and the smart cast lets selection.to follow.
        val locator = caret?.let { LineColumnCaret(it.line, it.column) }
            ?: Selection(selection!!.from, selection.to)
        return TextAddress(checkValue(EDITOR, editor!!), locator)
    }

    // Builds the web view form. Unlike webview, the selector is not passed through checkValue; it
    // is only required to be present and not blank.
    private fun webViewAddress(): WebElementAddress {
        rejectOtherFields(WEBVIEW, SELECTOR)
        val css = selector ?: throw IllegalArgumentException(
            "a web view address needs $SELECTOR beside $WEBVIEW: a CSS selector for the element inside the document",
        )
        if (css.isBlank()) throw IllegalArgumentException("the $SELECTOR of a web view address must not be blank")
        return WebElementAddress(checkValue(WEBVIEW, webview!!), css)
    }

    /** One address, one element — the diagram's table, relation, callout, group or shape. */
    private fun diagramAddress(): DiagramFormAddress {
        // All diagram fields are permitted here, since which of them may be combined depends on
        // the element. diagramTable and diagramElement check those combinations.
        rejectOtherFields(DIAGRAM, TABLE, SCHEMA, COLUMN, PART, RELATION, CALLOUT, GROUP, SHAPE)
        val diagramId = checkValue(DIAGRAM, diagram!!)
        // Each of the four element fields that is set adds its constant, so the size counts the
        // elements named.
        val named = listOfNotNull(
            TABLE.takeIf { table != null },
            CALLOUT.takeIf { callout != null },
            GROUP.takeIf { group != null },
            SHAPE.takeIf { shape != null },
        )
        // Zero elements and several elements are both refused. For example, setting table and
        // shape yields "names table, shape, which are 2 elements".
        if (named.size != 1) {
            throw IllegalArgumentException(
                "a diagram address names one element beside $DIAGRAM — $TABLE (with " +
                    "$COLUMN or $RELATION beside it), $CALLOUT, $GROUP or $SHAPE — but this one " +
                    when {
                        named.isEmpty() -> "names none"
                        else ->
                            "names ${named.joinToString()}, which are ${named.size} elements"
                    },
            )
        }
        // named.single() is safe here because the size was checked to be 1 just above.
        val element = if (named.single() == TABLE) {
            diagramTable()
        } else {
            // a callout, group or shape takes nothing beside the diagram and its own name
            diagramElement(named.single())
        }
        return DiagramFormAddress(diagramId, element)
    }

    /** A callout, group or shape, named by its own field alone. */
    private fun diagramElement(form: String): ScreenElement {
        // form here is CALLOUT, GROUP or SHAPE, so the else branch means shape. The !! holds
        // because form was added to named only when its field is set.
        val name = when (form) {
            CALLOUT -> callout!!
            GROUP -> group!!
            else -> shape!!
        }
        // table is not in this list because named holding a single entry already rules it out
        // beside a callout, group or shape.
        rejectConflictingForms(form, SCHEMA, COLUMN, PART, RELATION)
        if (name.isBlank()) throw IllegalArgumentException("the $form of a diagram address must not be blank")
        return when (form) {
            CALLOUT -> Callout(name)
            GROUP -> Group(name)
            else -> Shape(name)
        }
    }

    /** A table, one of its columns or one of its relations; [part] names a section of the table or the column. */
    private fun diagramTable(): ScreenElement {
        // table!! holds because this runs only when named is [TABLE]. schema is optional, but when
        // it is set it must not be blank.
        val name = table!!
        if (name.isBlank()) throw IllegalArgumentException("the $TABLE of a diagram address must not be blank")
        if (schema?.isBlank() == true) {
            throw IllegalArgumentException("the $SCHEMA of a diagram address must not be blank")
        }
        return when {
            // A column and a relation are two different targets inside the table, so the first
            // branch refuses an address that sets both.
            column != null && relation != null -> throw IllegalArgumentException(
                "a diagram address takes $COLUMN or $RELATION beside $TABLE, and this one sets both",
            )

            relation != null -> {
                if (relation.isBlank()) throw IllegalArgumentException("the $RELATION of a diagram address must not be blank")
                // a relation takes no part
                if (part != null) {
                    throw IllegalArgumentException(
                        "a relation address takes no part; the part $part belongs to a table or a column",
                    )
                }
                // The relation is carried together with its table and optional schema.
                Relation(name, schema, relation)
            }

            // column.items is the path of names from a top-level column down. A column with no
            // part defaults to NAME, and a table with no part defaults to HEADER.
            column != null -> Column(name, schema, column.items, part?.columnPart() ?: AddressKind.NAME)
            else -> TableRef2(name, schema, part?.tablePart() ?: ColumnSection.HEADER)
        }
    }

    // Maps a part onto a column section, or throws with a list of every AddressKind's part name.
    // For example, HEADER with a column is refused, with the hint that HEADER is a table's part.
    private fun AddressPart.columnPart(): AddressKind = AddressKind.fromPart(this) ?: throw IllegalArgumentException(
        "the part $this is not one a column has; a column's parts are " +
            "${AddressKind.entries.joinToString { it.part().name }}" +
            // a table's part gets a hint that it takes no column
            if (ColumnSection.fromPart(this) == null) {
                ""
            } else {
                ", and $this is a table's part, which takes no $COLUMN beside it"
            },
    )

    // This mirrors columnPart for a table with no column. For example, FK without a column is
    // refused, with the hint that it needs a column beside the table.
    private fun AddressPart.tablePart(): ColumnSection = ColumnSection.fromPart(this) ?: throw IllegalArgumentException(
        "the part $this is not one a table has; a table's parts are " +
            "${ColumnSection.entries.joinToString { it.part().name }}" +
            // a column's part gets a hint that it needs a column
            if (AddressKind.fromPart(this) == null) {
                ""
            } else {
                ", and $this is a column's part, which needs $COLUMN beside $TABLE"
            },
    )

    /**
     * Rejects any of the [conflicting] fields beside a diagram element of the
     * given [form].
     */
    private fun rejectConflictingForms(form: String, vararg conflicting: String) {
        // Offending fields are reported in setFields order, not in the order of conflicting.
        val set = setFields().filter { it in conflicting }
        if (set.isNotEmpty()) {
            throw IllegalArgumentException(
                "a diagram address naming a $form takes $form beside $DIAGRAM alone, " +
                    "but this one also sets ${set.joinToString()}",
            )
        }
    }

    /**
     * Rejects every set field outside [permitted]; the first permitted field
     * names the form.
     */
    private fun rejectOtherFields(vararg permitted: String) {
        // The message names the form by permitted.first(), so each caller lists the field that
        // starts its form first.
        val set = setFields().filter { it !in permitted }
        if (set.isNotEmpty()) {
            throw IllegalArgumentException(
                "an address names one thing through one form, but this one sets ${set.joinToString()} " +
                    "beside ${permitted.first()}, which takes only ${permitted.joinToString()}",
            )
        }
    }

    // The fixed order here sets the order of field names in every error message.
    private fun setFields() = listOfNotNull(
        ID.takeIf { id != null },
        PART.takeIf { part != null },
        VIEW.takeIf { view != null },
        ROW.takeIf { row != null },
        COLUMN.takeIf { column != null },
        EDITOR.takeIf { editor != null },
        CARET.takeIf { caret != null },
        SELECTION.takeIf { selection != null },
        WEBVIEW.takeIf { webview != null },
        SELECTOR.takeIf { selector != null },
        DIAGRAM.takeIf { diagram != null },
        TABLE.takeIf { table != null },
        SCHEMA.takeIf { schema != null },
        RELATION.takeIf { relation != null },
        CALLOUT.takeIf { callout != null },
        GROUP.takeIf { group != null },
        SHAPE.takeIf { shape != null },
    )

    // The label "the <field> of an address" is passed so that the parser's errors name the
    // offending field. Callers keep the returned text rather than the input.
    private fun checkValue(field: String, text: String): String =
        IdListParser.parseIds("the $field of an address", text)

    // The constants spell the property names and serve both as tags in the form lists and as field
    // names in messages, so each must stay equal to its property's name.
    companion object {
        const val ID = "id"
        const val PART = "part"
        const val VIEW = "view"
        const val ROW = "row"
        const val COLUMN = "column"
        const val EDITOR = "editor"
        const val CARET = "caret"
        const val SELECTION = "selection"
        const val WEBVIEW = "webview"
        const val SELECTOR = "selector"
        const val DIAGRAM = "diagram"
        const val TABLE = "table"
        const val SCHEMA = "schema"
        const val RELATION = "relation"
        const val CALLOUT = "callout"
        const val GROUP = "group"
        const val SHAPE = "shape"
    }
}
