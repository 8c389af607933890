package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import javafx.scene.control.Label
import javafx.scene.control.TextField

class ConnectionParameterField internal constructor(
    val paramKind: ConnectionParamKind,
    val label: Label,
    val field: TextField,
    internal val combo: FilterComboBox,
    private val connector: Connector,
) {

    /**
     * Only non-db parameters have a slot in the flags; the others get index -1 and all-zero masks,
     * so their flag tests never match.
     */
    private val index = if (UrlParams.isNotDbParam(paramKind)) UrlParams.indexOfParam(paramKind) else -1
    private val defaultText = label.getText() ?: ""
    /**
     * Each slot has three bits: the label is shown, a combo replaces the text field, and that
     * combo is editable.
     */
    private val labelMask = if (index >= 0) BitLayout.INSTANCE.slotBit(index) else 0
    private val fieldMask = if (index >= 0) BitLayout.INSTANCE.slotMarkBit(index) else 0
    private val editMask = if (index >= 0) BitLayout.INSTANCE.slotFlagBit(index) else 0

    /** The text of the field when it is shown, else the value of the combo. */
    val currentValue: String? get() = if (this.field.isVisible) this.field.text else combo.value

    fun resolveDatabase(dbms: Dbms): String? = if (paramKind == ConnectionParamKind.db) {
        // The instance falls back to the default database name of the dbms when the connector has
        // none.
        connector.getInstance() ?: dbms.defaultDatabase.name()
    } else connector.getUrlParam(paramKind) ?: UrlParams.defaultValue(dbms, paramKind)

    /** Stores [value] on the connector; true when it differs from the value stored before. */
    fun storeValue(value: String?): Boolean {
        val before = if (paramKind == ConnectionParamKind.db) connector.getInstance() else connector.getUrlParam(paramKind)
        if (before == value) return false
        if (paramKind == ConnectionParamKind.db) connector.setInstance(value) else connector.setUrlParam(paramKind, value)
        return true
    }


    /**
     * @return The label text of this parameter for [preset], marked optional when the preset says so.
     */

    fun describeParam(preset: DriverUrl): String {
        val name = preset.labelFor(paramKind) ?: defaultText
        return name + if (preset.isOptional(paramKind)) " (optional)" else ""
    }


    /**
     * @return The flags of the URL parameter fields with the ones of this parameter added
     * @param preset The driver preset whose parameters the fields are shown for.
     * @param dbms The database whose parameter source decides the added flags.
     * @param flags The flags of the other parameter fields so far.
     */

    fun addParamFlags(preset: DriverUrl, dbms: Dbms, flags: Int): Int {
        // Parameters the preset does not support leave the flags unchanged, so their controls stay
        // hidden.
        if (UrlParams.isNotDbParam(paramKind) && preset.supports(paramKind)) {

            var result = flags or labelMask
            when (dbms.getParamSource(paramKind)) {
                // A value the database lists is chosen from an editable combo.
                ListSourceType.DYNAMIC_LIST -> result = result or fieldMask or editMask
                // A value of a fixed list is chosen from a combo that cannot be edited.
                ListSourceType.STATIC_LIST -> result = result or fieldMask
                else -> Unit
            }
            return result
        }
        return flags
    }


    /**
     * Labels the database field as a file, a folder or a database, with a tooltip matching [preset].

     * @param text The label text to use, or null for the default one.
     */
    fun applyLabelText(preset: DriverUrl?, flags: Int, text: String?) {
        // Only the db parameter uses the file, folder and database flags below.
        require(paramKind == ConnectionParamKind.db)
        // Flag 64 wins over 128, so a file label is kept even when the folder flag is also set.
        if (BitLayout.INSTANCE.intersects(flags, 64)) {
            label.setText(text ?: "File")
            label.setTooltip(Localizer2.tooltipFor("The database file on disk."))
        } else if (BitLayout.INSTANCE.intersects(flags, 128)) {
            label.setText(text ?: "Folder")
            label.setTooltip(Localizer2.tooltipFor("The database file on disk."))
        } else {
            var default = text ?: "Database"
            if (preset != null && preset.isOptional(ConnectionParamKind.db)) default += " (optional)"
            label.setText(default)
            if (preset != null) {
                label.setTooltip(
                    when {
                        "Oracle".equals(preset.dbmsName, ignoreCase = true) -> Localizer2.tooltipFor(
                            "The database SID.\nFrom SQLPlus execute 'show parameter instance_name' to see the correct value"
                        )

                        "MySql".equals(preset.dbmsName, ignoreCase = true) -> Localizer2.tooltipFor("The schema to connect to.")
                        else -> Localizer2.tooltipFor("The name of the database")
                    }
                )
            }
        }
    }


    /** Shows, hides and enables the label, field and combo according to [flags]. */
    fun updateVisibility(flags: Int) {
        if (paramKind == ConnectionParamKind.db) {
            label.setVisible(BitLayout.INSTANCE.hasFlagGroup(flags))
            // 208 is 128 + 64 + 16, so the text field is shown for a file, a folder or flag 16.
            field.setVisible(BitLayout.INSTANCE.intersects(flags, 208))
            combo.setVisible(BitLayout.INSTANCE.intersects(flags, 32))
        } else {
            val shown = BitLayout.INSTANCE.intersects(flags, labelMask)
            label.setVisible(shown)
            // The field and combo are never shown together; the mark bit picks the combo.
            field.setVisible(shown && !BitLayout.INSTANCE.intersects(flags, fieldMask))
            combo.setVisible(shown && BitLayout.INSTANCE.intersects(flags, fieldMask))
            combo.setEditable(BitLayout.INSTANCE.intersects(flags, editMask))
        }
    }

    /**
     * @param saved A previously chosen value.
     * @return The entry to select in [list]: [saved] if it is in it, else the default value if it is, else null.
     */
    fun chooseValue(dbms: Dbms, list: List<String>, saved: String?): String? = if (saved != null && saved in list) saved
    else {
        // The same defaults as resolveDatabase, but only kept when the list offers them.
        val default = if (paramKind == ConnectionParamKind.db) {
            dbms.defaultDatabase.name()
        } else {
            UrlParams.defaultValue(dbms, paramKind)
        }

        if (default != null && default in list) default else null
    }

    companion object ParameterNameFormatter {
        fun labelName(kind: ConnectionParamKind): String = baseName(kind) + "Label"


        fun fieldName(kind: ConnectionParamKind) = baseName(kind) + "Field"


        fun comboName(kind: ConnectionParamKind) = baseName(kind) + "Combo"

        /**
         * For example a kind named paramHost gives "dbParameterHost", and param itself gives
         * "dbParameter".
         */
        private fun baseName(kind: ConnectionParamKind) = if (kind == ConnectionParamKind.db) {
            "instance"
        } else {
            "dbParameter" + if (kind == ConnectionParamKind.param) "" else kind.name.removePrefix("param")
        }
    }
}
