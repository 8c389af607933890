package unnamed

import javafx.scene.Node
import javafx.stage.Window

/** Edits the URL parameters of a connection in a [ConfigEditor].
*
* @param dbms The dbms id of the URL being edited, selecting the parameter format from UrlParameters.fromDatabaseAndName.
* @param vendor Passed to UrlParameters.fromDatabaseAndName together with [dbms], or null.
* @param query The encoded query being edited, or null when there is none. [value] only changes once the dialog is
* applied. */
class UrlEditorDialog(window: Window, dbms: String, vendor: String?, query: String?) : ButtonTypeDialog(window) {

    /**
     * With no format known for the dbms and vendor, a query style of "?" then "&" with percent
     * encoding is used.
     */
    private val format: UrlParameters = UrlParameters.fromDatabaseAndName(dbms, vendor)
        ?: UrlParameters(
            dbms, "?", "&",
            encode = EncodeStyle.PERCENT, website = null, source = ConfigTreeBuilder()
        )
    /**
     * The model is edited in place; [value] only changes in apply.
     */
    private val model = format.applyQuery(query)

    /** The encoded query after the dialog is applied, null when nothing is set. */
    var value: String? = query
        private set

    override fun createContentPane(): Node {
        val editor = ConfigEditor(model, false)
        editor.setPrefWidth(700.0)
        editor.setPrefHeight(480.0)

        editor.expandAll()

        return editor
    }

    override fun createButtons() {
        addOkButton()
        addCancelButton()
    }

    /** Writes the edit back as an encoded query, a blank query stored as null. */
    override fun apply(): CloseChoice {
        val query = format.toQueryString(model)
        // An empty or whitespace-only query is stored as null, so no bare separator is kept.
        value = query.ifBlank { null }
        return CloseChoice.CLOSE
    }

}
