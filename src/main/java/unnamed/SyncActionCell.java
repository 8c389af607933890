/*
 * Draws, in each row of a diff tree table, a segmented group of three radio buttons for the
 * toLeft, ignore and toRight sync actions. updateItem fills the side buttons from the row's
 * SyncDiff, selects the button matching its action and sizes the side buttons from the owning
 * DiffColumn's shared width. Each button's clicks go through an ActionMouseHandler carrying that
 * button's action. handleRowClick applies the action to one row or to a shift/control range,
 * records the clicked row on the owner, refreshes the table and then invokes the summary supplier.
 */
package unnamed;

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff;
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncAction;
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncDiff;
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide;

import java.util.Set;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableRow;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public final class SyncActionCell extends TreeTableCell {
	final DiffColumn owner;
	/**
	 * All three buttons share this group, so at most one is selected; selecting null clears them
	 * all, which is how noAction is shown.
	 */
	private final ToggleGroup toggleGroup = new ToggleGroup();
	private final RadioButton toLeftButton;
	private final RadioButton ignoreButton;
	private final RadioButton toRightButton;
	private final HBox buttonBox;

	/**
	 * Builds the buttons once per cell, because JavaFX reuses cells; applyDiff later changes only
	 * their text, selection and widths. The right button is disabled whenever the owner reports
	 * collapsible.
	 */
	public SyncActionCell(DiffColumn owner) {
		super();
		this.owner = owner;
		RadioButton leftButton = this.createButton(SyncAction.toLeft);
		leftButton.setGraphic((Node)IconFactory.leftGlyph().create(new String[0]));
		leftButton.setContentDisplay(ContentDisplay.LEFT);
		leftButton.setTooltip(new Tooltip(owner.getLeftLabel()));
		this.toLeftButton = leftButton;
		RadioButton skipButton = this.createButton(SyncAction.ignore);
		skipButton.setText(owner.getLeftSide());
		skipButton.setTooltip(new Tooltip(owner.getRightSide()));
		this.ignoreButton = skipButton;
		RadioButton rightButton = this.createButton(SyncAction.toRight);
		rightButton.setGraphic((Node)IconFactory.rightGlyph().create(new String[0]));
		rightButton.setContentDisplay(ContentDisplay.RIGHT);
		rightButton.setTooltip(new Tooltip(owner.getRightLabel()));
		rightButton.setDisable(owner.getCollapsible());
		this.toRightButton = rightButton;
		HBox box = new HBox(new Node[]{this.toLeftButton, this.ignoreButton, this.toRightButton});
		box.setId("operation-button");
		box.setAlignment(Pos.CENTER);
		box.setMaxWidth(Double.MAX_VALUE);
		box.getStyleClass().addAll("segmented", "sync-action");
		this.buttonBox = box;
		this.setAlignment(Pos.CENTER);
		// Only the two side buttons grow to fill spare width; the ignore button keeps its own
		// preferred width.
		for (Object rb : CollectionsKt.listOf(new RadioButton[]{this.toLeftButton, this.toRightButton})) {
			((RadioButton)rb).setMaxWidth(Double.MAX_VALUE);
			((RadioButton)rb).setAlignment(Pos.CENTER);
			HBox.setHgrow((Node)rb, Priority.ALWAYS);
		}
	}

	/**
	 * The diff must be a SyncDiff or null, since updateItem casts before calling here.
	 */
	protected void applyDiff(SyncDiff diff, boolean empty) {
		super.updateItem(diff, empty);
		// Clears text and graphic first so that a reused cell stays blank when it becomes empty or
		// holds no diff.
		this.setText(null);
		this.setGraphic(null);
		if (!empty && diff != null) {
			// Only an AbstractDiff supplies per-side operation labels; any other diff leaves both
			// side buttons without text.
			if (diff instanceof AbstractDiff) {
				setButtonText(this.toLeftButton, ((AbstractDiff)diff).getOperationString(SyncSide.left));
				setButtonText(this.toRightButton, ((AbstractDiff)diff).getOperationString(SyncSide.right));
			} else {
				setButtonText(this.toLeftButton, null);
				setButtonText(this.toRightButton, null);
			}

			RadioButton selected;
			// Maps the action to its button. noAction selects nothing, and any action not listed
			// here throws NoWhenBranchMatchedException.
			switch (diff.getAction()) {
				case toLeft:
					selected = this.toLeftButton;
					break;
				case toRight:
					selected = this.toRightButton;
					break;
				case ignore:
					selected = this.ignoreButton;
					break;
				case noAction:
					selected = null;
					break;
				default:
					throw new NoWhenBranchMatchedException();
			}
			this.toggleGroup.selectToggle((Toggle)selected);
			// The undecided pseudo-class lets CSS style rows whose action is still noAction.
			this.buttonBox.pseudoClassStateChanged(DiffColumn.getUndecidedPseudoClass(), diff.getAction() == SyncAction.noAction);
			this.setGraphic(this.buttonBox);
			// A width above zero is the owner's shared value, so the side buttons line up in every
			// cell; zero or less means no width is known yet, and the owner is asked to work one
			// out from this cell.
			if (this.owner.getPreferredWidth() > 0.0) {
				this.toLeftButton.setPrefWidth(this.owner.getPreferredWidth());
				this.toRightButton.setPrefWidth(this.owner.getPreferredWidth());
			} else {
				this.owner.requestWidthUpdate(this);
			}
		}

	}

	@Override
	public void updateItem(Object item, boolean empty) {
		this.applyDiff((SyncDiff)item, empty);
	}

	/**
	 * Setting null first forces a change notification even when the new text equals the old,
	 * because a JavaFX property set to an equal value does not notify.
	 */
	private static void setButtonText(RadioButton button, String text) {
		button.setText(null);
		button.setText(text);
	}

	/**
	 * Measures the widest text the left button may need. It sets the current text and then each of
	 * the owner's operation strings in turn, reads prefWidth(-1) for each, and restores the
	 * original text so the cell looks unchanged. Example: current text 40 wide, strings 60 and 90
	 * wide, result 90.
	 */
	public final double measureMaxWidth() {
		String original = this.toLeftButton.getText();
		double maxWidth = this.toLeftButton.prefWidth(-1.0D);

		for (String operationString : this.owner.operationStrings()) {
			this.toLeftButton.setText(operationString);
			maxWidth = Math.max(maxWidth, this.toLeftButton.prefWidth(-1.0D));
		}

		this.toLeftButton.setText(original);
		return maxWidth;
	}

	/**
	 * Applies col1Width to both side buttons, then returns the cell's full preferred width:
	 * snapped left and right insets plus label padding plus the button box's preferred width.
	 * Example: insets 2 and 2, padding 3 and 3, box 200, result 210.
	 */
	public final double computeWidth(double col1Width) {
		this.toLeftButton.setPrefWidth(col1Width);
		this.toRightButton.setPrefWidth(col1Width);
		double labelPadding = this.snappedLeftInset() + this.snappedRightInset() + this.getLabelPadding().getLeft() + this.getLabelPadding().getRight();
		double buttonBoxWidth = this.buttonBox.prefWidth(-1.0D);
		return labelPadding + buttonBoxWidth;
	}

	/**
	 * Each button joins the shared toggle group and gets a click filter that carries its own
	 * action.
	 */
	private RadioButton createButton(SyncAction action) {
		RadioButton button = new RadioButton();
		button.setToggleGroup(this.toggleGroup);
		button.addEventFilter(MouseEvent.MOUSE_CLICKED, (EventHandler)(new ActionMouseHandler(this, action)));
		return button;
	}

	/**
	 * Does nothing when the cell has no row. The owner's actionRow holds the last clicked visual
	 * row index, and -1 means none, so a range needs an earlier click.
	 */
	private void handleRowClick(SyncAction action, MouseEvent event) {
		TreeTableRow row = this.getTableRow();
		if (row != null) {
			int visualIdx = row.getIndex();
			boolean shiftOrCtrl = event.isShiftDown() || event.isControlDown();
			// With shift or control held, apply the action to every row between the last clicked row and this one
			if (shiftOrCtrl && this.owner.getActionRow() > -1) {
				// The range is inclusive in either direction: a last row of 7 and a click on row 3
				// cover rows 3 to 7, five rows.
				int from = Math.min(visualIdx, this.owner.getActionRow());
				int to = Math.max(visualIdx, this.owner.getActionRow());

				for (int i = from; i <= to; ++i) {
					TreeItem rangeItem = this.owner.getTreeTable().getTreeItem(i);
					// Rows whose item is not a DiffTreeItem are skipped and left unselected.
					if (rangeItem instanceof DiffTreeItem) {
						((DiffTreeItem)rangeItem).applyActionRecursively(action);
						this.owner.getTreeTable().getSelectionModel().select(i);
					}
				}
			} else {
				// Without a modifier, or with no earlier row, only this row's item gets the
				// action, yet the row is selected even when its item is not a DiffTreeItem.
				TreeTableRow currentRow = this.getTableRow();
				TreeItem currentItem;
				if (currentRow != null) {
					currentItem = currentRow.getTreeItem();
				} else {
					currentItem = null;
				}

				TreeItem item = currentItem;
				if (item instanceof DiffTreeItem) {
					((DiffTreeItem)item).applyActionRecursively(action);
				}

				this.owner.getTreeTable().getSelectionModel().select(visualIdx);
			}

			// Recording the row here anchors the next shift or control click. refresh makes every
			// cell redraw from the changed actions, and the summary is recomputed last.
			this.owner.setActionRow(visualIdx);
			this.owner.getTreeTable().refresh();
			this.owner.getSummarySupplier().invoke();
		}

	}

	/**
	 * Static entry point that forwards a button click to handleRowClick on the given cell.
	 */
	public static final void onButtonClicked(SyncActionCell cell, SyncAction action, MouseEvent event) {
		cell.handleRowClick(action, event);
	}
}
