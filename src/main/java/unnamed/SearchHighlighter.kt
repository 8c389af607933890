/*
 * Builds a TextFlow of an entity name with the first case-insensitive occurrence of the search
 * text styled "text-red"; with no text or no match the name is one plain label.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Entity
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.text.TextFlow
import java.util.Locale

class SearchHighlighter private constructor() {

    companion object {
        val instance = SearchHighlighter()
    }

    fun buildHighlightedName(entity: Entity, partialWord: String?): TextFlow {
        val entityName = entity.name
        if (partialWord.isNullOrEmpty()) {
            return TextFlow(Label(entityName))
        }
        val name = entityName.lowercase(Locale.ROOT)
        val highlightedText = partialWord.lowercase(Locale.ROOT)
        val start = name.indexOf(highlightedText)
        if (start == -1) {
            return TextFlow(Label(entityName))
        }
        // "OrderItems" with "item" gives start 5 and the labels "Order", "Item" and "s".
        val normalPart1 = Label(entityName.substring(0, start))
        val boldPart = Label(entityName.substring(start, start + partialWord.length))
        val normalPart2 = Label(entityName.substring(start + partialWord.length))
        boldPart.styleClass.setAll("text-red")
        return TextFlow(normalPart1, boldPart, normalPart2)
    }
}
