/*
 * List cell that shows a progress task as one wrapping, muted label. The label holds the task's
 * text, a tooltip from its start description, and a status icon placed to the right of the text.
 * The label is built once, together with a drag-detected handler, and is attached as the cell's
 * graphic on each non-empty update.
 */
package unnamed;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;

import kotlin.NoWhenBranchMatchedException;

public final class TaskListCell extends ListCell {
    private final Label label = new Label();

    public TaskListCell() {
        super();
        this.label.setStyle("-fx-padding: 2px 0 2px 0;");
        this.label.setWrapText(true);
        ObservableList<String> styleClass = this.label.getStyleClass();
        String[] styles = new String[]{"font-s", "text-muted"};
        styleClass.addAll(styles);
        this.label.setMaxWidth(Double.MAX_VALUE);
        // A zero preferred width with an unlimited maximum lets long task text wrap to the cell's
        // width instead of widening the list.
        this.label.setPrefWidth(0.0D);
        // The graphic, which is the status icon, is placed after the text.
        this.label.setContentDisplay(ContentDisplay.RIGHT);
        this.label.setOnDragDetected(new DragStartHandler3(this));
    }

    protected void updateTask(ProgressTask task, boolean empty) {
        super.updateItem(task, empty);
        // The cell's own text, tooltip and graphic are cleared first, so empty or null rows show
        // nothing. The tooltip shown for a task belongs to the label, not to the cell.
        this.setText(null);
        this.setTooltip(null);
        this.setGraphic(null);
        if (!empty && task != null) {
            this.label.setText(task.toString());
            this.label.setTooltip(Localizer2.tooltipFor(task.describeStart()));
            Label taskLabel = this.label;
            IconFactory2 iconFactory;
            String[] iconStyles;
            // The status picks the icon and its style. Running and succeed both use the active
            // style, and failed uses the error style.
            switch (task.getStatus()) {
                case running:
                    iconFactory = IconFactory.INSTANCE.runningIcon();
                    iconStyles = new String[]{IconNames.INSTANCE.activeName()};
                    break;
                case failed:
                    iconFactory = IconFactory.INSTANCE.failedIcon();
                    iconStyles = new String[]{IconNames.INSTANCE.errorName()};
                    break;
                case succeed:
                    iconFactory = IconFactory.INSTANCE.succeedIcon();
                    iconStyles = new String[]{IconNames.INSTANCE.activeName()};
                    break;
                default:
                    // Any status outside these three ends the update with
                    // NoWhenBranchMatchedException.
                    throw new NoWhenBranchMatchedException();
            }

            Node icon = iconFactory.build(iconStyles);
            taskLabel.setGraphic(icon);
            this.setGraphic((Node) this.label);
        }

    }

    @Override
    public void updateItem(Object item, boolean empty) {
        // An item that is not a ProgressTask throws ClassCastException here.
        this.updateTask((ProgressTask) item, empty);
    }
}
