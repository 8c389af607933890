/*
 * Refresh task over a list of objects that, when done, resets the comparer's tree, then marks and
 * selects the refreshed items.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class ListRefreshTask extends ModelRefreshTask {
    final List items;
    final SchemaComparer model;

    ListRefreshTask(final List objects, final SchemaComparer model, final ConnectionSource executor) {
        super(executor, (Collection) objects, (DialogBase) model);
        this.items = objects;
        this.model = model;
    }

    @Override
    protected void onRefreshed() {
        // The tree is cleared and redrawn before marking, so the marks land on the rebuilt rows.
        this.model.getTree().clear();
        this.model.getTree().refresh();
        SchemaComparer.markRefreshed(this.model, (Collection) this.items);
        SchemaComparer.selectRefreshed(this.model, (Collection) this.items);
    }
}
