/*
 * Builds the strings that combo boxes show for their items. For a plain `ComboBox`, it asks the
 * box's own cell factory for one detached cell, attaches it to a throwaway `ListView` holding the
 * items, and moves it through each index to read what the cell renders. The rendered text comes
 * from the cell's text and the visible text in its graphic, with private-use code points removed.
 * It falls back to the converter or `toString` whenever rendering is unavailable or yields
 * nothing. `CheckComboBox` texts skip cells and use the converter directly; the checked subset is
 * selected by index.
 */
package unnamed

import javafx.collections.FXCollections
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.ComboBox
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Labeled
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.text.Text
import org.controlsfx.control.CheckComboBox

fun <T> renderItems(comboBox: ComboBox<T>, items: List<T>): List<String> {
    val cellFactory = comboBox.cellFactory
    // Without a factory, or with no items, no probe is built and every item goes straight through
    // the converter.
    if (cellFactory == null || items.isEmpty()) {
        return items.map { comboBox.itemText(it) }
    }

    // A detached cell from the combo box's own factory is used to read the displayed text
    val probeListView = ListView<T>(FXCollections.observableArrayList(items))
    val cell = (
        try {
            // Binding the cell to the probe lets `updateIndex` fetch items from it; a throwing
            // factory or a null cell sends all items to the fallback.
            cellFactory.call(probeListView)?.also { it.updateListView(probeListView) }
        } catch (e: RuntimeException) {
            null
        }
        ) ?: return items.map { comboBox.itemText(it) }

    return try {
        items.mapIndexed { index, item ->
            val text = try {
                cell.updateIndex(index)
                cell.cellText()
            } catch (e: RuntimeException) {
                null
            }
            // Fallback applies per item, so one failing or blank cell doesn't affect the others.
            text ?: comboBox.itemText(item)
        }
    } finally {
        try {
            // Runs in `finally`, so the cell releases its item and the probe even if mapping
            // throws.
            cell.updateIndex(-1)
            cell.updateListView(null)
        } catch (e: RuntimeException) {
            // cleanup failures are ignored
        }
    }
}

/**
 * A null converter result also falls back to `toString`.
 */
private fun <T> ComboBox<T>.itemText(item: T): String =
    converter?.toString(item) ?: item.toString()

fun getItemTexts(comboBox: CheckComboBox<Any?>): List<String> {
    val converter = comboBox.converter
    return comboBox.items.map { item ->
        when {
            // Unlike `itemText`, a null converter result or a null item gives an empty string
            // here.
            converter != null -> converter.toString(item).orEmpty()
            item != null -> item.toString().orEmpty()
            else -> ""
        }
    }
}

fun getCheckedTexts(comboBox: CheckComboBox<Any?>): List<String> {
    val itemTexts = getItemTexts(comboBox)
    // Indices of `itemTexts` line up with `items`, so `checkModel` indices select the matching
    // texts in item order.
    return itemTexts.indices
        .filter { index -> comboBox.checkModel.isChecked(index) }
        .map { index -> itemTexts[index] }
}

private fun ListCell<*>.cellText(): String? {
    val textParts = listOfNotNull(text)
    val graphicParts = graphic?.collectVisibleText() ?: emptyList()
    // `LEFT`/`RIGHT` put graphic text first; every other display, including `TOP` or null, puts
    // the cell text first.
    val orderedParts = when (contentDisplay) {
        ContentDisplay.GRAPHIC_ONLY -> graphicParts
        ContentDisplay.TEXT_ONLY -> textParts
        ContentDisplay.LEFT, ContentDisplay.RIGHT -> graphicParts + textParts
        else -> textParts + graphicParts
    }

    // Example: text " Save " with an invisible graphic gives "Save"; if every part ends up blank,
    // null is returned so the caller falls back.
    return orderedParts
        .map { it.stripPrivateUse().trim() }
        .filter { it.isNotEmpty() }
        .joinToString(" ")
        .takeIf { it.isNotEmpty() }
}

/**
 * Iterates by code point, so supplementary private-use characters are removed whole.
 */
private fun String.stripPrivateUse(): String = buildString {
    codePoints().forEach { codePoint ->
        if (Character.getType(codePoint) != Character.PRIVATE_USE.toInt()) {
            appendCodePoint(codePoint)
        }
    }
}

private fun Node.collectVisibleText(): List<String> {
    // Hidden nodes and "glyph"-styled nodes are pruned with their subtree; `Labeled` is tested
    // before `Parent`, so only its text and graphic are read.
    if (!isVisible || styleClass.contains("glyph")) return emptyList()
    return when (this) {
        is Labeled -> listOfNotNull(text) + (graphic?.collectVisibleText() ?: emptyList())
        is Text -> listOfNotNull(text)
        is Parent -> childrenUnmodifiable.flatMap { it.collectVisibleText() }
        else -> emptyList()
    }
}
