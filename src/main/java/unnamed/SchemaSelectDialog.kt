package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import javafx.scene.Node
import javafx.scene.control.ButtonBar
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.layout.GridPane
import javafx.stage.Window

/**
 * Schema selection dialog.
 *
 * The editable [schemaCombo] lists the project's existing schemas: both selecting an
 * existing one and typing a new name are allowed. The combo is pre-filled through
 * [defaultSchemaName], starting from the last used schema. [apply] resolves the typed
 * text, creates the schema when it does not exist yet and hands the resulting [Schema]
 * back as the dialog result.
 */
class SchemaSelectDialog(
    parent: Window,
    private val project: Project
) : DialogBase<Schema>(parent, dbId = project.dbId) {

    private val dbmsDef: DbmsDef = Dbms.get(project.dbId)
    private val schemaCombo: ComboBox<String> = rx.comboBox<String>("schemaCombo")
    private val schemaLabel: Label = rx.labelFor("schemaLabel", schemaCombo)

    // Set by [apply] when it created a new schema.
    private var schemaCreated = false

    init {
        val schemaAlias = dbmsDef.schemaAlias.singular()
        val tableAlias = dbmsDef.tableAlias.singular()

        setDialogTitle(rx.getString("dialog.title.text", schemaAlias))
        // An empty project gets a different header, since there is nothing to pick and a name must
        // be typed.
        setHeaderText(
            if (project.schemas.isEmpty())
                rx.getString("headerNoSchema.text", schemaAlias, tableAlias)
            else
                rx.getString("dialog.header.text", schemaAlias, tableAlias)
        )
        schemaLabel.text = schemaAlias

        // Editable plain ComboBox: lets the user pick an existing schema or type a new one.
        schemaCombo.isEditable = true
        // Items are the schemas' display strings, so an existing schema is found again by name in
        // apply, not by object.
        schemaCombo.items.setAll(project.schemas.map { it.toString() })
        // Falls back from the last used schema to the first project schema, then to a proposed
        // default name.
        schemaCombo.value = defaultSchemaName(
            project,
            PreferenceStore2.getString("LastSchema"),
            dbmsDef
        )
        // The editor is forced to the dialect's letter case only when automatic letter casing is
        // on; typed names otherwise keep their case.
        if (dbmsDef.autoLetterCases.value()) {
            enforceCase(schemaCombo.editor, dbmsDef.letterCases)
        }
        // OK hands back the schema that apply() resolved; any other button gives none.
        setResultConverter { if (it?.buttonData == ButtonBar.ButtonData.OK_DONE) result else null }
    }

    /**
     * Returns `true` when this dialog created a new schema in the project
     * (i.e. the user typed a name that did not yet exist), `false` when an
     * existing schema was selected.
     */
    val isSchemaCreated: Boolean get() = schemaCreated

    override fun createContentPane(): Node {
        schemaCombo.prefWidth = 280.0

        // Focus the schema field when the dialog opens.
        setInitFocusedNode(schemaCombo)

        return GridPane()
            .setColumnWidths(-2, -1)
            .setRowHeights(-2)
            .setGaps()
            .setPadding()
            .addCell(schemaLabel, "0,0,r,c")
            .addCell(schemaCombo, "1,0,f,c")
    }

    override fun createButtons() {
        addOkButton()
        addCancelButton()
    }

    override fun apply(): CloseChoice {
        // When the dialect queries use catalog and schema together, "Catalog.Schema" is split into
        // a new catalog and schema.
        val allowNestedSchema = dbmsDef.queriesUsesCatalogAndSchema.value()

        // The editor text is read rather than the combo value, so a name typed but not yet
        // committed still counts; a null text is treated as blank.
        val ref = lookupSchema(project, schemaCombo.editor.text ?: "", allowNestedSchema)
        // Blank input keeps the dialog open with an error naming the dialect's schema alias.
        if (ref == null) {
            showError("nameMissing", args = listOf(dbmsDef.schemaAlias.singular()))
            return CloseChoice.DO_NOT_CLOSE
        }

        val schema = when (ref) {
            is ExistingSchema -> ref.schema
            is NewSchemaRef -> {
                // A schema/catalog name not yet in the project: create it and remember that.
                schemaCreated = true
                project.createSchema(ref.name, ref.catalogName)
            }
        }

        // The catalog-qualified name is stored so the next dialog preselects this schema through
        // defaultSchemaName.
        PreferenceStore2.setString("LastSchema", schema.nameWithCatalog)
        result = schema
        return CloseChoice.CLOSE
    }
}
