/*
 * Refresh task for a set of units that, once the refresh is done, rebuilds the comparer's tree
 * from the units matching the current selection.
 */
package unnamed;

import com.alravia.dbschema.dbms.Dbms;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class SimilarUnitsTask extends ModelRefreshTask {
    final Set units;
    final SchemaComparer model;
    /**
     * Passed to SimilarUnitFilter, which filters the units offered to the tree.
     */
    final Map mappings;

    SimilarUnitsTask(final Set objects, final SchemaComparer model, final Map map, final QueryExecutor executor) {
        super(executor, (Collection) objects, (DialogBase) model);
        this.units = objects;
        this.model = model;
        this.mappings = map;
    }

    @Override
    protected void onRefreshed() {
        // The tree, model and mappings are read into locals once and reused below.
        final ComparisonTree tree = this.model.getTree();
        final SchemaComparer model = this.model;
        final Map mappings = this.mappings;
        // Clearing first keeps rows from the last run out of the rebuilt tree.
        tree.clear();
        tree.refresh();
        // Finds the project's units similar to the comparer's selection, filtered by a
        // SimilarUnitFilter over the mappings.
        tree.addUnits(SchemaComparer.getProject(model).findSimilarUnitsAsInSelection(SchemaComparer.getSelection(model), (Function1) new SimilarUnitFilter(mappings)));
        Dbms.Companion.get(SchemaComparer.getProject(model).getDbId());
        // When the DBMS uses a default schema, the project's schemas are added as well.
        if (Dbms.Companion.get(SchemaComparer.getProject(model).getDbId()).getUseDefaultSchema().getValue()) {
            tree.addUnits((List) SchemaComparer.getProject(model).getSchemas());
        }
        // Marking and selecting come after the tree is filled, so they apply to the new rows;
        // actions and summary are updated last.
        SchemaComparer.markRefreshed(this.model, (Collection) this.units);
        SchemaComparer.selectRefreshed(this.model, (Collection) this.units);
        SchemaComparer.updateActions(this.model);
        SchemaComparer.updateSummary(this.model);
    }

    @Override
    protected void failed() {
        // On failure the tree is emptied, so rows from an earlier run do not stay on show.
        super.failed();
        this.model.getTree().clear();
        this.model.getTree().refresh();
    }
}
