/*
 * Builds a tree table column showing a diff's value for one sync side. The header text comes from
 * the class's message bundle, and cells are SideBadgeCell instances for the column's side.
 */
package unnamed;

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff;
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncDiff;
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableColumn.CellDataFeatures;

import kotlin.jvm.internal.Reflection;

public final class SyncValueColumn extends TreeTableColumn {
	private static final PropertyBundle messages = new PropertyBundle(Reflection.getOrCreateKotlinClass(SyncValueColumn.class));
	public SyncValueColumn(SyncSide side) {
		super(messages.getString("valueColumn.text", new String[0]));
		String string;
		// The id carries the side name, so a column for SyncSide.left gets the id
		// valueColumn-left; with no side it is plain valueColumn.
		if (side == null) {
			string = "valueColumn";
		} else {
			string = "valueColumn-" + side.name();
		}

		this.setId(string);
		this.setCellValueFactory((it) -> {
			return SyncValueColumn.valueFactory((CellDataFeatures)it);
		});
		this.setCellFactory((obj) -> {
			TreeTableColumn it = (TreeTableColumn)obj;
			return SyncValueColumn.createCell(side, it);
		});
	}

	/**
	 * The tree item's value must be a SyncDiff or null. Only an AbstractDiff is wrapped as the
	 * cell value; anything else, null included, returns no observable.
	 */
	private static ObservableValue valueFactory(CellDataFeatures it) {
		SyncDiff diff = (SyncDiff)((TreeItem)it.getValue()).getValue();
		return (ObservableValue)(diff instanceof AbstractDiff ? (ObservableValue)(new ReadOnlyObjectWrapper(diff)) : null);
	}

	private static TreeTableCell createCell(SyncSide side, TreeTableColumn it) {
		return (TreeTableCell)(new SideBadgeCell(side));
	}

	public static final PropertyBundle getMessages() {
		return messages;
	}
}
