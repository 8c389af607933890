/*
 * Shows an ObjectModeSource's description in a tree-table cell as one flattened line and puts the
 * full text in a wrapping tooltip; other items and empty cells get neither.
 */
package unnamed;

import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeTableCell;

import kotlin.text.StringsKt;

final class WrappingTooltipTreeCell extends TreeTableCell {
    final ToolModePanel panel;

    public WrappingTooltipTreeCell(ToolModePanel panel) {
        this.panel = panel;
    }

    @Override
    public void updateItem(Object item, boolean empty) {
        this.applyItem((ModeSource) item, empty);
    }

    protected void applyItem(ModeSource source, boolean empty) {
        super.updateItem(source, empty);
        // Only ObjectModeSource items carry a description, so any other ModeSource leaves help
        // null.
        ObjectModeSource omt = source instanceof ObjectModeSource ? (ObjectModeSource) source : null;
        String help = !empty && omt != null ? omt.getSource().getDescription() : null;
        String flatText;
        if (help != null) {
            CharSequence helpChars = (CharSequence) help;
            // line breaks and runs of whitespace collapse to single spaces for the one-line cell
            String flat = ToolModePanel.Companion.getWhitespaceRegex().replace(helpChars, " ");
            // Trimming drops the spaces left by leading or trailing breaks, so "Reads rows.\n
            // Limit applies.\n" becomes "Reads rows. Limit applies.".
            flatText = flat != null ? StringsKt.trim((CharSequence) flat).toString() : null;
        } else {
            flatText = null;
        }

        this.setText(flatText);
        Tooltip tooltip;
        if (help != null) {
            // The tooltip keeps the unflattened text so its line breaks survive, and the 480-pixel
            // maximum width with wrapping stops long descriptions from making a very wide popup.
            Tooltip tip = new Tooltip(help);
            int i = 0;
            Tooltip it = tip;
            int i1 = 0;
            it.setWrapText(true);
            it.setMaxWidth(480.0);
            tooltip = tip;
        } else {
            tooltip = null;
        }

        // Setting null when there is no description clears any tooltip left from the cell's
        // previous item.
        this.setTooltip(tooltip);
    }
}
