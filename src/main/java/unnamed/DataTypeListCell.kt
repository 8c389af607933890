/*
 * Fills each row of a data type list: user data types show their reference with the JSON icon,
 * built-in data types show a styled icon and, when localized text exists, a tooltip, and any other
 * non-null item is shown in italics with an info icon. The localized text comes from the owning
 * DataTypeInput's resources, and one Tooltip instance is reused for every row.
 */
package unnamed

import com.alravia.dbschema.schema.DataType
import com.alravia.dbschema.schema.UserDataType
import java.util.Locale
import javafx.scene.control.ListCell
import javafx.scene.control.Tooltip

internal class DataTypeListCell internal constructor(private val receiver: DataTypeInput) : ListCell<Any?>() {

    private val nameTooltip: Tooltip = Localizer2.createTooltip(null)

    override fun updateItem(item: Any?, empty: Boolean) {
        super.updateItem(item, empty)
        // Cells are reused for other items, so graphic, text, style and tooltip are cleared first;
        // without this an empty row would keep the previous item's icon or italic style.
        graphic = null
        text = null
        style = ""
        tooltip = null
        if (!empty && item != null) {
            text = item.toString()
            if (item is UserDataType) {
                text = item.ref()
                graphic = item.icon
                    .build(IconNames.jsonIcon())
            } else if (item is DataType) {
                val icon = item.icon
                graphic = icon.build(if (item.isJsonObjectOrArray) IconNames.jsonIcon() else IconNames.defaultIcon())
                graphic.getStyleClass()
                    .add(IconNames.iconStyle())
                // The key is the lowercased name plus ".text", so a type named VARCHAR looks up
                // "varchar.text". Locale.ROOT keeps the result the same in any locale, and no
                // tooltip is set when the string is absent.
                val description = receiver.rx.findString(item.name.lowercase(Locale.ROOT) + ".text")
                if (description != null) {
                    nameTooltip.text = description
                    tooltip = nameTooltip
                }
            } else {
                graphic = IconRegistry.infoIcon().build()
                style = "-fx-font-style:italic;"
            }
        }
    }
}
