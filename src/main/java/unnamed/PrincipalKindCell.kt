/*
 * Renders each PrincipalKind in a list as localized text looked up by its name.
 */
package unnamed

import java.util.Locale
import javafx.scene.control.ListCell

internal class PrincipalKindCell(
        private val owner: PermissionPlanDialog,
) : ListCell<PrincipalKind?>() {
    override fun updateItem(item: PrincipalKind?, empty: Boolean) {
        super.updateItem(item, empty)
        // Empty cells and null items get null text, which clears reused cells; a kind named X
        // looks up kind.x.text.
        text = if (!empty) item?.name?.lowercase(Locale.ROOT)?.let { valueName ->
            owner.rx.getString("kind.$valueName.text")
        } else null
    }
}
